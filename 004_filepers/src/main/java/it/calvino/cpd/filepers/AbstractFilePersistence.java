/*
 * Resolves a folder under the user's home directory. The home is read from USERPROFILE, or from
 * HOME when USERPROFILE is unset. rootPath and then relativePath are joined onto it with
 * FilenameUtils.concat, and a CalvinoException is thrown when no home can be found.
 */
package it.calvino.cpd.filepers;

import it.calvino.cpd.Messages;
import it.calvino.cpd.exceptions.CalvinoException;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public abstract class AbstractFilePersistence {

	private static final Logger log = LoggerFactory.getLogger(AbstractFilePersistence.class);

	protected String getContainingFolder(String rootPath, String relativePath) {
		String userDirectoryPath = System.getenv("USERPROFILE");
		log.info("USERPROFILE environment variable is {}",userDirectoryPath);
		/**
		 * se non ci riesco a prendere la home dal profilo uso il metodo classico
		 */
		if (userDirectoryPath == null) {
			userDirectoryPath = System.getenv("HOME");
			log.info("HOME environment variable is {}",userDirectoryPath);

		}
		// HOME is tried only when USERPROFILE is null, so a USERPROFILE set to an empty string
		// ends up here and fails without HOME being checked.
		if (StringUtils.isEmpty(userDirectoryPath)) {
			log.error("Impossible to get the user's home directory: " + userDirectoryPath);
			throw new CalvinoException(Messages.getString("Persistence.user.homedirectory.pathIsNull.msg"));
		}
		String ssmPath = FilenameUtils.concat(userDirectoryPath, rootPath);
		return FilenameUtils.concat(ssmPath, relativePath);


	}
	

}
