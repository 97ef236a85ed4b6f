/*
 * File chooser filter that shows only directories and gives the chooser a localized description
 * for picking a storage device.
 */
package it.calvino.cpd.fileExport;

import it.calvino.cpd.Messages;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DirectoryFilter extends FileFilter {

	public DirectoryFilter() {

	}

	@Override
	public String getDescription() {
		return Messages.getString("PannelloManutenzione.selezioneDispositivoMemorizzazione");
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory();
	}
}
