package coldfusion.license;

import coldfusion.runtime.ApplicationException;

/**
 * Has no fields. Catch this type to handle this specific path condition.
 */
public class LicenseServiceImpl$LicenseFilePathException extends ApplicationException {
}
