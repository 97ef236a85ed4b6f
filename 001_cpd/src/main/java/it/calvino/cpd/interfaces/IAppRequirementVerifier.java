/*
 * Declares the contract for checking the running environment against required values: a caller
 * builds an immutable ExpectedValues, passes it to verify, and reads back a mutable
 * ReqVerificationResult whose ResultType gives the outcome.
 */
package it.calvino.cpd.interfaces;

import lombok.Builder;
import lombok.Data;

public interface IAppRequirementVerifier {
  enum ResultType {
    PASSED, NOT_PASSED_MEMORY, NOT_PASSED_JVM_VERSION, NOT_PASSED_JVM_ARCH, NOT_PASSED_PROFILE, UNDETERMINED;
  };

  enum Arch {
    x86, x64;
  }

  @Data
  public class ReqVerificationResult {
    ResultType result;
    int actualNumProcessors;
    long actualMemorySize;
    private String javaVersion;
    private Arch machineArch;
    private String vmVendor;
    private String currentProfile;
  }

  @Data
  @Builder
  public class ExpectedValues {
    private final long memorySize;
    private final int processorCount;
    private final String javaVersion;
    private final Arch machineArch;
    private final String vmVendor;
    private final String localSystemProfile;
  }

  ReqVerificationResult verify(final ExpectedValues requirements);
}
