/*
 * Spring overrides each abstract @Lookup method at runtime so that every call asks the container
 * for a bean of the declared return type. Callers holding this factory can therefore obtain
 * runtime components on demand instead of through injection. A bean of prototype scope yields a
 * new instance per call.
 */
package it.calvino.cpd.springconfig;

import it.calvino.cpd.concurrent.components.CurrentAnswerPersistenceHandler;
import it.calvino.cpd.concurrent.components.SwingEventDispatchThreadRunnable;
import it.calvino.cpd.concurrent.components.TemporaryFileWriterTask;
import it.calvino.cpd.gui.controller.components.LanguageChooserController;
import it.calvino.cpd.gui.controller.components.ModuleChooserController;
import it.calvino.cpd.gui.pannellosomministradomanda.elencoDomande.components.ElencoDomande;
import it.calvino.cpd.gui.resultsPage.components.ResultsPage;

import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

@Configuration
@Lazy
public abstract class LookupFactory {

	/**
	 * Calling a lookup method creates no object here; the container decides, by the bean's scope,
	 * whether a new or a shared instance comes back.
	 */
	@Lookup
	public abstract TemporaryFileWriterTask createTemporaryFileWriterTask();

	@Lookup
	public abstract SwingEventDispatchThreadRunnable createSwingEventDispatchThreadRunnable();

	@Lookup
	public abstract CurrentAnswerPersistenceHandler createCurrentAnswerPersistenceHandler();
	
	// top level components
	@Lookup
	public abstract ResultsPage createResultsPage();
	
	@Lookup
	public abstract ElencoDomande createElencoDomande();

	// cpd main components
	@Lookup
	public abstract ModuleChooserController createModuleChooserController();

	// console components
	@Lookup
	public abstract LanguageChooserController createLanguageChooserController();

}
