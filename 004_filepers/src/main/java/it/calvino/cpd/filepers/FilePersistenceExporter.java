/*
 * Copies the current save file to a backup whose name is generated for the target folder, and
 * returns that name, or null on an IO or path error. A missing current file or a failed fileset
 * integrity check raises CalvinoSecurityException, which is not caught here. Files up to the size
 * limit are copied as they are. Larger ones are first tried through a short file from
 * SafeFilePersistence, falling back to the full copy on ShortFileException.
 */
package it.calvino.cpd.filepers;

import it.calvino.cpd.Messages;
import it.calvino.cpd.db.IExportFileNameGenerator;
import it.calvino.cpd.exceptions.CalvinoSecurityException;
import it.calvino.cpd.interfaces.IExporter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class FilePersistenceExporter implements IExporter {
	private static final Logger log = LoggerFactory.getLogger(FilePersistenceExporter.class);

	@Autowired
	private SafeFilePersistence safeFilePersistence;

	/**
	 * Set on every eseguiBackupExternal call before any copy; the public copy helpers read it, so
	 * they must run after it is set.
	 */
	protected String lastBackUpName;
	
	/**
	 * 10 × 1024 × 1024 = 10,485,760 bytes; a file of exactly this size still counts as not too
	 * big.
	 */
	private static final int MAX_BYTE_FILE_SIZE = 10 * 1024 * 1024;

	@Autowired
	private IExportFileNameGenerator exportFileNameGenerator;

	@Override
	public String eseguiBackupExternal(File folder) {
		log.info("current working file {}", safeFilePersistence.getCurrentFile());
		this.lastBackUpName = exportFileNameGenerator.creaNuovoNomeBackup(folder);
		log.info("calculated new filename {}", lastBackUpName);
		try {
			// guardo se nella cartella di default c'e' un file, poi controllo se il file
			// e' consistente, poi se e' grosso tento soluzioni alternative, altrimenti
			// backup standard
			if (!new File(safeFilePersistence.getCurrentFile()).exists()) {
				throw new CalvinoSecurityException(Messages.getString("Persistence.FilePersistenceExporter.nessunSalvataggio.msg")); //$NON-NLS-1$
			} else if(!safeFilePersistence.checkFilesetIntegrity()){
				throw new CalvinoSecurityException(Messages.getString("Persistence.FilePersistenceExporter.filesetInconsistente.msg")); //$NON-NLS-1$
			} else if (isNotFileTooBig()) {
				doStandardBackup();
			} else {
				tryShortBackupOrDoStandard();
			}
		} catch (IOException | InvalidPathException e) {
			log.error("FilePersistenceExporter ", e);
			return null;
		}

		return lastBackUpName;
	}

	public void tryShortBackupOrDoStandard() throws IOException {
		try {
			// Files.copy without options throws FileAlreadyExistsException if the backup name
			// already exists. That exception is an IOException, so eseguiBackupExternal returns
			// null.
			Files.copy(new File(safeFilePersistence.writeShortFile(4)).toPath(), new File(lastBackUpName).toPath());
		} catch (ShortFileException e) {
			doStandardBackup();
		}
	}

	public void doStandardBackup() throws IOException {
		Files.copy(new File(safeFilePersistence.getCurrentFile()).toPath(), new File(lastBackUpName).toPath());
	}

	public boolean isNotFileTooBig() {
		return new File(safeFilePersistence.getCurrentFile()).length() <= MAX_BYTE_FILE_SIZE;
	}
}
