/*
 * Records exam events as pipe-delimited CSV rows through SafeFilePersistence and rebuilds restore
 * data from the last such row. Each event method wraps a MotivoScrittura, and sometimes a
 * question, in an AzioneCheRichiedeSalvataggio and passes it to write. write calls estrai to
 * snapshot the user, times, modules, state, language, extra time and all answers into one DATA
 * row; log writes shorter LOG rows. recoverInterruptedTest reads those columns back by fixed
 * position, so the column order in estrai and the indices used there must change together.
 */
package it.calvino.cpd.filepers;

import com.csvreader.CsvReader;
import com.csvreader.CsvWriter;

import it.calvino.cpd.Constants;
import it.calvino.cpd.IReducedRuntimeParameters;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.exceptions.CalvinoRestoreException;
import it.calvino.cpd.interfaces.ILanguageExtractor;
import it.calvino.cpd.interfaces.IProvaEsameDAO;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.interfaces.IStatoDomande;
import it.calvino.cpd.interfaces.ITestHandler;
import it.calvino.cpd.question.DomandaGui;
import it.calvino.cpd.runtime.ExamState;
import it.calvino.cpd.runtime.IRuntimeModule;
import it.calvino.cpd.store.AnswerRestoreData;
import it.calvino.cpd.store.TestRestoreData;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class FilePersistenceDAO implements IProvaEsameDAO,ILanguageExtractor {

	private static final Logger log = LoggerFactory.getLogger(FilePersistenceDAO.class);

	static final String EMPTY_STR = "";
	public static final String LOG_RECORD_PREFIX="LOG";
	public static final String DATA_RECORD_PREFIX="DATA";
	private final FilePersistenceUtils filePersistenceUtils = new FilePersistenceUtils();
	/**
	 * Columns per question beyond the answer-order ones: id, selected answer, encoded text and
	 * timestamp. This must match creaDomandaVuota and extractAnswerRestoreData; with 4 answers
	 * each question takes 8 columns.
	 */
	private static final int CAMPI_FISSI_PER_OGNI_RISPOSTA=4;

	@Autowired
	private SafeFilePersistence safeFilePersistence;

	@Autowired
	private ITestHandler testHandler;

	@Autowired
	private IRuntimeExam runtimeExam;

	@Autowired
	private IReducedRuntimeParameters runtimeParameters;

	@Autowired
	private IStatoDomande accessoDomandaCorrente;

	@Override
	public void aggiornaFineSessione() {
		this.write(AzioneCheRichiedeSalvataggio.builder().motivo(MotivoScrittura.AGG_FINE_SESSIONE).build());
	}

	@Override
	public void aggiornaInizioSessione() {
		write(AzioneCheRichiedeSalvataggio.builder().motivo(MotivoScrittura.AGG_INIZIO_SESSIONE).build());
	}

	/**
	 * Always returns true; a failed write surfaces as a CalvinoException thrown from write
	 * instead.
	 */
	public boolean registraUtente() {
		write(AzioneCheRichiedeSalvataggio.builder().motivo(MotivoScrittura.REG_UTENTE).build());
		return true;
	}

	@Override
	public void scriviConMotivazioneParametrica(final MotivoScrittura motivoSalvataggio, final DomandaGui aDomanda) {
		write(AzioneCheRichiedeSalvataggio.builder().motivo(motivoSalvataggio).domanda(aDomanda).build());
	}

	/**
	 * Metodo che salva il fatto che si e' annullata la risposta a una domanda;
	 */
	public void annullaRisposta(DomandaGui aDomanda) {
		write(AzioneCheRichiedeSalvataggio.builder().motivo(MotivoScrittura.ANN_RISPOSTA).domanda(aDomanda).build());
	}

	/**
	 * Metodo che salva il fatto si e' iniziata una sessione di recupero;
	 */
	public void aggiornaInizioSessioneRecupero() {
		write(AzioneCheRichiedeSalvataggio.builder().motivo(MotivoScrittura.AGG_INIZIO_SESSIONE_RECUPERO).build());
	}

	
	/** 
	 * Metodo che salva il fatto si e' finito un modulo;
	 */
	public void endModule() {
		write(AzioneCheRichiedeSalvataggio.builder().motivo(MotivoScrittura.FINE_MODULO).build());
	}

	/** 
	 * Metodo che salva il fatto si e' iniziato un modulo;
	 */
	public void startModule() {
		write(AzioneCheRichiedeSalvataggio.builder().motivo(MotivoScrittura.INIZIO_MODULO).build());
	}

	
	/**
	 * Metodo che registra nel log il caricamento del compito da XML.
	 */
	public void inserisciDomande() {
		log("Caricato compito da XML");
	}

	/**
	 * Serialises a full DATA snapshot with '|' as separator and '\n' as record delimiter, wrapping
	 * IOException and ParseException in the unchecked CalvinoException. The writer is closed in
	 * every case.
	 */
	private void write(AzioneCheRichiedeSalvataggio action) {

		StringWriter sw = new StringWriter();
		CsvWriter csvWriter = new CsvWriter(sw, '|');
		try {
			csvWriter.setRecordDelimiter('\n');
			csvWriter.writeRecord(estrai(action));
			String csvOutput = sw.toString();
			// writeRecord ends the record with '\n'; the last character is cut so
			// SafeFilePersistence receives the bare record.
			safeFilePersistence.doAllWriteProcess(csvOutput.substring(0, csvOutput.length() - 1));
			log.debug(csvOutput);
		} catch (IOException e) {
			throw new CalvinoException(e);
		} catch (ParseException e) {
			throw new CalvinoException(e);
		} finally {
			csvWriter.close();
		}
	}

	/**
	 * Column layout: 0 DATA, 1 random code, 2 tax code, 3 label plus privacy code, 4 current
	 * module duration, 5 to 8 start, module 1 start, module 2 start and end times, 9 to 11 module
	 * ids, 12 state, 13 to 15 scores, 16 language, 17 DSA flag or extra time, 18 reason text, 19
	 * annulled flag, and from 20 the question blocks.
	 */
	private String[] estrai(AzioneCheRichiedeSalvataggio action) throws ParseException {
		List<String> lista = new ArrayList<>();
		lista.add(DATA_RECORD_PREFIX);
		lista.add(testHandler.getUser().getRandomCode());
		lista.add(testHandler.getUser().getTaxCode());
		String privacyCode = testHandler.getUser().getPrivacyCode();
		if (privacyCode != null) { // dovrebbe essere sempre non nullo
			String identificationCode = runtimeParameters.getCodiceEtichetta().concat(privacyCode);
			lista.add(identificationCode);
		} else {
			lista.add(EMPTY_STR);
		}
		
		
		lista.add(String.valueOf(runtimeExam.getCurrentModuleDurationTime()));
		lista.add(Constants.M_FORM_DATA_ORA.format(runtimeExam.getStartTime()));
		// A time of 0 means the event has not happened yet and is written as an empty column.
		lista.add(runtimeExam.getStartModule1Time() != 0 ? Constants.M_FORM_DATA_ORA.format(runtimeExam.getStartModule1Time()) : EMPTY_STR);
		lista.add(runtimeExam.getStartModule2Time() != 0 ? Constants.M_FORM_DATA_ORA.format(runtimeExam.getStartModule2Time()) : EMPTY_STR);
		lista.add(runtimeExam.getEndTime() != 0 ? Constants.M_FORM_DATA_ORA.format(runtimeExam.getEndTime()) : EMPTY_STR);
		List<IRuntimeModule> runtimeModules = runtimeExam.getRuntimeModules();
		// Only three module-id and score columns exist, so a fourth module cannot be stored.
		if (runtimeModules.size() > 3)
			throw new CalvinoException("Numero inaspettato di moduli, maggiore di 3");
		
		
		
		// Missing modules leave empty columns, keeping every following column at a fixed index.
		lista.add(runtimeModules.size() > 0 ? runtimeModules.get(0).getModule().getId() : EMPTY_STR);
		lista.add(runtimeModules.size() > 1 ? runtimeModules.get(1).getModule().getId() : EMPTY_STR);
		lista.add(runtimeModules.size() > 2 ? runtimeModules.get(2).getModule().getId() : EMPTY_STR);

						
		lista.add(runtimeExam.getCurrentState());
		
		
		if (runtimeModules.size() > 0 && runtimeModules.get(0).getPunteggio() != null)
			lista.add(runtimeModules.get(0).getPunteggio().toString());
		else
			lista.add(EMPTY_STR);
		if (runtimeModules.size() > 1 && runtimeModules.get(1).getPunteggio() != null)
			lista.add(runtimeModules.get(1).getPunteggio().toString());
		else
			lista.add(EMPTY_STR);
		if (runtimeModules.size() > 2 && runtimeModules.get(2).getPunteggio() != null)
			lista.add(runtimeModules.get(2).getPunteggio().toString());
		else
			lista.add(EMPTY_STR);
		lista.add(getSelectedLanguageCode());

		// Column 17 changes meaning with the mode: in DSA mode it holds 1 or 0, otherwise the
		// extra time truncated by intValue.
		if (runtimeParameters.getSpecialTimeMode().equals(Constants.SpecialTimeMode.DSA)) {
			lista.add(Integer.toString(testHandler.isDsa() ? 1 : 0));
		} else {
			lista.add(Integer.toString(testHandler.getExtraTime().intValue()));
		}
		int questionPointer = accessoDomandaCorrente.getPointer();
		String nextQuestionId = null;

		DomandaGui[] dg = runtimeExam.getCurrentRuntimeModule().getDomandaGuis();
		// nextQuestionId is set only for CONF_RISPOSTA, when a later entry exists, or for
		// INDIETRO. For example, pointer 2 in a 5-entry array gives dg[3]'s id on confirm. On the
		// last entry a confirm leaves it null, which the reason text prints as "null".
		if ((questionPointer + 1) < dg.length || action.getMotivo() == MotivoScrittura.INDIETRO) {
			// puntatore successivo presente, o si torna al precedente
			switch (action.getMotivo()) {
				case LISTA_DOMANDE: // non si cambia puntatore
					break;

				case INIZIO_MODULO:
					break;

				case FINE_MODULO_E_SALVATAGGIO:
				case FINE_MODULO_E_ID_DOMANDA: // non si cambia puntatore
					break;

				case CONF_RISPOSTA: {
					// punto al successivo
					nextQuestionId = dg[questionPointer + 1].getQuestion().getId();
					break;
				}

				case ANN_RISPOSTA: // non si cambia puntatore
					break;
				case INDIETRO:
					// punto al precedente
					nextQuestionId = dg[questionPointer - 1].getQuestion().getId();
					break;
				case FINE_MODULO:
				case AGG_FINE_SESSIONE:
				case AGG_INIZIO_SESSIONE:
				case AGG_INIZIO_SESSIONE_RECUPERO:
				case INS_DOMANDE:
				case REG_UTENTE:
					break;

			}
		}

		// Becomes column 18; recoverInterruptedTest does not read it back.
		lista.add(filePersistenceUtils.generaStringaMotivoSalvataggio(action, questionPointer, nextQuestionId));
		lista.add(testHandler.isEsameAnnullato() ? "ESAME_ANNULLATO" : EMPTY_STR);
		for (IRuntimeModule runtimeModule : runtimeModules) {
			DomandaGui[] listaDomande = runtimeModule.getDomandaGuis();
			// la prima e' un placeholder non ancora valorizzata.
			if (listaDomande != null) {
				// Questions for every module are appended in list order, so a module's blocks
				// start only after all earlier modules' blocks.
				for (int i = 1; i < listaDomande.length; i++) {
					DomandaGui dom = listaDomande[i];
					lista.addAll(dom.printToFile());
				}
			} else {
				// For a module with no question list, questionsCount - 1 blank blocks are written,
				// matching the skipped slot 0. For example, 11 questions with 4 answers give 10
				// blocks of 8 empty columns.
				List<String> domandaVuota = filePersistenceUtils.creaDomandaVuota(runtimeParameters.getAnswersNumber()); // una volta per tutte
				int numeroDomande = runtimeModule.getModule().getQuestionsCount();
				for (int i = 1; i < numeroDomande; i++) {
					lista.addAll(domandaVuota);
				}
			}

		}

		return lista.toArray(new String[] {});
	}

	/**
	 * Writes a three-column LOG row: prefix, text and current formatted time, trimmed of its
	 * trailing newline like write.
	 */
	@Override
	public void log(final String text) {
		StringWriter sw = new StringWriter();
		CsvWriter csvWriter = new CsvWriter(sw, '|');
		try {
			csvWriter.setRecordDelimiter('\n');
			csvWriter.writeRecord(new String[] { LOG_RECORD_PREFIX, text, Constants.M_FORM_DATA_ORA.format(System.currentTimeMillis()) });
			String csvOutput = sw.toString();
			safeFilePersistence.doAllWriteProcess(csvOutput.substring(0, csvOutput.length() - 1));
			log.debug(csvOutput);
		} catch (IOException e) {
			throw new CalvinoException(e);
		} finally {
			csvWriter.close();
		}
	}

	/**
	 * Parses the last DATA row from SafeFilePersistence back into TestRestoreData using the column
	 * positions written by estrai. IOException is rethrown as CalvinoRestoreException.
	 */
	@Override
	public TestRestoreData recoverInterruptedTest() throws CalvinoRestoreException {
		String lastDataRow = safeFilePersistence.getLastDataRow();
		TestRestoreData data = null;

		try {
			CsvReader reader = new CsvReader(new StringReader(lastDataRow), '|');
			try {
				reader.setRecordDelimiter('\n');
				// Turns off CsvReader's size limits so a row with many answer columns can still be
				// parsed.
				reader.setSafetySwitch(false);
				reader.readRecord();

				List<AnswerRestoreData> ardList = new ArrayList<>();
				int diQuantiCampiAvanzare=runtimeParameters.getAnswersNumber()+CAMPI_FISSI_PER_OGNI_RISPOSTA;
				// Steps by answersNumber + 4. With 4 answers, blocks start at 20, 28, 36 and so on
				// until the column count is reached.
				for (int i = 20; i < reader.getColumnCount(); i += diQuantiCampiAvanzare) { // le risposte iniziano dalla colonna 20
					ardList.add(filePersistenceUtils.extractAnswerRestoreData(this, reader, i, runtimeParameters.getAnswersNumber()));
				}

				// Column 12 is turned back into an ExamState through loadState, and the
				// temporary-file timestamp is always set to an empty string.
				data = TestRestoreData.builder().uuid(reader.get(1)).codiceFiscale(reader.get(2)).privacyCode(reader.get(3)).durataModuloCorrente(reader.get(4)).inizioEsame(reader.get(5)).module1Start(reader.get(6)).module2Start(reader.get(7)).fineEsame(reader.get(8)).mandatoryModuleId(reader.get(9)).module1Id(reader.get(10)).module2Id(reader.get(11)).restoredExamState(new ExamState().loadState(reader.get(12))).mandatoryModuleScore(reader.get(13)).module1Score(reader.get(14)).module2Score(reader.get(15)).lingua(reader.get(16)).extraTimeDsa(reader.get(17)).isEsameAnnullato(reader.get(19)).answers(ardList).timeOnlyTmpFileTimeStamp("").build();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new CalvinoRestoreException("IO exception in parsing csv", e);
		}

		return data;
	}

	public ITestHandler getTestHandler() {
		return testHandler;
	}

}
