/*
 * Answers whether scenario and categoria details should be drawn, reading each flag from the
 * injected RuntimeParameters.
 */
package it.calvino.cpd.gui;

import it.calvino.cpd.RuntimeParameters;

import org.springframework.beans.factory.annotation.Autowired;

public class GraphicsCustomizationCheck {

	/**
	 * Filled by Spring injection; on an instance built with new it stays null, and both checks
	 * then throw NullPointerException.
	 */
	@Autowired
	private RuntimeParameters runtimeParameters;

	public boolean shouldRenderScenario() {
		return runtimeParameters.isShowScenarioInfos();
	}

	public boolean shouldRenderCategoria() {
		return runtimeParameters.isShowCategoriaInfos();
	}

}
