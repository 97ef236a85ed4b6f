/*
 * Contract for an external backup into a temporary folder that returns a string.
 */
package it.calvino.cpd.interfaces;

import java.io.File;

public interface IExporter {
  String eseguiBackupExternal(File tmpfolderpath);
}
