/*
 * Spring configuration that builds a new PannelloSomministraDomanda each time the prototype bean
 * "PannelloSomministraDomanda" is requested. It keeps the most recent instance so the getter can
 * return it later.
 */
package it.calvino.cpd.gui.pannellosomministradomanda;

import it.calvino.cpd.gui.interfaces.IPannelloSomministraDomanda;

import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;

@Configuration
public class AccessoPannelloSomministraDomanda implements IAccessoPannelloSomministraDomanda {

	/**
	 * Holds only the last panel created. It is null until the factory method first runs and is
	 * overwritten on every later call.
	 */
	private IPannelloSomministraDomanda pannelloSomministraDomanda;

	@Override
	public IPannelloSomministraDomanda getPannelloSomministraDomanda() {
		return pannelloSomministraDomanda;
	}

	@Bean(name = "PannelloSomministraDomanda")
	@Scope(value=ConfigurableListableBeanFactory.SCOPE_PROTOTYPE)
	@Lazy
	@Override
	public IPannelloSomministraDomanda createNewPannelloSomministraDomanda() {
		pannelloSomministraDomanda = new PannelloSomministraDomanda();
		return pannelloSomministraDomanda;
	}

}
