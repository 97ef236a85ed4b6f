/*
 * Keeps an append-only file of hex-encoded encrypted rows, a ".hash" sidecar holding an encrypted
 * salt and an encrypted hash made from that salt, and a ".old" backup of the data file with its
 * own sidecar. doAllWriteProcess runs checkFilesetIntegrity (which calls verifyFileHash) before
 * anything is written. It then refreshes the backup and its hash, appends the new row and rewrites
 * the current hash. getLastDataRow and writeShortFile both decrypt every row to sort data rows
 * from log rows by prefix. cryptoService is field-injected by Spring after the constructor runs,
 * so no crypto method works on an instance built outside the container.
 */
package it.calvino.cpd.filepers;

import it.calvino.cpd.Messages;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.exceptions.CalvinoRestoreException;
import it.calvino.cpd.exceptions.CalvinoSecurityException;
import it.calvino.cpd.interfaces.ICryptoService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collector;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.shiro.crypto.CryptoException;
import org.springframework.beans.factory.annotation.Autowired;

@Slf4j
public class SafeFilePersistence extends AbstractFilePersistence {
    
    private static final String FILE_NAME = "properties.txt";
    private static final String FILE_MIN_NAME = "properties_min.txt";
    /**
     * Plaintext row appended, encrypted, to the backup after each copy, so the backup always has
     * one more row than the data file it was copied from.
     */
    private static final String OLD_BACKUP_FILE_MARKER = "OLD_BACKUP_FILE";
    
    /**
     * Path of the data file; the backup and sidecar paths are built by adding suffixes to it.
     */
    private final String currentFile;
    
    private final String currentMinFile;
    
    public static final String HASH_EXTENSION = ".hash";
    private static final String OLD_SUFFIX = ".old";

    private final BufferedFileHandler bufferedFileHandler = new BufferedFileHandler();

    @Autowired
    private ICryptoService cryptoService;


    /**
     * The data file and the short file share the folder resolved by the inherited
     * getContainingFolder.
     */
    public SafeFilePersistence(String rootPath, String relativePath) {
        super();
        this.currentFile = FilenameUtils.concat(getContainingFolder(rootPath, relativePath), FILE_NAME);
        this.currentMinFile = FilenameUtils.concat(getContainingFolder(rootPath, relativePath), FILE_MIN_NAME);
        
        log.info("Current file path: {}", currentFile);
    }

    String getCurrentFile() {
        return currentFile;
    }
    
    /**
     * Pairs a stored hex line with its decrypted text, so filtering can use the plaintext while
     * the original cipher line is what gets written out.
     */
    private class DecryptedRow {
        String cipher;
        String clear;
        
        public DecryptedRow(String cipher, String clear) {
            super();
            this.cipher = cipher;
            this.clear = clear;
        }
    }
    
    /**
     * Rebuilds the short file from scratch and returns its path; the rows stay encrypted and no
     * sidecar is written for it. An IOException or IllegalArgumentException raised while reading
     * or decoding is wrapped in ShortFileException.
     */
    String writeShortFile(int rowNum) throws ShortFileException {
        try(Stream<String> stream = Files.lines( Paths.get(getCurrentFile()))){
          //rimuove il file del min file
          new File(currentMinFile).delete();

          //estrae i dati
          List<String> logRows = new ArrayList<>();
          
          // peek adds log rows in file order as a side effect, and rows matching neither prefix
          // are dropped. For stored rows L1 D1 D2 L2 D3 and rowNum 2, logRows is [L1, L2] and
          // lastDataRows is [D2, D3].
          List<String> lastDataRows =  
          stream.map(l -> new DecryptedRow(l, new String(cryptoService.decrypt(
                  cryptoService.hexDecode(l.getBytes())))))
          .peek(row -> {
            if (row.clear.startsWith(FilePersistenceDAO.LOG_RECORD_PREFIX)) logRows.add(row.cipher);
          })
          .filter(row -> row.clear.startsWith(FilePersistenceDAO.DATA_RECORD_PREFIX))
          .map(row -> row.cipher)
          .collect(lastN(rowNum));          
          
          // Log rows come first, then the kept data rows, so the example above writes L1 L2 D2 D3.
          List<String> rows = new ArrayList<>();
          rows.addAll(logRows);
          rows.addAll(lastDataRows);
          try(BufferedWriter writer = bufferedFileHandler
                  .createBufferedWriter(currentMinFile)){
            rows.forEach(r -> {
              try {
                writer.write(r);
                writer.newLine();
              } catch (IOException ex) {
                // The lambda cannot throw a checked exception, so a write failure is rethrown
                // inside CalvinoException.
                throw new CalvinoException(ex);
              }                        
            });
          }         
        } catch (IOException | IllegalArgumentException e) {
          throw new ShortFileException(e);
        }
        return currentMinFile;
      }
    
