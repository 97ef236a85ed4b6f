/*
 * Builds the screen shown after an exam has been restored. When isError is false, it reads the
 * restored exam state and the current module, picks a localized HTML message that depends on the
 * recovery mode and the exam state, and adds a proceed button wired to the caller's listener. When
 * isError is true, it shows a red error title, the error text and a footer asking the user to
 * close the application, with no button. In both cases the title goes north, the body in the
 * centre, and either the button or the footer at the bottom.
 */
package it.calvino.cpd.gui.panels;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Constants;
import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.interfaces.IExamState;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.runtime.IRuntimeModule;
import it.calvino.cpd.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PannelloRecupero extends JPanel {
        
    
    private static final Logger log = LoggerFactory.getLogger(PannelloRecupero.class);
    private static final long serialVersionUID = -3739220558170814098L;

    public PannelloRecupero(ActionListener actionListener,IRuntimeExam runtimeExam,RuntimeParameters runtimeParameters, String errorMessage,Boolean isError) {
        super();
        this.setLayout(new BorderLayout());
        JPanel card1 = new JPanel(new BorderLayout());
        
        
        
        
        JLabel titleLabel = new JLabel();
        titleLabel.setFont(ArchivioFont.ARIAL_BOLD_36);
        titleLabel.setVerticalAlignment(JLabel.TOP);
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel bodyLabel = new JLabel();
        bodyLabel.setFont(ArchivioFont.ARIAL_BOLD_22);
        bodyLabel.setVerticalAlignment(JLabel.TOP);
        bodyLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // isError is a Boolean that gets unboxed here, so it must not be null.
        if(!isError) {
        	IRuntimeModule currentRuntimeModule = runtimeExam.getCurrentRuntimeModule();
            IExamState restoredExamState = runtimeExam.getRestoredExamState();
            
            titleLabel.setText(Messages.getString("PannelloRecupero.titolo"));
            
            // Any recovery mode other than SHOW_ALL_EXAM falls to the else branch.
            if (runtimeParameters.getRecoveryMode().equals(Constants.RecoveryMode.SHOW_ALL_EXAM)) {
            	log.info("Caso SHOW_ALL_EXAM - Monomodulo. Stato dell'esame: "+restoredExamState.getExamState());
            	// The duration is in minutes and the read-only time in seconds, both taken from
            	// the current module.
            	int minuti = currentRuntimeModule.getDurationTime();
            	Integer secondiReadOnly = currentRuntimeModule.getDurationReadOnly();
                // Exactly one runtime module marks a single-module exam; any other count is
                // treated as a multi-module exam.
                if (runtimeExam.getRuntimeModules().size() == 1) {//è un'ssm
                	if(restoredExamState.getExamState().equals(IExamState.PossibleExamStates.SVOLGIMENTO_MODULO)) {//dentro al quiz ed è un'ssm
                		String readOnlyTime = Utils.fromSecondsToMinutesAndSeconds(secondiReadOnly);
                        bodyLabel.setText(Messages.getStringParams("PannelloRecupero.info",
                                new Object[] { readOnlyTime, Utils.formattaSingolareOPlurale(minuti, "minuti") }));
                	}else {//esame monomodulo chiuso
                		// Any restored state other than an in-progress module is shown as a closed
                		// exam, with no parameters in the message.
                		bodyLabel.setText(Messages.getStringParams("PannelloRecupero.chiusa",new Object[] {}));
                	}
                }else {//multimodulo
                	log.info("Caso SHOW_ALL_EXAM - Multimodulo. Stato dell'esame: "+restoredExamState.getExamState());
                	// The table is built as an HTML string and passed as the single parameter of
                	// the multi-module message.
                	String tableModuli = "<table style=\"width:100%; border: black solid 1px;\">";
                	tableModuli += "<tr style=\"border-bottom: 1px solid black\">"
                				+ "<th>Modulo</th>"
                				+ "<th>Durata Consultazione</th>"
                				+ "<th>Minuti disponibili</th>"
                				+ "</tr>";
                	// Runs from module 0 up to and including the restored module, so the table
                	// lists only modules already reached. For example, a module number of 2 gives
                	// three rows, which requires at least three runtime modules.
                	for(int i = 0; i <= runtimeExam.getRestoredExamState().getModuleNumber(); i++) {
                		IRuntimeModule rm = runtimeExam.getRuntimeModules().get(i);
                		// Only the restored module, and only while it is in progress, is drawn in
                		// red with its available minutes.
                		if((i == runtimeExam.getRestoredExamState().getModuleNumber())//è trà i moduli quello ripristinato
                				&& (runtimeExam.getRestoredExamState().getExamState().equals(IExamState.PossibleExamStates.SVOLGIMENTO_MODULO))) {//quello aperto e quindi colorato
                			tableModuli += "<tr style=\"color:red;text-align:center\">"
                						+ "<td>"+rm.getModule().getDescription()+"</td>"
                						+ "<td>"+Utils.fromSecondsToMinutesAndSeconds(rm.getDurationReadOnly())+"</td>"
                						+ "<td>"+Utils.formattaSingolareOPlurale(rm.getDurationTime(), "minuti")+"</td>"
                						+ "</tr>";
                		}else {
                			// Earlier modules, and the restored one when it is not in progress,
                			// always show 0 minutes available.
                			tableModuli += "<tr style=\"text-align:center\">"
                						+ "<td>"+rm.getModule().getDescription()+"</td>"
                						+ "<td>"+Utils.fromSecondsToMinutesAndSeconds(rm.getDurationReadOnly())+"</td>"
                						+ "<td>"+0+" minuti</td>"
                						+ "</tr>";
                		}
                	}
                	tableModuli += "</table>";
                	bodyLabel.setText(Messages.getStringParams("PannelloRecupero.multimodulo", new Object[] {tableModuli}));
                }
            } else {//caso SHOW_ONLY_MODULE
                log.info("Caso SHOW_ONLY_MODULE. Stato dell'esame: "+restoredExamState.getExamState());
            	
            	// Each handled state sets the body text; any other state throws, so the panel is
            	// never built.
            	switch (restoredExamState.getExamState()) {
                    case ANNULLATO_ESAME:{
                        bodyLabel.setText(Messages.getStringParams("PannelloRecupero.ssm.annullato",new Object[] {}));
                    }
                    break;
                case TERMINATO_ESAME:{
                	// When the result page is skipped, the finished message without a score is
                	// used.
                	boolean skipResult = runtimeParameters.isSkipResultPage();
                	String msg= skipResult?Messages.getStringParams("PannelloRecupero.ssm.finished.no.punteggio",new Object[] {}):Messages.getStringParams("PannelloRecupero.ssm.finished",new Object[] {});
                	bodyLabel.setText(msg);
                }
                    break;
                case SVOLGIMENTO_MODULO:{
                    // The description, read-only time and minutes all come from the module at the
                    // restored index.
                    IRuntimeModule moduleInEditing = runtimeExam.getRuntimeModules().get(restoredExamState.getModuleNumber());
                    bodyLabel.setText(Messages.getStringParams("PannelloRecupero.ssm.editing", new Object[]{moduleInEditing.getModule().getDescription(), 
                    		Utils.fromSecondsToMinutesAndSeconds(moduleInEditing.getDurationReadOnly()),
                            Utils.formattaSingolareOPlurale(moduleInEditing.getDurationTime(), "minuti")}));
                }
                    break;
                case TERMINATO_MODULO:{
                    // The message names the next module, so a restored index of 0 describes module
                    // 1. This assumes a later module exists in the list.
                    IRuntimeModule moduleToStart = runtimeExam.getRuntimeModules().get(restoredExamState.getModuleNumber()+1);
                    bodyLabel.setText(Messages.getStringParams("PannelloRecupero.ssm.module.terminated", new Object[]{moduleToStart.getModule().getDescription()}));
                } 
                    break;
                default:
                    throw new CalvinoException("Sono in uno stato non gestito: " + restoredExamState.getExamState());
                }
            }
            TestButton proceedButton = new TestButton(
                    "images/procedi.png",
                    "images/procedi-roll.png",
                    "images/procedi-pressed.png", "proceed");

            // The click is handled only by the caller's listener; the panel attaches no action of
            // its own.
            proceedButton.addActionListener(actionListener);
            proceedButton.setHorizontalAlignment(JButton.CENTER);

            JPanel buttonsPanel = new JPanel();
            buttonsPanel.add(proceedButton);

            card1.add(buttonsPanel,BorderLayout.SOUTH);
        }else {
        	// This title is a fixed string rather than a localized message.
        	titleLabel.setText("Errore nella procedura di ripristino");
        	titleLabel.setForeground(Color.red);
        	bodyLabel.setText(Messages.getStringParams("PannelloRecupero.error",new Object[] {errorMessage}));
        	JLabel footerLabel = new JLabel("Chiudere l'applicativo");
        	footerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        	footerLabel.setFont(ArchivioFont.ARIAL_BOLD_18);
        	card1.add(footerLabel,BorderLayout.SOUTH);
        }
        // The body and title are added after both branches, so the error case and the normal case
        // share the same layout.
        card1.add(bodyLabel,BorderLayout.CENTER);
        card1.add(titleLabel,BorderLayout.NORTH);
        this.add(card1,BorderLayout.CENTER);
    }

}
