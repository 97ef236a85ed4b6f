package it.calvino.cpd;

import static org.junit.Assert.fail;

import it.calvino.cpd.starter.TestStarter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.io.FileUtils;

/**
 * Avvia il programma come fa l'utente (TestStarter.main) e lo guida attraverso i suoi componenti Swing.
 */
public class ProgramDriver {

	/**
	 * This is the default wait for components and dialogs, polled every 200 ms.
	 */
	private static final long ATTESA_MS = 30000;

	/**
	 * The save folder lives under the user's HOME, so tests share it and must clear it to start
	 * fresh.
	 */
	public static final File SALVATAGGI = new File(System.getenv("HOME"), ".cpd/salvataggio");

	public static final String PASSWORD = "esempio";

	/** Avvia il programma dalla sua main, senza salvataggi precedenti, con la password della prova di esempio. */
	public static void avvia(String... altriArgomenti) throws Exception {
		// Deleting the saves makes the program start a new test instead of offering recovery.
		FileUtils.deleteDirectory(SALVATAGGI);
		riavvia(altriArgomenti);
	}

	/** Avvia il programma dalla sua main lasciando i salvataggi presenti. */
	public static void riavvia(String... altriArgomenti) throws Exception {
		// Every start passes the sample test password and turns kiosk mode off; extra arguments
		// follow these.
		List<String> args = new ArrayList<>(List.of("-p", PASSWORD, "--kioskoff"));
		args.addAll(List.of(altriArgomenti));
		TestStarter.main(args.toArray(new String[0]));
	}

	/** Riavvia il programma sui salvataggi presenti e sceglie il ripristino della prova interrotta. */
	public static void ripristina() throws Exception {
		riavvia();
		// The recovery offer appears only when the saves hold an interrupted test.
		attendiTesto("interrotta");
		premi("recovery");
		password(PASSWORD);
		rispondi(0);
	}

	/**
	 * Svolge in un altro processo la prova di EsameInterrotto fino al punto dato e poi lo termina di colpo;
	 * restituisce l'ordine delle risposte della prima domanda.
	 */
	public static String interrompi(String punto) throws Exception {
		FileUtils.deleteDirectory(SALVATAGGI);
		// The child uses the same Java runtime and class path as the test, so it runs the same
		// classes.
		List<String> comando = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path")));
		// le impostazioni della prova date dal test valgono anche per il processo
		System.getProperties().stringPropertyNames().stream().filter(k -> k.startsWith("config."))
				.forEach(k -> comando.add("-D" + k + "=" + System.getProperty(k)));
		comando.addAll(List.of("it.calvino.cpd.restore.EsameInterrotto", punto));
		// Stderr is merged into stdout so one reader drains both and the child cannot block on a
		// full pipe.
		Process processo = new ProcessBuilder(comando).redirectErrorStream(true).start();
		try (java.io.BufferedReader uscita = new java.io.BufferedReader(
				new java.io.InputStreamReader(processo.getInputStream()))) {
			String ordine = null;
			// The child may print several ORDINE lines; the last one before PRONTO wins, or null
			// if there is none.
			for (String riga; (riga = uscita.readLine()) != null;) {
				if (riga.startsWith("ORDINE "))
					ordine = riga.substring(7);
				if (riga.equals("PRONTO"))
					return ordine;
			}
			// End of output without PRONTO means the child exited before the requested point.
			fail("La prova da interrompere si e' chiusa prima del punto " + punto);
			return null;
		} finally {
			// The child is always killed, even after PRONTO, to mimic an abrupt stop; waitFor
			// ensures it is gone before the saves are read.
			processo.destroyForcibly().waitFor();
		}
	}

	/** Attende un componente visibile del tipo dato che soddisfa la condizione. */
	public static <T extends Component> T attendi(Class<T> tipo, Predicate<T> condizione) throws Exception {
		return attendi(tipo, condizione, ATTESA_MS);
	}

	public static <T extends Component> T attendi(Class<T> tipo, Predicate<T> condizione, long attesaMs)
			throws Exception {
		long fine = System.currentTimeMillis() + attesaMs;
		while (System.currentTimeMillis() < fine) {
			T trovato = cerca(tipo, condizione);
			if (trovato != null)
				return trovato;
			Thread.sleep(200);
		}
		// On timeout, the failure lists every visible label and text, so the message shows which
		// page was on screen.
		StringBuilder pagina = new StringBuilder();
		for (Component c : tutti(Component.class))
			if (!testoDi(c).isEmpty())
				pagina.append(" [").append(testoDi(c).replaceAll("\\s+", " ")).append(']');
		fail("Componente " + tipo.getSimpleName() + " non trovato; la pagina mostra:" + pagina);
		return null;
	}

