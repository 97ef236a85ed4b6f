/*
 * Handles a request to close the application, either from the window's close button or from a
 * direct call, after first clearing the clipboard. In read-only mode it only logs the request.
 * Otherwise, on the last post-exam page with a backup path set, it asks for a plain confirmation
 * and, on yes, may open the backup folder before exiting. In every other case it asks for a
 * password-protected confirmation and exits on yes.
 */
package it.calvino.cpd.gui;

import it.calvino.cpd.CommonExitClass;
import it.calvino.cpd.Messages;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.fileExport.PannelloBackup;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.interfaces.IRuntimeExam;
import it.calvino.cpd.utils.Utils;

import java.awt.Desktop;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Gestisce la richiesta di chiusura applicativo mediante apposita X in alto a destra.
 *
 */
public class WindowClosingListener extends WindowAdapter {
	
	private static final Logger log = LoggerFactory.getLogger(WindowClosingListener.class);

	@Autowired
	private IRuntimeExam runtimeExam;
		
	@Autowired
	private TestPanelManager testPanelManager;

	@Autowired
	private IDialogFactory passwordProtectedDialogFactory;
		
	@Autowired
	private RuntimeParameters runtimeParameters;
	
	@Override
	public void windowClosing(WindowEvent event){
		handleChiusuraApplicativo();
	}
	
	public void handleChiusuraApplicativo() {
		
		// Azzeramento della clipboard
		Utils.resetClipboard();
		
		if(!runtimeExam.isReadOnlyMode()) {
			
			// The response stays -1 unless the plain confirmation dialog was shown, so the exit
			// block below runs only on that path; the password path exits from its own callback.
			int response = -1;
			boolean isOpenBackupDirectoryModeActive = runtimeParameters.isOpenBackupDirectoryModeActive();
			
			
			if(testPanelManager.getCurrentPostExamPage().equals(TestPanelManager.PostExamPages.LAST_PAGE_WITH_BACKUP_BUTTON)) {

				String msgChiusura = isOpenBackupDirectoryModeActive ?
						Messages.getString("TestListener.attenzioneChiusuraApplicativoConAperturaDirDiBackup") 
						: Messages.getString("TestListener.attenzioneChiusuraApplicativoSenzaAperturaDirDiBackup");
				
				// Without a backup path there is no folder to open, so the password-protected
				// route is used instead.
				if(PannelloBackup.pathBackup!=null) {
					response = passwordProtectedDialogFactory.showConfirmDialog(
							Messages.getString("PannelloManutenzione.ATTENZIONE"),
							msgChiusura);
				}
				else {
					handleChiusuraApplicativoSenzaBackup();
				}
			}

			else {
				handleChiusuraApplicativoSenzaBackup();
			}
			
			if(response == JOptionPane.YES_OPTION) {

				if(isOpenBackupDirectoryModeActive) {
					try {
						Desktop.getDesktop().open(new File(PannelloBackup.pathBackup));
					} catch (IOException e) {
						// A failure to open the folder aborts the closing with an unchecked
						// exception, so userRequest is not reached.
						throw new CalvinoException(Messages.getString("Backup.erroreAperturaDirectory"));
					}
				}
				
				CommonExitClass.userRequest();
			}
		}
		else {
			log.debug("Invoked exit in ReadOnlyMode");
		}
	}

	private void handleChiusuraApplicativoSenzaBackup() {

		passwordProtectedDialogFactory.showPasswordConfirmDialog(
				Messages.getString("PannelloManutenzione.ATTENZIONE"), 
				Messages.getString("TestListener.attenzioneChiusuraApplicativoSenzaBackup"), 
				response -> {
					// The exit happens inside the callback, and any other answer leaves the
					// application open.
					if(response.equals(JOptionPane.YES_OPTION)) {
						CommonExitClass.userRequest();
					}
				});
	}
	
}