      /**
       * Holds a sliding deque of the most recent n elements: for n=2 and input a b c it goes [a],
       * [a,b], then a is dropped, giving [b,c]. The combiner takes elements from the tail of acc1
       * and puts them in front of acc2 until acc2 holds n.
       */
      private <T> Collector<T, ?, List<T>> lastN(int n) {
        return Collector.<T, Deque<T>, List<T>> of(ArrayDeque::new, (acc, t) -> {
            if(acc.size() == n) acc.pollFirst();
            acc.add(t);
        }, (acc1, acc2) -> {
            while(acc2.size() < n && !acc1.isEmpty())
                acc2.addFirst(acc1.pollLast());
            return acc2;
        }, ArrayList::new);
      }
    
    private String getOldFile() {
        return getCurrentFile()+OLD_SUFFIX;
    }

    /**
     * Returns true or throws; it never returns false. The sidecar must hold the salt on line one
     * and the hash on line two, the order writeHash uses.
     */
    public boolean verifyFileHash(final String fileName) throws IOException, IllegalArgumentException {
        final BufferedReader br = bufferedFileHandler.createBufferedReader(fileName+HASH_EXTENSION);
        try {
            String salt = br.readLine();
            String oldHash = br.readLine();

            /*Hash non presente*/
            if (salt == null || oldHash == null) {
                throw new CalvinoSecurityException(Messages.getString("Persistence.noHash.msg"));
            }
            
            try {
                /*Decifro sale e hash*/
                salt = new String(cryptoService.decrypt(cryptoService.hexDecode(salt.getBytes())));
                oldHash = new String(cryptoService.decrypt(cryptoService.hexDecode(oldHash.getBytes())));
            } catch (CryptoException e) { 
                throw new CalvinoSecurityException(Messages.getString("Persistence.diversaChiaveAES.msg"));
            }
            
            // The decrypted salt is the hex text that writeHash stored, so hexDecode turns it back
            // into the random bytes used to make the hash.
            final String newHash = generateNewHash(fileName, cryptoService.hexDecode(salt.getBytes()));
            
            if (!oldHash.equals(newHash)){
                throw new CalvinoSecurityException(Messages.getString("Persistence.noHashMatch.msg"));
            }

            return true;
        } finally {
            if(br != null){
                br.close();
            }
        }
    }

    /**
     * Copies the current data file over the backup and then appends the encrypted marker row to
     * the backup.
     */
    private void copyOverWriteInvalidate(final String sourceFile, final String destFile) throws IOException {
        FileUtils.copyFile(new File(getCurrentFile()), new File(getOldFile()));
        writeEncriptedRow(OLD_BACKUP_FILE_MARKER.toCharArray(), getOldFile());
    }

    /**
     * Each row is the data's bytes in the platform default charset, encrypted and hex-encoded,
     * followed by a line break. append=false truncates the file, and the writer is closed even if
     * encryption throws.
     */
    public void writeEncriptedRow(final char[] data, final String fileName, final boolean append) throws IOException {
        final BufferedWriter bw = bufferedFileHandler.createBufferedWriter(fileName, append);
        try {
            bw.write(cryptoService.hexEncode(cryptoService.encrypt(new String(data).getBytes())));
            bw.newLine();
            bw.flush();
        } finally {
            if(bw != null){
                bw.close();
            }
        }
    }

    public void writeEncriptedRow(final char[] data, final String fileName) throws IOException {
        writeEncriptedRow(data, fileName, true);
    }

