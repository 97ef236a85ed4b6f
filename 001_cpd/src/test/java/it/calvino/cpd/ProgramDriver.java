package it.calvino.cpd;

import static org.junit.Assert.fail;

import it.calvino.cpd.starter.TestStarter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.io.FileUtils;

/**
 * Avvia il programma come fa l'utente (TestStarter.main) e lo guida attraverso i suoi componenti Swing.
 */
public class ProgramDriver {

	private static final long ATTESA_MS = 30000;

	public static final File SALVATAGGI = new File(System.getenv("HOME"), ".cpd");

	/** Avvia il programma dalla sua main, senza salvataggi precedenti, con la password della prova di esempio. */
	public static void avvia(String... altriArgomenti) throws Exception {
		FileUtils.deleteDirectory(SALVATAGGI);
		List<String> args = new ArrayList<>(List.of("-p", "esempio", "--kioskoff"));
		args.addAll(List.of(altriArgomenti));
		TestStarter.main(args.toArray(new String[0]));
	}

	/** Attende un componente visibile del tipo dato che soddisfa la condizione. */
	public static <T extends Component> T attendi(Class<T> tipo, Predicate<T> condizione) throws Exception {
		long fine = System.currentTimeMillis() + ATTESA_MS;
		while (System.currentTimeMillis() < fine) {
			AtomicReference<T> trovato = new AtomicReference<>();
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w.isShowing())
						cerca(w, tipo, condizione, trovato);
			});
			if (trovato.get() != null)
				return trovato.get();
			Thread.sleep(200);
		}
		fail("Componente " + tipo.getSimpleName() + " non trovato");
		return null;
	}

	private static <T extends Component> void cerca(Component c, Class<T> tipo, Predicate<T> condizione,
			AtomicReference<T> trovato) {
		if (trovato.get() != null || !c.isShowing())
			return;
		if (tipo.isInstance(c) && condizione.test(tipo.cast(c))) {
			trovato.set(tipo.cast(c));
			return;
		}
		if (c instanceof Container)
			for (Component figlio : ((Container) c).getComponents())
				cerca(figlio, tipo, condizione, trovato);
	}

	/** Attende un testo (etichetta, area, pagina html) che contiene la stringa data. */
	public static Component attendiTesto(String testo) throws Exception {
		return attendi(Component.class, c -> testoDi(c).contains(testo));
	}

	public static String testoDi(Component c) {
		if (c instanceof JLabel)
			return String.valueOf(((JLabel) c).getText());
		if (c instanceof JTextComponent)
			return String.valueOf(((JTextComponent) c).getText());
		return "";
	}

	/** Preme il bottone con il nome dato, come un clic dell'utente. */
	public static void premi(String nome) throws Exception {
		premi(attendi(AbstractButton.class, b -> nome.equals(b.getName()) || nome.equals(b.getText())));
	}

	public static void premi(AbstractButton bottone) {
		SwingUtilities.invokeLater(bottone::doClick);
	}
}
