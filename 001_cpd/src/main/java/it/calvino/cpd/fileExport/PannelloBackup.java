/*
 * Lets the operator pick a destination directory in a save dialog, hands it to the exporter to
 * write the backup, and reports the outcome through password-protected dialogs. The chooser is
 * limited to directories by removing the default filters and installing DirectoryFilter. On
 * approval, the chosen path is stored in a static field before exporting. A null export result is
 * shown as an error. Otherwise a centered, non-editable text pane lists the saved file name.
 * Cancel and chooser errors each produce their own message.
 */
package it.calvino.cpd.fileExport;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.gui.factory.IDialogFactory;
import it.calvino.cpd.gui.global.RootPaneReference;
import it.calvino.cpd.gui.utils.WrapEditorKit;
import it.calvino.cpd.interfaces.IExporter;

import java.awt.Container;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.springframework.beans.factory.annotation.Autowired;

public class PannelloBackup {

	/**
	 * Resolved once when the class is initialized, so the root pane container must already be
	 * available then; it is used only as the chooser's parent.
	 */
	private static Container tpm = (Container) RootPaneReference.getInstance().getRootPaneContainer();

	private IExporter exporter;

	@Autowired
	private IDialogFactory passwordProtectedDialogFactory;

	/**
	 * Static and public, so the last approved folder is visible to other code; it is set before
	 * the export runs, even if the export then fails.
	 */
	public static String pathBackup;


    @Autowired
	public void setExporter(IExporter exporter) {
		this.exporter = exporter;
	}

	public void apri() {

		JFileChooser chooser = new JFileChooser("/", FileSystemView.getFileSystemView());

		// On Windows the chooser is moved one level up from its "/" starting directory.
		if (System.getProperty("os.name").startsWith("Windows")) {
			chooser.changeToParentDirectory();
		}

		chooser.setDialogTitle(Messages.getString("PannelloManutenzione.destinazioneCopiaSicurezza"));
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		// Every default filter, including the accept-all one, is removed so DirectoryFilter is the
		// only choice offered.
		FileFilter[] aListFilter = chooser.getChoosableFileFilters();

		for (int i = 0; i < aListFilter.length; i++) {
			chooser.removeChoosableFileFilter(aListFilter[i]);
		}

		chooser.setFileFilter(new DirectoryFilter());

		// A null approve-button text keeps the chooser's own label for the save dialog type.
		int retVal = chooser.showDialog(tpm, null);

		Container contentPane = RootPaneReference.getInstance().getRootPaneContainer().getContentPane();
		switch(retVal) {
			case JFileChooser.ERROR_OPTION : {
				passwordProtectedDialogFactory.showLargerMessageDialog(contentPane, Messages
					.getString("PannelloManutenzione.ERRORE"),
						Messages.getString("PannelloManutenzione.impossibileCreareCopia"),
						JOptionPane.ERROR_MESSAGE);
				break;
			}
			case JFileChooser.APPROVE_OPTION : {
				File selectedFile = chooser.getSelectedFile();
				pathBackup = selectedFile.getAbsolutePath();
				// The exporter's result is shown to the user as the saved file name; null means
				// the backup failed.
				String backupResult = exporter.eseguiBackupExternal(selectedFile);

				if (backupResult == null) {

					passwordProtectedDialogFactory.showLargerMessageDialog(contentPane, Messages
							.getString("PannelloManutenzione.ERRORE"),
				    		Messages.getString("PannelloManutenzione.impossibileCreareCopia"),
				     		JOptionPane.ERROR_MESSAGE);
					break;
				}
				

				JTextPane jtp = new JTextPane();
				jtp.setEditorKit(new WrapEditorKit());
				JScrollPane jsp = new JScrollPane(jtp);
				jsp.setPreferredSize(new Dimension(600, 250));
				jsp.setBorder(BorderFactory.createEmptyBorder());
				jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

				jtp.setFont(ArchivioFont.ARIAL_26_BOLD);
				StyledDocument doc = jtp.getStyledDocument();
				SimpleAttributeSet center = new SimpleAttributeSet();
				StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
				// Center alignment is applied while the document is still empty, so the text set
				// below inherits the centered paragraph style.
				doc.setParagraphAttributes(0, doc.getLength(), center, false);

				String messaggio = Messages.getString("PannelloManutenzione.successo") + "\nIl candidato ha terminato la prova. \nNome del file salvato:\n" + backupResult;

				jtp.setText(messaggio);
				jtp.setEditable(false);

				JPanel pannello = new JPanel();
				pannello.add(jsp);

				pannello.setPreferredSize(new Dimension(700, 300));
				passwordProtectedDialogFactory.showMessageDialog(contentPane, Messages
						.getString("PannelloManutenzione.INFO"), pannello,
						JOptionPane.INFORMATION_MESSAGE);
				break;
			}
			case JFileChooser.CANCEL_OPTION : {
				passwordProtectedDialogFactory.showLargerMessageDialog(contentPane, Messages
					.getString("PannelloManutenzione.ATTENZIONE"),
						Messages.getString("PannelloManutenzione.operazioneAnnullata"),
						JOptionPane.ERROR_MESSAGE);
				break;
			}
		}
	}
}