    public String generateNewHash(String fileName, byte[] salt) {
        String hash = cryptoService.generateHash(fileName, salt);
        log.debug(hash);
        return hash;
    }

    /**
     * The first write truncates the sidecar and the second appends to it, so the sidecar ends up
     * holding exactly two rows: the hex salt, then the hash.
     */
    public void writeHash(String fileName) throws IOException {
        final byte[] salt = cryptoService.getRandomBytes();
        final String hash = generateNewHash(fileName, salt);        
        writeEncriptedRow(cryptoService.hexEncode(salt), fileName+HASH_EXTENSION, false);
        writeEncriptedRow(hash.toCharArray(), fileName+HASH_EXTENSION);
    }

    /**
     * The check runs before any write, so a fileset that fails the check is never rehashed. The
     * backup's hash is rewritten after the marker row is added, and the current file's hash after
     * the new row, because verifyFileHash rebuilds the hash for the same file name with the stored
     * salt.
     */
    public void doAllWriteProcess(String data) throws IOException {
        if (!checkFilesetIntegrity()) {
            throw new CalvinoSecurityException(Messages.getString("Persistence.fileInconsistente.tentataManipolazione.msg"));
        }

        if (new File(getCurrentFile()).exists()) {
            copyOverWriteInvalidate(getCurrentFile(), getOldFile());
            writeHash(getOldFile());
        }

        writeEncriptedRow(data.toCharArray(), getCurrentFile());
        writeHash(getCurrentFile());
    }

    /**
     * @return controlla se un file è stato cancellato
     * @throws IOException 
     */
    public boolean checkFilesetIntegrity() throws IOException {
        // If the data file is missing, the set is valid only when its sidecar, the backup and the
        // backup's sidecar are all missing too, i.e. nothing has been saved yet. Otherwise the
        // result comes from verifyFileHash, which returns true or throws.
        boolean verify = false;

        final File current = new File(getCurrentFile());
        if (!current.exists()) {
            // Try old file: if it exists, fileset is incompletes
            if (!new File(getCurrentFile() + HASH_EXTENSION).exists()
                    && !new File(getOldFile()).exists()
                    && !new File(getOldFile() + HASH_EXTENSION).exists()) {
                verify = true;
            }
        } else {
            try {
                verify = verifyFileHash(getCurrentFile());
                
                log.info("Verify "+verify);
            } catch (IllegalArgumentException e) {
                // Bad hex or similar input found during verification is reported as data-file
                // corruption.
                throw new CalvinoException(Messages.getString("Persistence.fileDati.corruzione.msg"), e);
            }
        }

        return verify;
    }

    /**
     * Return last data correctly ordered
     * 
     * @throws CalvinoRestoreException
     */
    public String getLastDataRow() throws CalvinoRestoreException {
        // Returns the last data row decrypted, prefix included, unlike writeShortFile, which
        // writes cipher lines.
        try {
            if (!checkFilesetIntegrity()) {
              throw new CalvinoSecurityException(
                  Messages.getString("Persistence.fileInconsistente.tentataManipolazione.msg"));
          }
        } catch (IOException e) {
            throw new CalvinoException(Messages.getString("Persistence.fileSalvataggio.erroreIO.msg"), e);
        }
      try(Stream<String> stream = Files.lines(Paths.get(getCurrentFile()))){
        List<String> lastDataRow =
            stream.map(l -> new String(cryptoService.decrypt(cryptoService.hexDecode(l.getBytes()))))
              .filter(l -> l.startsWith(FilePersistenceDAO.DATA_RECORD_PREFIX))
              .collect(lastN(1));
        // A file holding only log or marker rows has no data row to restore.
        if(lastDataRow.size() == 0)
          throw new CalvinoRestoreException(Messages.getString("Persistence.noDataContent.msg"));
        
        return lastDataRow.get(0);
      } catch (IOException e) {
          throw new CalvinoRestoreException(Messages.getString("Persistence.propertyFile.notReadable"), e);
      } catch (IllegalArgumentException ex) {
          // A decoding failure becomes a CalvinoException that does not carry the original cause.
          throw new CalvinoException(Messages.getString("ProblemaHardware.msg"));
      }
    }

}
