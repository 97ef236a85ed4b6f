package it.calvino.cpd.machinery;

import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.interfaces.IAppRequirementVerifier;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Machine class.
 *
 * This class only should contain methods that are core parts of a "Machine" model
 */
public class Machine {

    private static final Logger log = LoggerFactory.getLogger(Machine.class);

    private static final String OPERATING_SYSTEM_MX_BEAN_FQN = "com.sun.management.OperatingSystemMXBean";

    /**
     * Gets whether physical memory info are available.
     *
     * @return {@code true} if physical memory info are available, {@code false} otherwise
     */
    public boolean isPhysicalMemoryInfoAvailable() {
        return checkSunOsBean();
    }

    /**
     * Gets the total amount of free physical memory of this machine in bytes.
     *
     * @return the total amount of free physical memory of this machine in bytes
     */
    public long getFreePhysicalMemorySize() {
        if (checkSunOsBean()) {
            return getSunOsBean().getFreePhysicalMemorySize();
        }
        throw new CalvinoException("This data is not available.");
    }

    /**
     * Gets the total amount of physical memory of this machine in bytes.
     *
     * @return the total amount of physical memory of this machine in bytes
     */
    public long getTotalPhysicalMemorySize() {
        if (checkSunOsBean()) {
            return getSunOsBean().getTotalPhysicalMemorySize();
        }
        throw new CalvinoException("This data is not available.");
    }

    /**
     * Gets the number of processors (CPU cores) available on this machine.
     *
     * @return the number of processors available on this machine
     */
    public int getAvailableProcessors() {
        return ManagementFactory.getOperatingSystemMXBean().getAvailableProcessors();
    }


    /**
     * Gets operative system info.
     *
     * @return a string containing information on operative system
     */
    public String getSysInfo() {
        OperatingSystemMXBean bean = ManagementFactory.getOperatingSystemMXBean();
        return String.format("Architecture: %s - OS: %s %s",
                bean.getArch(),
                bean.getName(),
                bean.getVersion());
    }

    /**
     * Gets virtual machine info.
     *
     * @return string containing information on virtual machine
     */
    public String getVMInfo() {
        RuntimeMXBean bean = ManagementFactory.getRuntimeMXBean();
        String version = System.getProperty("java.version");
        if (StringUtils.isEmpty(version)) {
            // fallback quando la proprieta' java.version e' vuota
            version = bean.getSpecVersion() + "_" + bean.getVmVersion();
        }
        return String.format("Vendor: %s - Version: %s - Name: %s",
                bean.getVmVendor(),
                version,
                bean.getVmName());
    }

    /**
     * Checks if the {@code com.sun.management.OperatingSystemMXBean} class is present in the runtime.
     *
     * @return {@code true}, if the {@code com.sun.management.OperatingSystemMXBean} class is present in the runtime, {@code false} otherwise
     */
    private boolean checkSunOsBean() {
        boolean loaded = true;
        try {
            Class.forName(OPERATING_SYSTEM_MX_BEAN_FQN, false, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            log.warn("Class {} not found.", OPERATING_SYSTEM_MX_BEAN_FQN);
            loaded = false;
        }
        return loaded;
    }

    /**
     * Gets the operating system bean
     *
     * @return the operating system bean
     */
    private com.sun.management.OperatingSystemMXBean getSunOsBean() {
        com.sun.management.OperatingSystemMXBean bean = (com.sun.management.OperatingSystemMXBean) ManagementFactory
                .getOperatingSystemMXBean();
        return bean;
    }

    /**
	 * Tries to retrieve the real architecture, i.e. the architecture of the operating system,
	 * including JVM.
	 * 
	 * Example:<br />
	 * Microsoft Windows 7 Professional 64bit: real architecture is x64<br />
	 * Microsoft Windows 7 Professional 32bit: real architecture is x86<br />
	 * 
	 * 
	 * @return a value of the Arch enumeration
	 */
	public IAppRequirementVerifier.Arch getArchitecture() {
        IAppRequirementVerifier.Arch realArch = null;

		String arch = System.getenv("PROCESSOR_ARCHITECTURE");
		String wow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");
		
		if (arch != null) { // is this a Microsoft Windows machine?
			log.info("Environemnt variable 'PROCESSOR_ARCHITECTURE': {}", arch);
			log.info("Environemnt variable 'PROCESSOR_ARCHITEW6432': {}", wow64Arch);
			
			realArch = arch.endsWith("64") || (wow64Arch != null && wow64Arch.endsWith("64"))
			      ? IAppRequirementVerifier.Arch.x64 : IAppRequirementVerifier.Arch.x86;
		}
		
		if (realArch == null) { // it's not a Microsoft Windows machine
			log.info("Microsoft Windows specific environment variables not found. This is not a Windows machine.");
            OperatingSystemMXBean operatingSystemMXBean = ManagementFactory.getOperatingSystemMXBean();
            String stdArch = operatingSystemMXBean.getArch();
            log.info("Architecture obtained from JMX bean: {}", stdArch);
            if (stdArch.indexOf("64") != -1) {
                realArch = IAppRequirementVerifier.Arch.x64;
            } else {
                realArch = IAppRequirementVerifier.Arch.x86;
            }
		}
		
        log.info("Machine architecture is {}", realArch);

		return realArch;
	}
	
	/**
	 * Gets the name of the JVM vendor
	 * 
	 * @return the name of the JVM vendor
	 */
	public String getVmVendorName() {
		return ManagementFactory.getRuntimeMXBean().getVmVendor();
	}

}
