/*
 * Contract that turns the last backup file into a new file name, plus one shared constant.
 */
package it.calvino.cpd.db;

import java.io.File;

public interface IExportFileNameGenerator {
  public static final String CODICE_FISCALE_REPLACEMENT = "EXPORT___MANUALE";
  public String creaNuovoNomeBackup(File lastFile);
}
