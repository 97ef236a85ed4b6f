/*
 * Writes one log entry describing the configuration and application builds, reading the timestamp,
 * pipeline name and build counter of each from the runtime parameters and logging through the file
 * persistence DAO.
 */
package it.calvino.cpd.gui;

import it.calvino.cpd.RuntimeParameters;
import it.calvino.cpd.filepers.FilePersistenceDAO;

import org.springframework.beans.factory.annotation.Autowired;

public class VersionLogger {
	
	@Autowired
	private FilePersistenceDAO filePersistenceDAO;

	@Autowired
	private RuntimeParameters runtimeParameters;

	public void logVersions() {
		String configVersions = "Dati build Configurazione Timestamp:" + runtimeParameters.getConfigBuildTimestamp() + " Nome pipeline:" + runtimeParameters.getConfigBuildPipelineName() + " Numero build:" + runtimeParameters.getConfigBuildPipelineCounter();
		String appVersions = "Dati build Applicazione Timestamp:" + runtimeParameters.getApplicationBuildTimestamp() + " Nome pipeline:" + runtimeParameters.getApplicationBuildPipelineName() + " Numero build:" + runtimeParameters.getApplicationBuildPipelineCounter();
		// Both halves go into a single entry separated by " ; ", with the configuration data
		// first.
		filePersistenceDAO.log(configVersions + " ; " + appVersions);	
	}
	
}
