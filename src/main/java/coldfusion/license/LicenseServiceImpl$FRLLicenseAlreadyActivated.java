package coldfusion.license;

import coldfusion.runtime.ApplicationException;

/**
 * Has no fields. The exception type alone tells the caller the condition.
 */
public class LicenseServiceImpl$FRLLicenseAlreadyActivated extends ApplicationException {
}
