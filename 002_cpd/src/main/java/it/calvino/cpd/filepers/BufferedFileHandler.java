/*
 * Opens buffered text readers and writers on file paths, using the platform default charset.
 * Missing parent directories are created before any write. A writer either appends or truncates,
 * chosen by a boolean flag or by explicit open options, and both routes share the directory step.
 */
package it.calvino.cpd.filepers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class BufferedFileHandler {

  /**
   * CREATE plus APPEND: a missing file is created, and an existing one grows at its end.
   */
  private static final OpenOption[] appendFileOptions = { StandardOpenOption.CREATE, StandardOpenOption.APPEND };
  /**
   * CREATE plus TRUNCATE_EXISTING: an existing file is emptied before writing starts.
   */
  private static final OpenOption[] replaceFileOptions = { StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING };

  public BufferedReader createBufferedReader(String fileName) throws IOException {
    InputStream fis = Files.newInputStream(Paths.get(fileName));
    return new BufferedReader(new InputStreamReader(fis));
  }

  /**
   * Package-private variant that takes raw options; with none given, Files.newOutputStream
   * defaults to CREATE, TRUNCATE_EXISTING and WRITE.
   */
  BufferedWriter createBufferedWriter(String fileName, OpenOption... options) throws IOException {
    createFilePathIfNotExists(fileName);
    OutputStream fos = Files.newOutputStream(Paths.get(fileName), options);
    return new BufferedWriter(new OutputStreamWriter(fos));
  }

  public BufferedWriter createBufferedWriter(String fileName, boolean append) throws IOException {
    createFilePathIfNotExists(fileName);
    OutputStream fos = Files.newOutputStream(Paths.get(fileName), append ? appendFileOptions : replaceFileOptions);
    return new BufferedWriter(new OutputStreamWriter(fos));
  }

  private void createFilePathIfNotExists(String fileName) {
    File file = new File(fileName);
    // Directories are only checked when the file itself is missing; an existing file's parent must
    // already exist.
    if(!file.exists()) {
      File parent = file.getParentFile();
      // mkdirs returns false both on failure and when the directory already exists, so isDirectory
      // tells the two apart; a bare file name has no parent and skips this.
      if (parent != null && (!parent.mkdirs() && !parent.isDirectory())) {
        throw new RuntimeException("Directory '" + parent + "' could not be created");
      }
    }
  }
}
