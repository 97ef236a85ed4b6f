package it.calvino.cpd.interfaces;

import it.calvino.cpd.exceptions.CalvinoRestoreException;
import it.calvino.cpd.store.TmpRestoreData;

/**
 * Answers are written per question id so they can be restored later; readTmpFile throws
 * CalvinoRestoreException when restoring is not possible.
 */
public interface ITmpFileDAO {

  /**
   * Scrive un file temporaneo
   * 
   * @param idDomanda
   * @param testoRisposta
   */
  public void writeTmpFile(String idDomanda, String testoRisposta);
  
  /**
   * Legge il file temporaneo necessario al ripristino
   * 
   * @return i dati per il ripristino
   * @throws CalvinoRestoreException se il ripristino non è possibile
   */
  public TmpRestoreData readTmpFile() throws CalvinoRestoreException;
  
  /**
   * Rimuove tutti i file temporanei
   */
  public void cancellaFileTemporanei();
}
