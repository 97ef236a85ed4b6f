/*
 * Shows a final page with a centred prompt and a large button, both labelled with the same
 * localized backup text. Pressing the button asks the injected BeanFactory for a backup panel,
 * opens it, and then requests focus back for this page.
 */
package it.calvino.cpd.gui.panels;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.Messages;
import it.calvino.cpd.springconfig.BeanFactory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;

public class PaginaFinaleConTastoBackup extends JPanel implements ActionListener {

	
	private static final long serialVersionUID = -5244985068891349507L;

	private static final String ETICHETTA_BACKUP = "PannelloManutenzione.backup_e_basta";
	
	/**
	 * Filled by Spring field injection after the constructor has run, so it is only used in the
	 * click handler and not during construction.
	 */
	@Autowired
	private BeanFactory cpdFactory;
	
	public PaginaFinaleConTastoBackup() {
		super();
		this.setLayout(new BorderLayout());
		JPanel contenitore = new JPanel();
		
		contenitore.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		JLabel comp = new JLabel("Premere il tasto \"" + Messages.getString(ETICHETTA_BACKUP) + "\" per eseguire il backup");
		comp.setFont(ArchivioFont.ARIAL_BOLD_28);
		// The 20-pixel bottom inset separates the prompt from the button; the same constraints
		// object is reused for the button, so it keeps that inset and only gridy changes.
		gbc.gridx = 0; gbc.gridy = 0; gbc.insets = new Insets(0, 0, 20, 0); contenitore.add(comp, gbc);
		JButton backupButton = new JButton(Messages.getString(ETICHETTA_BACKUP));
		backupButton.setFont(backupButton.getFont().deriveFont(Font.BOLD, 28));
		backupButton.addActionListener(this);
		gbc.gridy = 1;contenitore.add(backupButton, gbc);
		this.add(contenitore,BorderLayout.CENTER);
		
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		cpdFactory.createPannelloBackup().apri();
		// Focus is requested back on this page after apri returns.
		this.requestFocusInWindow();
	}

	

}
