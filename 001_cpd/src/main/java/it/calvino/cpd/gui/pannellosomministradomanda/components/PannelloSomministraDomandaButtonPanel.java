/*
 * Builds the one-row navigation bar under a question and wires its buttons to the shared action
 * listener. Spring creates it lazily and injects its three dependencies before postConstruct runs.
 * postConstruct lays out the buttons, so the setters work only after that call. The back and
 * forward buttons come from the user-navigation bean, and the cancel and list buttons are built
 * here.
 */
package it.calvino.cpd.gui.pannellosomministradomanda.components;

import it.calvino.cpd.gui.TestButton;
import it.calvino.cpd.gui.factory.ButtonFactory;
import it.calvino.cpd.gui.pannellosomministradomanda.IPannelloSomministraDomandaActionListener;
import it.calvino.cpd.gui.usernavigation.IUserNavigation;
import it.calvino.cpd.interfaces.IQuestionsRepository;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.annotation.PostConstruct;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class PannelloSomministraDomandaButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JButton btnBack;
	private JButton btnAnnulla;
	private JButton btnLista;
	private TestButton btnFrwd;

	@Autowired
	private IPannelloSomministraDomandaActionListener pannelloSomministraDomandaActionListener;

	@Autowired
	private IQuestionsRepository questionsRepository;

	@Autowired
	private IUserNavigation userNavigation;

	@PostConstruct
	public void postConstruct() {
		// With the row count fixed at 1, GridLayout ignores the column count, so the three or four
		// buttons share the width equally.
		setLayout(new GridLayout(1, 3));
		setMaximumSize(new Dimension(10000, 70));
		setPreferredSize(new Dimension(600, 70));
		// The height stays at 70 pixels while the width may shrink or grow freely.
		setMinimumSize(new Dimension(1, 70));

		// pulsante indietro
		this.btnBack = userNavigation.getBtnBack();
		this.btnBack.setFocusable(false);
		ButtonFactory.addButton(this, btnBack, TestButton.ButtonActions.TORNA_INDIETRO, pannelloSomministraDomandaActionListener);

		// pulsante annulla
		btnAnnulla = new TestButton( "images/cancella-risposta.png", "images/cancella-risposta-roll.png", "images/cancella-risposta-pressed.png",
				TestButton.ButtonActions.ANNULLA.name());
		btnAnnulla.setFocusable(false);

		// The cancel button is always created, so setBtnAnnullaEnabled still has a target. It is
		// added to the bar only when the exam has a question that is not open; otherwise the bar
		// holds three buttons.
		if(!questionsRepository.getExamInstance().hasOnlyOpenQuestions()){
			ButtonFactory.addButton(this, btnAnnulla, TestButton.ButtonActions.ANNULLA, pannelloSomministraDomandaActionListener);
		}
		// pulsante lista
		btnLista = new TestButton("images/pagina-riepilogo.png", "images/pagina-riepilogo-roll.png", "images/pagina-riepilogo-pressed.png",
				TestButton.ButtonActions.VAI_LISTA.name());
		btnLista.setFocusable(false);
		ButtonFactory.addButton(this, btnLista, TestButton.ButtonActions.VAI_LISTA, pannelloSomministraDomandaActionListener);

		// pulsante avanti
		this.btnFrwd = userNavigation.getBtnFrwd();
		this.btnFrwd.setFocusable(false);
		ButtonFactory.addButton(this, btnFrwd, TestButton.ButtonActions.VAI_AVANTI, pannelloSomministraDomandaActionListener);

	}
	
	public void setBtnBackEnabled(boolean enabled){
		this.btnBack.setEnabled(enabled);		
	}

	public void setBtnAnnullaEnabled(boolean enabled){
		this.btnAnnulla.setEnabled(enabled);		
	}
	
	/**
	 * Acts on the forward button taken from the navigation bean in postConstruct, so it must not
	 * be called before that.
	 */
	public void setBtnFwdIcons(String image, String imageRollover){
		this.btnFrwd.setIcons(image,imageRollover);
	}
}
