/*
 * Lazily creates one shared holder for the application's RootPaneContainer, reached through
 * getInstance. getRootPaneContainer returns null until setRootPaneContainer has been called.
 */
package it.calvino.cpd.gui.global;

import javax.swing.RootPaneContainer;

/**
 * A global reference to the RootPaneContainer (JFrame or JDialog).
 */
public class RootPaneReference
{
 	private static RootPaneReference instance;
	
	private RootPaneContainer rootPaneContainer;
	
	private RootPaneReference()
	{
	}
	
	public static RootPaneReference getInstance()
	{
		if(instance == null)
		{
			instance = new RootPaneReference();
		}
		
		return instance;
	}
	
	public RootPaneContainer getRootPaneContainer()
	{
		return rootPaneContainer;
	}
	
	public void setRootPaneContainer(RootPaneContainer rootPaneContainer)
	{
		this.rootPaneContainer = rootPaneContainer;
	}
	
}
