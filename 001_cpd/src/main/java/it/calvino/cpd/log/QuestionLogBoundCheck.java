/*
 * Writes a log entry for each move between exam questions, except in read-only mode. It reads the
 * current pointer from the question-state bean, which navigation has already updated. From the
 * direction it rebuilds the previous position, turns positions into question ids through the
 * current-module questions bean, and sends the message to the exam DAO. Backward moves and jumps
 * outside the valid range raise CalvinoException instead of logging.
 */
package it.calvino.cpd.log;

import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.gui.utils.DomandeModuleCorrente;
import it.calvino.cpd.interfaces.ILogNavigationWithBoundCheck;
import it.calvino.cpd.interfaces.INavigationLog;
import it.calvino.cpd.interfaces.IProvaEsameDAO;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.interfaces.IStatoDomande;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * implements {@link ILogNavigationWithBoundCheck}
 *
 */
public class QuestionLogBoundCheck implements ILogNavigationWithBoundCheck, INavigationLog {

	@Autowired
	private IProvaEsameDAO provaEsameDAO;

	@Autowired
	private DomandeModuleCorrente domandeModuleCorrente;

	@Autowired
	private IStatoDomande accessoDomandaCorrente;

	@Autowired
	IRuntimeExam runtimeExam;
	/**
	 * Logga gli spostamenti dell'utente tra una domanda e l'altra. Verifica che
	 * i parametri passati corrispondano ad indici validi nell'array di domande
	 * 
	 * @param direction
	 */
	@Override
	public void logWithArrayBoundsCheck(NavDirection direction) {
		if(runtimeExam.isReadOnlyMode()){
			return;	//log disabled on ReadOnly mode
		}
		int pointer = accessoDomandaCorrente.getPointer();
    	
        switch (direction) {
            case AVANTI:
            	// AVANTI assumes the pointer has already advanced by one, so the previous position
            	// is pointer - 1; for example, pointer 4 logs a move from position 3.
            	int oldPointer = pointer - 1;
                String logMsg = NAVIGATION_LOG.FORWARD + " - not saved - from (" 
                		+ domandeModuleCorrente.pointerToQuestionId(oldPointer) 
                		+ ", position " + oldPointer + ") to ";
                // A pointer past the question count, such as 11 with 10 questions, means the move
                // reached the summary page.
                logMsg += (pointer <= domandeModuleCorrente.getNumeroDomande())? 
                		domandeModuleCorrente.pointerToQuestionId(pointer) : "summary";
                provaEsameDAO.log(logMsg);
                break;
            case INDIETRO:
                // After moving back, the pointer must stay at 1 or more, and the origin is rebuilt
                // as pointer + 1.
                if (pointer > 0) {
                    provaEsameDAO.log(NAVIGATION_LOG.BACK + " - not saved - from ("+
                    		domandeModuleCorrente.pointerToQuestionId(pointer + 1)
                    		+ ", position "+ (pointer + 1)
                    		+") to " +
                    		domandeModuleCorrente.pointerToQuestionId(pointer) );
                } else {
                    throw new CalvinoException("Trying to go to question number " + pointer);
                }
                break;
            case SPECIFIC:
                // Jumps start from the summary and must land within 1 to getNumeroDomande(), so
                // positions are 1-based here.
                if (pointer <= domandeModuleCorrente.getNumeroDomande() && pointer > 0) {
                    provaEsameDAO.log(NAVIGATION_LOG.JUMP + " - from summary to (" 
                    		+ domandeModuleCorrente.pointerToQuestionId(pointer)+ ", position "+ pointer+")");
                } else {
                    throw new CalvinoException("Trying to go to question number " + pointer);
                }
                break;
            default:
                break;
        }
    }

}
