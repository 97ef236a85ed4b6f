/*
 * Moves to the next page on every action event by delegating to the Spring-injected navigation
 * bean; the event's contents are ignored.
 */
package it.calvino.cpd.gui;

import it.calvino.cpd.gui.interfaces.INavigation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.springframework.beans.factory.annotation.Autowired;

public class TestProceedButtonListener implements ActionListener {

	@Autowired
	private INavigation navigation;

	@Override
	public void actionPerformed(ActionEvent e) {
		navigation.navigateToNextPage();
	}

}
