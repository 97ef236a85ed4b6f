/*
 * Applies one shared background colour, read from TestHandler, to the Swing look-and-feel defaults
 * for a fixed set of component keys, and gives radio buttons a fully transparent focus colour.
 */
package it.calvino.cpd.customization;

import it.calvino.cpd.TestHandler;

import java.awt.Color;

import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe deputata a gestione UIDefaults concernenti specifiche classi
 *
 */
public class UIDefaultsInitializer {
	
	private static final Logger log = LoggerFactory.getLogger(UIDefaultsInitializer.class);
	
	/**
	 * UIManager defaults are read when a component installs its UI, so this must run before the
	 * windows are built; components that already exist keep their old colours.
	 */
	public void setDefaultUI() {
		
		log.info("setDefaultUI: impostazione dei default grafici");
		Color backgroundColor = TestHandler.getBackgroundColor();
		
		UIManager.put("RadioButton.focus", new Color(255,0,0,0));
		
		UIManager.put("Panel.background", backgroundColor);
		UIManager.put("Label.background", backgroundColor);
		UIManager.put("OptionPane.background", backgroundColor);
		UIManager.put("RadioButton.background", backgroundColor);
		UIManager.put("ProgressBar.background", backgroundColor);
		UIManager.put("TextArea.background", backgroundColor);
		UIManager.put("EditorPane.background", backgroundColor);
		UIManager.put("JProgressBar.background", backgroundColor);
		UIManager.put("JScrollPane.background", backgroundColor);
		UIManager.put("JFrame.background", backgroundColor);
		
	
	}

}
