/*
 * Checks the running machine and JVM against expected memory, cores, Java version, architecture,
 * vendor and a disallowed user profile, and returns a result that carries the outcome and the
 * measured values. It first asks Machine whether physical memory data can be read and, if not,
 * returns UNDETERMINED at once. Otherwise the checks run in a fixed order (memory, Java version,
 * architecture, vendor, profile), and each failing check overwrites the result type, so the last
 * failing one is what callers see. A null expected Java version aborts the whole check with a
 * CalvinoException.
 */
package it.calvino.cpd.machinery;

import it.calvino.cpd.exceptions.CalvinoException;
import it.calvino.cpd.interfaces.IAppRequirementVerifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppRequirementVerifierImpl implements IAppRequirementVerifier {

    /**
     * Package-private so the same text is used both for the log line and for the thrown exception.
     */
    final static String EXPECTED_JAVA_VERSION_NULL_ERR_MSG = "The expected java version is null, it's impossible to check the currently used java version";
    private final static String JAVA_VERSION_PROP_NAME = "java.version";
    /**
     * Decimal megabytes (10^6 bytes), not 2^20, so 8,000,000,000 bytes becomes 8000 MB.
     */
    private final static int MEGA_BYTES = 1000*1000;
    private final static Logger log = LoggerFactory.getLogger(AppRequirementVerifierImpl.class);
    private final Machine machine = new Machine();

    @Override
    public ReqVerificationResult verify(ExpectedValues expectedValues) {
    	long memorySize = expectedValues.getMemorySize();
    	int processorCount = expectedValues.getProcessorCount();
    	String expectedJavaVersion = expectedValues.getJavaVersion();
    	Arch expectedMachineArch = expectedValues.getMachineArch();
    	String expectedVmVendor = expectedValues.getVmVendor();
    	String notAllowedProfile = expectedValues.getLocalSystemProfile();
    	ReqVerificationResult result = new ReqVerificationResult();
    	// Starts as PASSED and is never set back, so any failing check below leaves a failure type
    	// on it.
    	result.setResult(ResultType.PASSED);

        if (!machine.isPhysicalMemoryInfoAvailable()) {
        	result.setResult(ResultType.UNDETERMINED);
            log.warn("Impossible to verify system memory size and cores number. VM: {}", 
            		String.format("%s - %s - %s", System.getProperty("java.vm.name"),
            				System.getProperty("java.vm.vendor"),
            				System.getProperty("java.runtime.version")));
            // Early return: none of the actual memory, cores, version or vendor fields are filled
            // in on this path.
            return result;
        }

         // conversione in MB arrotondata per difetto
        long totalPhysicalMemorySize = machine.getTotalPhysicalMemorySize()/MEGA_BYTES;
        int availableProcessors = machine.getAvailableProcessors();
        String actualJavaVersion = System.getProperty(JAVA_VERSION_PROP_NAME);
        Arch architecture = machine.getArchitecture();
        String actualVmVendor = machine.getVmVendorName();
        
        log.info("Total physical memory size: {} MBs [Required {} MBs]", totalPhysicalMemorySize, memorySize);
        log.info("Number of cores: {} [Required {}]", availableProcessors, processorCount);
        log.info("Detected Java version: {}", actualJavaVersion);
        log.info("Operarive System architecture: {}", architecture);
        
        // One result type covers a shortfall in memory, in cores, or in both.
        if (totalPhysicalMemorySize < memorySize || availableProcessors < processorCount) {
        	result.setResult(ResultType.NOT_PASSED_MEMORY);
            log.warn("This system has {} MBs of physical memory and {} cores. It does not meet required specifications of {} MBs and {} cores.",
                    totalPhysicalMemorySize, availableProcessors, memorySize, processorCount);
        }
        // Checked after the memory comparison, so a memory failure already set on the result is
        // lost when this throws.
        if (expectedJavaVersion == null) {
            log.error(EXPECTED_JAVA_VERSION_NULL_ERR_MSG);
            throw new CalvinoException(EXPECTED_JAVA_VERSION_NULL_ERR_MSG);
        }

        // Prefix match: an expected "1.8" accepts an actual "1.8.0_291" and any other version
        // string that begins with "1.8".
        if (!actualJavaVersion.startsWith(expectedJavaVersion)) {
        	result.setResult(ResultType.NOT_PASSED_JVM_VERSION);
        	log.warn("The current java version ({}) is different from the required one ({})", actualJavaVersion,
                    expectedJavaVersion);
        }

        if (expectedMachineArch != null) {
            // The architecture is read again here, and the result records it only when it differs
            // from the expected one.
            Arch actualArch = machine.getArchitecture();
            if (expectedMachineArch != actualArch) {
                log.warn("Operative System architecture is {}, which is not what expected ({}).", actualArch, expectedMachineArch);
                result.setResult(ResultType.NOT_PASSED_JVM_ARCH);
                result.setMachineArch(actualArch);
            }
        }
        // Exact, case-sensitive comparison; a vendor mismatch is reported with the same result
        // type as a Java version mismatch.
        if(!expectedVmVendor.equals(actualVmVendor)) {
        	result.setResult(ResultType.NOT_PASSED_JVM_VERSION);
        	log.warn("The current virtual machine vendor is {}. The expected vendor is {}.", 
        			actualVmVendor,
                    expectedVmVendor);
        }
        // USERPROFILE is a Windows variable; where it is unset the profile check is skipped and
        // the result's current profile is null.
        String userProfile = System.getenv("USERPROFILE");
        log.info("Current profile: {}", userProfile);
        result.setCurrentProfile(userProfile);
        if(userProfile != null){
        	if(notAllowedProfile != null){
	        	// Case-insensitive substring test, e.g. a disallowed "admin" rejects
	        	// "C:\Users\Admin01".
	        	if(userProfile.toLowerCase().contains(notAllowedProfile.toLowerCase())){
	        		result.setResult(ResultType.NOT_PASSED_PROFILE);
	        		log.warn("The current profile ({}) is not allowed, use a standard user", userProfile);
	        	}
        	}
        }
        
        // The measured values are stored whatever the outcome, so callers can report them next to
        // the failure type.
        result.setActualMemorySize(totalPhysicalMemorySize);
        result.setActualNumProcessors(availableProcessors);
        result.setJavaVersion(actualJavaVersion);
        result.setVmVendor(actualVmVendor);
        
        return result;
    }

}
