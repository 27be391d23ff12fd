package coldfusion.license;

import coldfusion.runtime.ApplicationException;

/**
 * Has no fields. Callers can tell the condition only by the exception type.
 */
public class LicenseServiceImpl$FRLLicenseAlreadyDeactivated extends ApplicationException {
}
