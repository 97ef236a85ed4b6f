/*
 * Stores a single encrypted row in "tmpQuestion.txt" next to a ".hash" sidecar holding an
 * encrypted salt and hash, in the same two-line layout as the main persistence. Every write
 * replaces the row, whereas SafeFilePersistence appends. A missing data file counts as valid
 * unless its sidecar is still there. read decrypts the first line as UTF-8, and delete removes
 * both files.
 */
package it.calvino.cpd.filepers.tmp;

import it.calvino.cpd.Messages;
import it.calvino.cpd.exceptions.CalvinoRestoreException;
import it.calvino.cpd.exceptions.CalvinoSecurityException;
import it.calvino.cpd.filepers.AbstractFilePersistence;
import it.calvino.cpd.filepers.BufferedFileHandler;
import it.calvino.cpd.interfaces.ICryptoService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FilenameUtils;
import org.springframework.beans.factory.annotation.Autowired;

@Slf4j
public class TmpFilePersistence extends AbstractFilePersistence {

  private static final String FILE_NAME = "tmpQuestion.txt";

  private final String currentFile;

  private static final String HASH_EXTENSION = ".hash";

  @Autowired
  private ICryptoService cryptoService;
  
  private final BufferedFileHandler bufferedFileHandler = new BufferedFileHandler();

  public TmpFilePersistence(String rootPath, String relativePath) {
    super();
    this.currentFile =
        FilenameUtils.concat(getContainingFolder(rootPath, relativePath), FILE_NAME);
    log.info("Current file path: {}", currentFile);
  }

  String getCurrentFile() {
    return currentFile;
  }

  /**
   * Returns true or throws. Here decoding failures (IllegalArgumentException) become a security
   * exception for corrupted temporary files, and that includes any thrown while recomputing the
   * hash.
   */
  public boolean verifyFileHash(final String fileName) throws IOException {
    final BufferedReader br = bufferedFileHandler.createBufferedReader(fileName + HASH_EXTENSION);
    try {
      String salt = br.readLine();
      String oldHash = br.readLine();

      try {
        /* Hash non presente */
        if (salt == null || oldHash == null) {
          throw new CalvinoSecurityException(Messages.getString("Persistence.noHash.msg"));
        }

        /* Decifro sale e hash */
        salt = new String(cryptoService.decrypt(
            cryptoService.hexDecode(salt.getBytes())));
        oldHash = new String(cryptoService.decrypt(
            cryptoService.hexDecode(oldHash.getBytes())));

        final String newHash = generateNewHash(fileName,
            cryptoService.hexDecode(salt.getBytes()));

        if (!oldHash.equals(newHash)) {
          throw new CalvinoSecurityException(Messages.getString("Persistence.noHashMatch.msg"));
        }
      } catch (IllegalArgumentException e) {
        throw new CalvinoSecurityException(Messages.getString("Persistence.fileTemporanei.corruzione.msg"));
      }

      return true;
    } finally {
      if (br != null) {
        br.close();
      }
    }
  }

  public void writeEncriptedRow(final char[] data, final String fileName, final boolean append)
      throws IOException {
    final BufferedWriter bw = bufferedFileHandler.createBufferedWriter(fileName, append);
    try {
      // The data is encoded explicitly as UTF-8, which matches the UTF-8 decoding in read.
      byte[] bytes = new String(data).getBytes("UTF-8");

      bw.write(cryptoService.hexEncode(cryptoService.encrypt(bytes)));
      bw.newLine();
      bw.flush();

    } finally {
      if (bw != null) {
        bw.close();
      }
    }
  }

  public String generateNewHash(String fileName, byte[] salt) {
    String hash = cryptoService.generateHash(fileName, salt);
    log.debug(hash);
    return hash;
  }

  public void writeHash(String fileName) throws IOException {
    final byte[] salt = cryptoService.getRandomBytes();
    final String hash = generateNewHash(fileName, salt);
    // Truncate, then append: the sidecar holds the salt row followed by the hash row.
    writeEncriptedRow(cryptoService.hexEncode(salt), fileName + HASH_EXTENSION, false);
    writeEncriptedRow(hash.toCharArray(), fileName + HASH_EXTENSION, true);
  }

  /**
   * append=false overwrites any row already there, so the file always holds only the latest
   * record.
   */
  public void doAllWriteProcess(String data) throws IOException {
    if (!checkFilesetIntegrity()) {
      throw new CalvinoSecurityException(Messages.getString("Persistence.fileInconsistente.tentataManipolazione.msg"));
    } else {
      //lo scrive anche se c'è già
      writeEncriptedRow(data.toCharArray(), getCurrentFile(), false);
      writeHash(getCurrentFile());
    }

  }

  /**
   * @return controlla se un file è stato cancellato
   * @throws IOException
   */
  public boolean checkFilesetIntegrity() throws IOException {
    // Starts as true: when neither the data file nor its sidecar exists, nothing has been saved
    // yet and that is valid.
    boolean verify = true;

    final File current = new File(getCurrentFile());
    if (!current.exists()) {
      // An hash file without its data file means the fileset is incomplete
      if (new File(getCurrentFile() + HASH_EXTENSION).exists()) {
        verify = false;
      }
    } else {
      verify = verifyFileHash(getCurrentFile());
      log.debug("Verify " + verify);
    }

    return verify;
  }
  
  /**
   * Restituisce il contenuto del file temporaneo
   * @throws CalvinoRestoreException
   */
  public String read() throws CalvinoRestoreException{
    // Only the first line is read. An empty file throws EOFException, which is an IOException, so
    // it falls into the same restore exception as a missing or undecodable file.
    try (final BufferedReader br =
        bufferedFileHandler.createBufferedReader(getCurrentFile())) {
      String line = br.readLine();
      if (line == null) {
        throw new EOFException(getCurrentFile());
      }
      byte[] decryptedBytes = cryptoService.decrypt(cryptoService
          .hexDecode(line.getBytes()));
      return new String(decryptedBytes,"UTF-8");
    } catch (IOException | IllegalArgumentException e) {
      throw new CalvinoRestoreException(Messages.getString("Persistence.fileTemporanei.corruzioneOAssenza.msg"));
    }
  }
  
  /**
   * The data file is deleted before the sidecar and both return values are ignored. If only the
   * sidecar deletion fails, checkFilesetIntegrity afterwards reports the set as incomplete.
   */
  public void delete(){
    new File(getCurrentFile()).delete();
    new File(getCurrentFile() + HASH_EXTENSION).delete();
  }
  
}
