package coldfusion.license;

import coldfusion.runtime.ApplicationException;

/**
 * Has no fields. The class alone signals this condition to the caller.
 */
public class LicenseServiceImpl$LicenseAppliedNotMatchException extends ApplicationException {
}
