/*
 * Helpers for the DAO's record format: the readable save-reason column, an empty per-question
 * block, and parsing of one question block back into AnswerRestoreData. The block width of
 * answersNumber + 4 is shared by creaDomandaVuota, extractAnswerRestoreData and the DAO's restore
 * stride.
 */
package it.calvino.cpd.filepers;

import com.csvreader.CsvReader;

import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.interfaces.INavigationLog;
import it.calvino.cpd.question.DomandaGui;
import it.calvino.cpd.store.AnswerRestoreData;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.codec.binary.Base64;

public class FilePersistenceUtils implements INavigationLog {

	/**
	 * Reasons tied to a question read action's domanda, so those actions must carry one; session,
	 * module-start, module-end, registration and insertion reasons ignore it. For example, a
	 * confirm at position 2 on question Q5 with next Q6 ends with "question Q5 - from (Q5,
	 * position 2) to Q6".
	 */
	public String generaStringaMotivoSalvataggio(AzioneCheRichiedeSalvataggio action, int questionPosition, String nextQuestionId) {
		String returnValue = null;
		DomandaGui domanda = action.getDomanda();
		switch (action.getMotivo()) {
			case CONF_RISPOSTA: {
				String questionId=domanda.getQuestion().getId();
				returnValue = NAVIGATION_LOG.FORWARD+" - saved answer " + domanda.printRispostaConfermata() + " question " +questionId +" - from (" +questionId+", position "+questionPosition+") to " + nextQuestionId;
				break;
			}

			case INIZIO_MODULO:
				returnValue = "";
				break;

			case FINE_MODULO:
				returnValue = "Fine Modulo";
				break;

			case FINE_MODULO_E_SALVATAGGIO:
				returnValue = "Fine Modulo, salvata risposta " + domanda.printRispostaConfermata() + " - Domanda " + domanda.getQuestion().getId() + " (posizione " + questionPosition + ")";
				break;

			case FINE_MODULO_E_ID_DOMANDA:
				returnValue = "Fine Modulo, domanda " + domanda.getQuestion().getId() + " non modificata";
				break;

			case LISTA_DOMANDE:
				returnValue = "Riepilogo domande, salvata risposta " + domanda.printRispostaConfermata() + " - Domanda " + domanda.getQuestion().getId();
				break;

			case ANN_RISPOSTA:
				returnValue = "Annullata risposta - Domanda " + domanda.getQuestion().getId() + " (posizione " + questionPosition + ")";
				break;

			case AGG_FINE_SESSIONE:
				returnValue = "Fine sessione";
				break;

			case AGG_INIZIO_SESSIONE:
				returnValue = "Inizio sessione";
				break;

			case AGG_INIZIO_SESSIONE_RECUPERO:
				returnValue = "Inizio sessione recupero";
				break;

			case INDIETRO: {
				String questionId=domanda.getQuestion().getId();
				returnValue = NAVIGATION_LOG.BACK+" - saved answer " + domanda.printRispostaConfermata() + " question " +questionId+" - from (" +questionId+", position "+questionPosition+") to " + nextQuestionId;
				break;
			}
			case REG_UTENTE:
				returnValue = "Registrazione utente";
				break;

			case INS_DOMANDE:
				returnValue = "Inserimento domande";
				break;

			// Reached only by a motive not listed above.
			default:
				returnValue = "QUESTO NON DOVREBBE ACCADERE";
				break;
		}

		return returnValue;
	}

	/**
	 * Every column is an empty string; for example, 4 answers give a list of 8.
	 */
	public List<String> creaDomandaVuota(int answersNumber) {
		int numeroCampi = answersNumber + 4; 

		return IntStream.range(0, numeroCampi).mapToObj(i -> "").collect(Collectors.toList());
	}

	/**
	 * Reads the block that starts at column i: id, answersNumber answer-order columns, selected
	 * answer, Base64 text decoded as UTF-8, then timestamp. For example, i = 20 with 4 answers
	 * gives id 20, order 21 to 24, selected 25, text 26 and timestamp 27.
	 */
	public AnswerRestoreData extractAnswerRestoreData(FilePersistenceDAO filePersistenceDAO, CsvReader reader, int i,int answersNumber) throws IOException {
		AnswerRestoreData ard = new AnswerRestoreData();
		ard.setIdDomanda(reader.get(i++));

		// The lambda cannot throw the checked IOException, so it goes through extractor, which
		// rethrows it as CalvinoException.
		ard.setOrdineRisposte(IntStream.range(i, i + answersNumber).mapToObj(l -> extractor(reader, l)).collect(Collectors.toList()));
		i += answersNumber;

		ard.setSelectedAnswer(reader.get(i++));
		ard.setTestoRisposta(new String(Base64.decodeBase64(reader.get(i++).getBytes()), "UTF-8"));
		ard.setTimeStamp(reader.get(i));
		return ard;
	}

	public String extractor(CsvReader reader, int i) {
		try {
			return reader.get(i);
		} catch (IOException e) {
			throw new CalvinoException(e);
		}
	}

}
