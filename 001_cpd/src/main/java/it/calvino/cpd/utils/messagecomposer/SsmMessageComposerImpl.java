/*
 * Builds the HTML exam-instructions message from localized strings. composeMessage picks a builder
 * by module count; both builders add the same common part and wrap the text in an Arial html body.
 */
package it.calvino.cpd.utils.messagecomposer;

import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.TestHandler;
import it.calvino.cpd.interfaces.IQuestionsRepository;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.repository.domain.Exam;
import it.calvino.cpd.utils.Utils;

import org.springframework.beans.factory.annotation.Autowired;

public class SsmMessageComposerImpl implements MessageComposer {

	@Autowired
	private TestHandler testHandler;

    @Autowired
	private RuntimeParameters runtimeParameters;

	@Autowired
	private IRuntimeExam runtimeExam;
	
	@Autowired
	private IQuestionsRepository questionsRepository; 

	@Override
	public String composeMessage(String codAccesso) {
		
		// With several modules the static text is used; otherwise the loaded durations fill the message
		if (runtimeExam.getRuntimeModules().size() > 1) {
			return generaMessaggioStatico();
		} else {
			return generaMessaggioTempoCaricato();
		}
	}
	
	/**
	 * Two separate flags pick the keys: special time picks the DSA variant of InfoProva-2, and the
	 * DSA flag picks the variant of InfoProva-2.1.
	 */
	private String generaMessaggioStatico() {
		return "<html><body style=\"font-family:'Arial'\">"+
			Messages.getString(testHandler.isSpecialTimeRequired()? "InfoProva-2-DSA" : "InfoProva-2") +
			Messages.getString(testHandler.isDsa()? "InfoProva-2.1-DSA" : "InfoProva-2.1") +
			commonMessagePart() +
			"</body></html>";
	}
	
	private String generaMessaggioTempoCaricato() {
		
		Exam examInstance = questionsRepository.getExamInstance();
		
		return "<html><body style=\"font-family:'Arial'\">"+
			stringa2Parametrica(examInstance) +
			stringa2_1Parametrica() +
			commonMessagePart() +
			"</body></html>";
	}
	
	/**
	 * Both builders use this part; the eight strings are joined in a fixed order with no
	 * separator, so any spacing or markup must be inside the strings.
	 */
	public String commonMessagePart(){
		return Messages.getString("InfoProva-6") +
			Messages.getString("InfoProva-8") + 
			Messages.getString("InfoProva-11") +
			Messages.getString("InfoProva-9-b") + 
			Messages.getString("InfoProva-9-c") +		
			Messages.getString("InfoProva-10-b") +		
			Messages.getString("InfoProva-12") + 
			Messages.getString("InfoProva-13");
	}
	
	public String stringa2_1Parametrica() {
		// The current module duration goes into the message unchanged, unlike the instruction
		// time, which is converted from seconds.
		return Messages.getStringParams("InfoProva-2.1-dinamico", new Object[]{runtimeExam.getCurrentModuleDurationTime()});
	}
	
	/**
	 * Both branches use the same key; special time picks the DSA instructions duration instead of
	 * the standard one.
	 */
	public String stringa2Parametrica(Exam examInstance) {
		return !testHandler.isSpecialTimeRequired() ?
         Messages.getStringParams("InfoProva-2-dinamico", new Object[]{Utils.fromSecondsToMinutesAndSeconds(examInstance.getInstructionsDuration())}) :
		 Messages.getStringParams("InfoProva-2-dinamico", new Object[]{Utils.fromSecondsToMinutesAndSeconds(examInstance.getDsaInstructionsDuration())});
	}

}
