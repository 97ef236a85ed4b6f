package it.calvino.cpd.restore;

import static it.calvino.cpd.ProgramDriver.*;

import it.calvino.cpd.Messages;
import it.calvino.cpd.gui.NoCutPasteTextArea.NoCutPasteTextArea;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.stream.Collectors;

import javax.swing.JRadioButton;

/**
 * Svolge una prova fino al punto dato e resta in attesa di essere terminato, come per un'interruzione di corrente.
 * Punti: "modulo" (a meta' del modulo comune, con una risposta aperta nel file temporaneo), "finita" (dopo il
 * codice fiscale), "fine" (tutti i moduli consegnati, pagina di fine prova), "annullata" (prova annullata).
 */
public class EsameInterrotto {

	public static void main(String[] args) throws Exception {
		avvia();
		finoAllaPrimaDomanda("INGLESE", "M2");
		// The option order as shown, printed below as ORDINE for the restore test to compare.
		String ordine = tutti(JRadioButton.class).stream().map(JRadioButton::getText).collect(Collectors.joining("|"));
		premi(attendi(JRadioButton.class, b -> b.getText().contains(">Roma<")));
		premi("VAI_AVANTI");
		attendiTesto("Domanda 2/3");
		// args[0] is required. An unknown value matches no case and stops right after question 2
		// is shown.
		switch (args[0]) {
		case "modulo":
			premi(attendi(JRadioButton.class, b -> b.getText().contains(">22<")));
			premi("VAI_AVANTI");
			NoCutPasteTextArea area = attendi(NoCutPasteTextArea.class, a -> a.isEditable());
			scrivi(area, "Testo da ripristinare");
			File tmp = new File(SALVATAGGI, "tmpQuestion.txt");
			// Polls for up to 90 s until the open answer reaches the temporary file.
			for (int i = 0; i < 90 && !tmp.exists(); i++)
				Thread.sleep(1000);
			break;
		case "finita":
			finoAllaPaginaFinale();
			break;
		case "fine":
			// Two modules. Only after the first CONSEGNA is there a waiting page with proceed.
			for (int modulo = 0; modulo < 2; modulo++) {
				premi("VAI_LISTA");
				rispondi(0);
				premi("CONSEGNA");
				if (modulo == 0) {
					attendiTesto("Attendi");
					premi("proceed");
				}
			}
			attendiTesto(Messages.getString("PannelloSomministraDomanda.finetestApplicazione1"));
			break;
		case "annullata":
			scorciatoia(KeyEvent.VK_A);
			password(PASSWORD);
			attendiTesto(Messages.getString("CodiceFiscaleForm.codiceFiscale"));
			break;
		}
		// The launching process reads these lines. PRONTO means the state is reached, and the
		// flush makes sure it is seen.
		System.out.println("ORDINE " + ordine);
		System.out.println("PRONTO");
		System.out.flush();
		// Waits until the process is killed from outside.
		Thread.sleep(Long.MAX_VALUE);
	}
}