	/** Il componente visibile del tipo dato che soddisfa la condizione, o null. */
	public static <T extends Component> T cerca(Class<T> tipo, Predicate<T> condizione) throws Exception {
		AtomicReference<T> trovato = new AtomicReference<>();
		// Component trees are walked on the event dispatch thread; the AtomicReference carries the
		// result back.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing())
					cerca(w, tipo, condizione, trovato);
		});
		return trovato.get();
	}

	/** Tutti i componenti visibili del tipo dato, nell'ordine della pagina. */
	public static <T extends Component> List<T> tutti(Class<T> tipo) throws Exception {
		List<T> trovati = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing())
					raccogli(w, tipo, trovati);
		});
		return trovati;
	}

	private static <T extends Component> void raccogli(Component c, Class<T> tipo, List<T> trovati) {
		// A hidden component is skipped together with all its children.
		if (!c.isShowing())
			return;
		if (tipo.isInstance(c))
			trovati.add(tipo.cast(c));
		if (c instanceof Container)
			for (Component figlio : ((Container) c).getComponents())
				raccogli(figlio, tipo, trovati);
	}

	private static <T extends Component> void cerca(Component c, Class<T> tipo, Predicate<T> condizione,
			AtomicReference<T> trovato) {
		// The search stops at the first match in depth-first page order.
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
		return attendiTesto(testo, ATTESA_MS);
	}

	public static Component attendiTesto(String testo, long attesaMs) throws Exception {
		return attendi(Component.class, c -> testoDi(c).contains(testo), attesaMs);
	}

	public static String testoDi(Component c) {
		// String.valueOf turns a null text into "null", so callers can use contains without a null
		// check.
		if (c instanceof JLabel)
			return String.valueOf(((JLabel) c).getText());
		if (c instanceof JTextComponent)
			return String.valueOf(((JTextComponent) c).getText());
		// Other components count as having no text and never match attendiTesto.
		return "";
	}

	/** Preme il bottone abilitato con il nome o il testo dato, come un clic dell'utente. */
	public static void premi(String nome) throws Exception {
		// Matches on the component name or the visible text; only enabled buttons qualify.
		premi(attendi(AbstractButton.class,
				b -> b.isEnabled() && (nome.equals(b.getName()) || nome.equals(b.getText()))));
	}

	public static void premi(AbstractButton bottone) {
		// invokeLater, not invokeAndWait: the click may open a modal dialog, which would block the
		// caller until the dialog closed.
		SwingUtilities.invokeLater(bottone::doClick);
	}

	/** Risponde al dialogo aperto con il bottone di posto dato (0: si', ok, conferma). */
	public static void rispondi(int indice) throws Exception {
		// Takes the first visible option pane found in window order.
		JOptionPane dialogo = attendi(JOptionPane.class, p -> true);
		List<AbstractButton> bottoni = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> raccogliOpzioni(dialogo, bottoni));
		// The index follows button order in the pane's button area; an index out of range throws
		// IndexOutOfBoundsException.
		premi(bottoni.get(indice));
		attendiChiusura(dialogo);
	}

	private static void raccogliOpzioni(Container c, List<AbstractButton> bottoni) {
		for (Component figlio : c.getComponents()) {
			// Swing's basic option pane UI gives its button container this name.
			if ("OptionPane.buttonArea".equals(figlio.getName())) {
				for (Component b : ((Container) figlio).getComponents())
					bottoni.add((AbstractButton) b);
			} else if (figlio instanceof Container)
				raccogliOpzioni((Container) figlio, bottoni);
		}
	}

	/** Attende che il dialogo aperto (messaggio) mostri il testo e lo chiude con il suo primo bottone. */
	public static void attendiMessaggio(String testo) throws Exception {
		attendiTesto(testo);
		rispondi(0);
	}

	public static void attendiChiusura(Component c) throws Exception {
		// Gives up silently after the wait; it never fails by itself.
		long fine = System.currentTimeMillis() + ATTESA_MS;
		while (c.isShowing() && System.currentTimeMillis() < fine)
			Thread.sleep(100);
	}

	/** Scrive la password nel dialogo che la chiede e la conferma con Invio. */
	public static void password(String password) throws Exception {
		// Only an editable password field qualifies.
		JPasswordField campo = attendi(JPasswordField.class, f -> f.isEditable());
		SwingUtilities.invokeAndWait(() -> campo.setText(password));
		// Invio: il bottone predefinito del dialogo, se c'e', altrimenti l'azione del campo
		SwingUtilities.invokeLater(() -> {
			if (campo.getRootPane().getDefaultButton() != null)
				campo.getRootPane().getDefaultButton().doClick();
			else
				campo.postActionEvent();
		});
		attendiChiusura(campo);
	}

	/** Scrive nel campo di testo come la tastiera, carattere per carattere. */
	public static void scrivi(JTextComponent campo, String testo) throws Exception {
		// One event-thread task per character, so each insertion fires its own document events, as
		// typing does.
		for (char c : testo.toCharArray())
			SwingUtilities.invokeAndWait(() -> {
				campo.requestFocusInWindow();
				campo.replaceSelection(String.valueOf(c));
			});
	}

	/** Il primo campo di testo modificabile della pagina (non di password). */
	public static JTextField campo() throws Exception {
		// JPasswordField is a JTextField subclass, so it must be excluded explicitly.
		return attendi(JTextField.class, f -> f.isEditable() && f.isEnabled() && !(f instanceof JPasswordField));
	}

	/** Preme Ctrl+Shift+tasto nella finestra, come le scorciatoie del responsabile d'aula. */
	public static void scorciatoia(int tasto) throws Exception {
		// The key event goes to the first visible root pane; tasto is a KeyEvent VK_ code.
		Component c = attendi(Component.class, x -> x instanceof javax.swing.JRootPane);
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, tasto,
				KeyEvent.CHAR_UNDEFINED)));
	}

	/** Dalla pagina di benvenuto alla prima domanda: moduli facoltativi, lingua, codice di sblocco, istruzioni. */
	public static void finoAllaPrimaDomanda(String lingua, String... moduli) throws Exception {
		finoAlCodiceDiSblocco(lingua, moduli);
		// The unlock code accepted for the sample test.
		scrivi(campo(), "ABC123");
		premi("proceed");
		// The instruction page must appear before proceeding again; VAI_AVANTI marks the first
		// question.
		attendiTesto(Messages.getString("InfoProva-13"));
		premi("proceed");
		attendi(AbstractButton.class, b -> "VAI_AVANTI".equals(b.getName()));
	}

	/** Dalla pagina di benvenuto alla pagina del codice di sblocco, scegliendo moduli e lingua. */
	public static void finoAlCodiceDiSblocco(String lingua, String... moduli) throws Exception {
		attendiTesto(Messages.getString("Apertura-1"));
		premi("proceed");
		// Waits for the module list before ticking boxes, so the clicks land on the built page.
		attendi(JCheckBox.class, b -> String.valueOf(b.getName()).startsWith("ModuleChooserCheckBox"));
		for (String modulo : moduli)
			premi(attendi(JCheckBox.class, b -> ("ModuleChooserCheckBox-" + modulo).equals(b.getName())));
		premi("proceed");
		// Confirms the module choice; the second answer below confirms the language.
		rispondi(0);
		premi(attendi(JRadioButton.class, b -> ("LanguageChooserRadioButton-" + lingua).equals(b.getName())));
		premi("proceed");
		rispondi(0);
		attendiTesto("codice di sblocco");
	}

	/** Consegna anticipata dalla scorciatoia del responsabile d'aula, con la password. */
	public static void consegnaAnticipata() throws Exception {
		scorciatoia(KeyEvent.VK_C);
		password(PASSWORD);
	}

	/** Dalla prova in corso alla pagina finale della copia: consegna, risultati e codice fiscale. */
	public static void finoAllaPaginaFinale() throws Exception {
		consegnaAnticipata();
		premi("EXIT_RESULT_PAGE");
		JTextField campo = campo();
		// Set directly rather than typed; CodiceFiscaleFormTest shows that the form accepts this
		// code.
		SwingUtilities.invokeAndWait(() -> campo.setText("RSSMRA80A01H501U"));
		premi("proceed");
		rispondi(0);
		attendiTesto(Messages.getString("PannelloManutenzione.backup_e_basta"));
	}
}
