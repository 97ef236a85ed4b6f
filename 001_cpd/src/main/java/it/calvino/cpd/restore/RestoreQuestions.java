package it.calvino.cpd.restore;

import it.calvino.cpd.Constants;
import it.calvino.cpd.exceptions.CalvinoRestoreException;
import it.calvino.cpd.question.DomandaGui;
import it.calvino.cpd.runtime.IRuntimeModule;
import it.calvino.cpd.store.AnswerRestoreData;
import it.calvino.cpd.store.TestRestoreData;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class RestoreQuestions {

	void applicaRisposteAlleDomande(TestRestoreData testRestoreData, List<IRuntimeModule> runtimeModules) throws CalvinoRestoreException {

		// itero l'array driver dei moduli
		for (IRuntimeModule runtimeModule : runtimeModules) {

			// ottengo l'array delle guaine per quel modulo
			DomandaGui[] domande = runtimeModule.getDomandaGuis();

			// ordino le guaine (e le risp) secondo l'ordine di ripristino
			DomandaGui[] ordered = ordinaDomande(domande, testRestoreData);
			// ricollego le guaine ordinate al modulo (1: e' l'intero array tranne la prima
			// posizione non utilizzata)
			runtimeModule.setDomandaGuis(ordered);
			DomandaGui[] removedFirst = Arrays.copyOfRange(ordered, 1, ordered.length);
			applicaTimestampAlleDomande(removedFirst, testRestoreData);
			applicaRisposteAlleDomandeAperte(removedFirst, testRestoreData);
			applicaRisposteAlleDomandeChiuse(removedFirst, testRestoreData);
		}
	}


	private void ordinaQuestionSet(DomandaGui[] ordered) {

		// gestisco il posizionamento nei set
		int questionSetNumber = 0;
		int questionPosition = 0;
		ordered[1].setQuestionSetPositionInSubject(questionSetNumber);
		ordered[1].setQuestionPositionInQuestionSet(questionPosition);
		for (int i = 2; i < ordered.length; i++) {
			questionPosition++;
			if (!ordered[i].getQuestion().getParentQuestionSet().getId().equals(ordered[i - 1].getQuestion().getParentQuestionSet().getId())) {
				// cambio set
				questionSetNumber++;
				questionPosition = 0;
			}
			ordered[i].setQuestionPositionInQuestionSet(questionPosition);
			ordered[i].setQuestionSetPositionInSubject(questionSetNumber);
		}
	}


	private DomandaGui[] ordinaDomande(DomandaGui[] domande, TestRestoreData testRestoreData) {

		// inizializzo un nuovo array vuoto con i dati non inizializzati
		DomandaGui[] domandeOrdinate = new DomandaGui[domande.length];
		int domandeOrdine = 1;

		// itero le risposte da restore (nell'ordine in cui sono presenti)
		for (AnswerRestoreData answer : testRestoreData.getAnswers()) {

			// itero le domande non ordinate (per cercare dove sono memorizzate le guaine da risp)
			for (int i = 1; i < domande.length; i++) {

				// se matchano idRisp/idDomande
				if (answer.getIdDomanda().equals(domande[i].getQuestion().getId())) {

					// copia in testa al nuov array (0 non da utilizzare) quella corrente
					domandeOrdinate[domandeOrdine] = domande[i];
					domandeOrdine++;
					break;
				}
			}
		}

		ordinaQuestionSet(domandeOrdinate);

		return domandeOrdinate;
	}


	private void applicaTimestampAlleDomande(DomandaGui[] removedFirst, TestRestoreData testRestoreData) throws CalvinoRestoreException {

		for (DomandaGui domanda : removedFirst) {

			// mi salvo l'id domanda
			String idDomanda = domanda.getQuestion().getId();

			// ottengo i dati relativi a quella domanda
			Optional<AnswerRestoreData> found = testRestoreData.getAnswers().stream()
					.filter(d -> d.getIdDomanda().equals(idDomanda))
					.findFirst();
			if (!found.isPresent()) {
				// errore! id domande' errati
				throw new CalvinoRestoreException("Id domande non corrispondenti");
			}

			// ora ho la struttura AnswerRestoreData per quella domanda, posso ottenere la risposta
			String timeStamp = found.get().getTimeStamp();
			if (!timeStamp.equals("")) {
				try {
					// Timestamp e' una sottoclasse di Date e quindi va benissimo!
					Date time = Constants.M_FORM_SOLO_ORA.parse(timeStamp);
					Timestamp timestamp = new Timestamp(time.getTime());
					domanda.setTimeStampRisposta(timestamp);
				}
				catch (Exception e) {
					throw new CalvinoRestoreException("Errore nel recupero del timestamp domanda");
				}
			}
		}
	}


	private void applicaRisposteAlleDomandeAperte(DomandaGui[] removedFirst, TestRestoreData testRestoreData) throws CalvinoRestoreException {

		for (DomandaGui domanda : removedFirst) {

			// mi salvo l'id domanda
			String idDomanda = domanda.getQuestion().getId();

			// ottengo i dati relativi a quella domanda
			Optional<AnswerRestoreData> found = testRestoreData.getAnswers().stream()
					.filter(d -> d.getIdDomanda().equals(idDomanda))
					.findFirst();
			if (!found.isPresent()) {
				// errore! id domande' errati
				throw new CalvinoRestoreException("Id domande non corrispondenti");
			}

			// ora ho la struttura AnswerRestoreData per quella domanda, posso ottenere la
			// risposta
			String testoRisposta = found.get().getTestoRisposta();
			if (!testoRisposta.equals("")) {
				// costruisco il documento della domanda aperta
				Document wt = domanda.initWorkText();
				try {
					((AbstractDocument) wt).replace(0, wt.getLength(), testoRisposta, null);
					domanda.confermaRisposta();
				}
				catch (BadLocationException e) {
					throw new CalvinoRestoreException("Errore aggiornamento testo risposta");
				}
			}
		}
	}


	private void applicaRisposteAlleDomandeChiuse(DomandaGui[] removedFirst, TestRestoreData testRestoreData) throws CalvinoRestoreException {

		for (DomandaGui domanda : removedFirst) {

			// mi salvo l'id domanda
			String idDomanda = domanda.getQuestion().getId();

			// ottengo i dati relativi a quella domanda
			Optional<AnswerRestoreData> found = testRestoreData.getAnswers().stream()
					.filter(d -> d.getIdDomanda().equals(idDomanda))
					.findFirst();
			if (!found.isPresent()) {
				// errore! id domande' errati
				throw new CalvinoRestoreException("Id domande non corrispondenti");
			}

			AnswerRestoreData answerRestoreData = found.get();

			if (!answerRestoreData.getOrdineRisposte().get(0).equals("")) {

				int[] ordine = domanda.getOrdine();
				for (int i = 0; i < ordine.length; i++) {

					ordine[i] = Integer.parseInt(answerRestoreData.getOrdineRisposte().get(i)) - 1;
				}

				// ora ho la struttura AnswerRestoreData per quella domanda, posso ottenere la
				// risposta
				domanda.setIdSelezionato(Integer.parseInt(answerRestoreData.getSelectedAnswer()) - 1);
				domanda.confermaRisposta();
			}
		}
	}
}
