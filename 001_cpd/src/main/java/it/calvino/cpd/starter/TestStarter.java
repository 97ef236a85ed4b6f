package it.calvino.cpd.starter;

import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.customization.LocaleInitializer;
import it.calvino.cpd.customization.UIDefaultsInitializer;
import it.calvino.cpd.exceptionManager.ExceptionManager;
import it.calvino.cpd.gui.TestPanelManager;
import it.calvino.cpd.store.TestStore;
import it.calvino.cpd.utils.Utils;

import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 *
 * La classe principale dell'applicazione, punto di ingresso per l'applicazione.
 * Analizza gli argomenti della riga di comando, carica il contesto Spring e inizializza il pannello grafico.
 *
 */
public class TestStarter extends JFrame {

	private static final Logger log = LoggerFactory.getLogger(TestStarter.class);

	private static final String KIOSKOFF_COMMAND_LINE_OPTION="kioskoff";

	private static final String APPLICATION_CONTEXT = "spring/application-context.xml";

	private static final long serialVersionUID = 3147499649627418523L;

	private static RuntimeParameters runtimeParameters;

	// richiesta di disattivazione della modalità chiosco, applicata dopo il caricamento del contesto
	private static boolean kioskOffRequested = false;

	/**
	 *
	 * Gestisce il processo di avvio,
	 * analizzando gli argomenti della riga di comando,
	 * caricando il contesto Spring e inizializzando il pannello grafico.
	 * Configura le impostazioni iniziali e crea l'istanza principale del TestStarter.
	 *
	 * @param args argomenti della riga di comando
	 *
	 */
	public static void main(String[] args) {
		// Arguments are parsed before the Spring context exists, so -h and invalid options exit
		// without loading it.
		parseCommandLineArguments(args);


		ApplicationContext applicationContext = new ClassPathXmlApplicationContext(APPLICATION_CONTEXT);

		ExceptionManager exceptionManager = applicationContext.getBean(ExceptionManager.class);
		exceptionManager.register();

		runtimeParameters = applicationContext.getBean(RuntimeParameters.class);
		// The kiosk flag can only be applied once the RuntimeParameters bean exists, so parsing
		// just records the request and it is applied here.
		if (kioskOffRequested) {
			runtimeParameters.setKioskModeEnabled(false);
		}
		String buildIdentifier = runtimeParameters.getConfigBuildTimestamp();

		log.info("Starting SSM - build identifier {}", buildIdentifier);
		log.info("SSM Application Name: {}", runtimeParameters.getApplicationName());


		log.info("Hostname: '{}'", Utils.hostName());


		final TestPanelManager testPanelManager = applicationContext.getBean(TestPanelManager.class);

		// Locale and UI defaults are set before the frame is built, so the components created in
		// initialize pick them up.
		setCustomizedOptions();

		// The frame and its components are created on the event dispatch thread, as Swing
		// requires.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				new TestStarter(testPanelManager);
			}
		});
	}

	private static void setCustomizedOptions() {
		log.info("setCustomizedOptions");
		new LocaleInitializer().setLocale();
		new UIDefaultsInitializer().setDefaultUI();

	}

	private static void parseCommandLineArguments(String[] args) {
		OptionParser parser = new OptionParser() {
			{
				accepts("p").withRequiredArg().ofType(String.class).describedAs("password di avvio");

				accepts("h", "help").forHelp();
				accepts(KIOSKOFF_COMMAND_LINE_OPTION,"Disabilita la modalità chiosco");
			}
		};


	    try {                
	        OptionSet options = parser.parse(args);
	        if (options.has("h")) {
	            parser.printHelpOn(System.out);
	            System.exit(0);
	        }
	        // -p is declared with a required argument, so the value is stored statically for later
	        // lookup by TestStore.getpArgument.
	        if (options.has("p") && options.hasArgument("p")) {
	            TestStore.setpArgument((String)options.valueOf("p"));
	        }
	        
	        if (options.has(KIOSKOFF_COMMAND_LINE_OPTION)) {
	        	log.info("Kiosk mode turned off by command line parameter.");
	            kioskOffRequested = true;
	        }
	    }
	    catch (Exception e) {
	        // Any parse failure, such as an unknown option or -p without a value, prints the
	        // message and the help, then exits with -1.
	        System.out.println(e.getMessage()); 
	        try {
	            parser.printHelpOn(System.out);
	        } catch (IOException ex) {
	            ex.printStackTrace();	           
	        }
	        System.exit(-1);
	    }
	}

	public TestStarter(TestPanelManager testPanelManager) {
		// Rendiamo Undecorated la JFrame
		this.setUndecorated(true);
		testPanelManager.initialize(this);
	}

	/**
	 * Se la finestra viene disattivata a favore di un'altra finestra dell'applicazione, l'evento viene ignorato.
	 */
	@Override
	 protected void processWindowEvent(WindowEvent e) {
		 // Losing focus to another window of this application is swallowed. Losing focus with no
		 // opposite window, for example to another program, still reaches the default handling.
		 if (e.getID()==WindowEvent.WINDOW_DEACTIVATED && e.getOppositeWindow() != null) {
			 return;
		 }
		 super.processWindowEvent(e);
	 }


}
