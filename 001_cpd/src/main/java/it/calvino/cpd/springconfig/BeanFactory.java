/*
 * Declares the application's Spring beans. Lazy singletons cover requirement checking, the
 * navigation mode and three fonts. Forms, dialogs, panels and listeners are prototype-scoped, so
 * each request to the container builds a new instance. Because the class itself is @Lazy, its
 * beans are created on first request, not at startup. Beans whose methods take parameters get
 * those values from the arguments passed with the request.
 */
package it.calvino.cpd.springconfig;

import it.calvino.cpd.ArchivioFont;
import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.fileExport.PannelloBackup;
import it.calvino.cpd.gui.TestProceedButtonListener;
import it.calvino.cpd.gui.WindowClosingListener;
import it.calvino.cpd.gui.forms.CodiceFiscaleForm;
import it.calvino.cpd.gui.forms.CodiceSbloccoForm;
import it.calvino.cpd.gui.forms.OpeningPagePrivacyCodeForm;
import it.calvino.cpd.gui.forms.PrivacyCodeForm;
import it.calvino.cpd.gui.panels.PaginaFinaleConTastoBackup;
import it.calvino.cpd.gui.passwordDialog.ConfigPanel;
import it.calvino.cpd.gui.passwordDialog.IPasswordDialog;
import it.calvino.cpd.gui.passwordDialog.InternalPasswordDialog;
import it.calvino.cpd.gui.passwordDialog.PasswordDialog;
import it.calvino.cpd.gui.usernavigation.ConfirmNavigation;
import it.calvino.cpd.gui.usernavigation.DirectNavigation;
import it.calvino.cpd.gui.usernavigation.IUserNavigation;
import it.calvino.cpd.gui.utils.RequirementChecker;
import it.calvino.cpd.question.DomandaGui;
import it.calvino.cpd.question.OpenDomandaGui;
import it.calvino.cpd.repository.domain.Question;
import it.calvino.cpd.restore.PotentialRestoreLossWarning;

import java.awt.Font;

import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;

@Configuration
@Lazy
public class BeanFactory {

	/**
	 * Read only by the navigation bean, so the mode is fixed when that bean is first requested.
	 */
	@Autowired
	private RuntimeParameters runtimeParameters;

	@Lazy
	@Bean
	public RequirementChecker getRequirementChecker() {
		return new RequirementChecker();
	}

	@Lazy
	@Bean
	public IUserNavigation getNavigationModeImplementation() {
		// Any mode value matching neither case falls through to the exception below.
		switch (this.runtimeParameters.getUserNavigationMode()) {
		case CONFIRM:
			return new ConfirmNavigation();
		case DIRECT:
			return new DirectNavigation();
		}
		throw new CalvinoException("Unknown navigation interface");
	}

	// fonts
	@Lazy
	@Bean
	public Font getUnicodeFont() {
		// Loads the bundled TrueType font once and derives an 18-point copy; being a singleton,
		// every requester shares this object.
		Font unicode = ArchivioFont
				.loadBundledFont("fonts/unifont-8.0.01.ttf");
		return unicode.deriveFont(18f);
	}

	@Lazy
	@Bean
	public Font getMsMinchoFont() {
		// If no font with this name is installed, AWT substitutes a default logical font, not an
		// error.
		return new Font("MS Mincho", Font.PLAIN, 16);
	}
	
	@Lazy
	@Bean
	public Font getSimplifiedArabicFont() {
		return new Font("Simplified Arabic", Font.PLAIN, 20);
	}
	
	// protoypical components
	@Bean(name = "CodiceFiscaleForm")
	@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
	public CodiceFiscaleForm createCodiceFiscaleForm() {
		// Prototype scope: every lookup by this bean name yields a new, unshared form.
		return new CodiceFiscaleForm();
	}

	@Bean(name = "PrivacyCodeForm")
	@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
	public PrivacyCodeForm createPrivacyCodeForm() {
		return new PrivacyCodeForm();
	}

	@Bean(name = "OpeningPagePrivacyCodeForm")
	@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
	public OpeningPagePrivacyCodeForm createOpeningPagePrivacyCodeForm() {
		return new OpeningPagePrivacyCodeForm();
	}

	@Bean(name = "IdentificationCodeForm")
	@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
	public CodiceSbloccoForm createCodiceSbloccoForm() {
		// Registered as "IdentificationCodeForm", not under its class name, so name-based lookups
		// must use that string.
		return new CodiceSbloccoForm();
	}

	@Bean
	@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
	public IPasswordDialog createPasswordDialog() {
		// Exposed under the interface type, so injection by type asks for IPasswordDialog.
		return new PasswordDialog();
	}

	@Bean
	@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
	public InternalPasswordDialog createInternalPasswordDialog() {
		return new InternalPasswordDialog();
	}

	@Bean
	@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
	public PaginaFinaleConTastoBackup createPaginaFinaleConTastoBackup() {
		return new PaginaFinaleConTastoBackup();
	}

	@Bean
	@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
	public DomandaGui createOpenDomandaGui(Question question, int questionSetIndex, int subjectIndex) {
		// Declared as DomandaGui, so callers get the base type; the question and both indexes must
		// be supplied as arguments with each request.
		return new OpenDomandaGui(question, questionSetIndex, subjectIndex);
	}

	@Bean
	@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
	public PannelloBackup createPannelloBackup() {
		return new PannelloBackup();
	}

	// singleton start
	@Lazy
	@Bean
	public TestProceedButtonListener createTestProceedButtonListener() {
		// The one listener shared by all who request it, created on first use.
		return new TestProceedButtonListener();
	}

	// singleton end

	@Bean
	@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
	public PotentialRestoreLossWarning createPotentialRestoreLossWarning() {
		return new PotentialRestoreLossWarning();
	}

	@Bean
	@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
	public WindowClosingListener createWindowClosingListener() {
		return new WindowClosingListener();
	}

	@Bean
	@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
	public ConfigPanel createConfigPanel(JPanel contentPanel) {
		// The content panel to wrap must be passed as an argument with each request; each call
		// builds a new ConfigPanel.
		return new ConfigPanel(contentPanel);
	}
}
