/*
 * Builds an unused backup file path inside a chosen folder, naming the file from the current
 * user's identity plus a random numeric suffix and the ".bac" extension. The identity part depends
 * on the runtime export filename pattern: either the user's tax code, or the uppercased label code
 * followed by a SHA-1 digest from the crypto service. The test handler's cancelled-exam flag
 * changes the suffix shape. Random candidates are checked against the file system until one does
 * not exist.
 */
package it.calvino.cpd.fileExport;

import it.calvino.cpd.Constants;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.db.IExportFileNameGenerator;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.interfaces.ICryptoService;

import java.io.File;
import java.util.Random;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ExportFileNameGenerator implements IExportFileNameGenerator {
	
	private static final Logger log = LoggerFactory.getLogger(ExportFileNameGenerator.class);
	@Autowired
	TestHandler testHandler;
	@Autowired
	private RuntimeParameters runtimeParameters;
	@Resource(name="CryptoService")
	ICryptoService cryptoService;

	
	/**
	 * Returns the absolute candidate path, or null when no free name was found; throws
	 * CalvinoException for any pattern other than the two handled.
	 */
	public String creaNuovoNomeBackup(File selectedFolder) {
		Random rand = new Random();
		String code = null;
		Constants.ExportFilenamePattern filenamePattern = runtimeParameters.getExportFilenamePattern();
		switch (filenamePattern) {
		case COD_FIS:
			code = testHandler.getUser().getTaxCode();
			break;
		case ID_CODE:
			String codiceEtichetta = runtimeParameters.getCodiceEtichetta().toUpperCase();
			String privacyCode = testHandler.getUser().getPrivacyCode();
			// The digest is computed over the label code concatenated with the privacy code;
			// without a privacy code a fixed replacement constant is used instead, and the label
			// code is still prepended on the next line.
			code = (privacyCode != null ? cryptoService.generateSha1(codiceEtichetta + privacyCode): CODICE_FISCALE_REPLACEMENT);
			code = codiceEtichetta + code;
			break;
		default: throw new CalvinoException("File Name Pattern non gestito!");
		}

		String percorsoAssolutoCartella = selectedFolder.getAbsolutePath();
		String nomeParzialeFile = code + "_";
		int lunghezzaRandomCode = 4;
		log.info("IS ESAME ANNULLATO: " + testHandler.isEsameAnnullato());
		if (testHandler.isEsameAnnullato()) {
			nomeParzialeFile += "A";
			// Dropping one digit after adding "A" keeps the suffix at four characters, e.g.
			// "RSSMRA_0042.bac" normally versus "RSSMRA_A042.bac" for a cancelled exam.
			lunghezzaRandomCode = 3;
		}
		String formatoCodiceRandomico = "%0" + lunghezzaRandomCode + "d";
		// Upper bound is exclusive, so a width of 4 gives codes 0000–9999 and a width of 3 gives
		// 000–999, zero-padded by the format string.
		int limiteSuperiore = (int) Math.pow(10, lunghezzaRandomCode);
		String randomCode = "";
		// Each attempt draws independently, so codes can repeat; the loop only checks existence
		// and does not create the file.
		for (int i = 0; i < 10000; i++) {
			randomCode = String.format(formatoCodiceRandomico, rand.nextInt(limiteSuperiore));
			String pathname = percorsoAssolutoCartella + File.separator + nomeParzialeFile + randomCode + ".bac";
			if (!new File(pathname).exists()) {
				return pathname;
			}
		}
		// Reached when all 10000 attempts hit existing files.
		return null;
	}	

	
}
