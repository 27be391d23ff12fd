package coldfusion.license;

import coldfusion.runtime.ApplicationException;

/**
 * Has no fields. It is a separate type from LicenseFilePathException so callers can tell the two
 * apart.
 */
public class LicenseServiceImpl$LicenseFileUNCPathException extends ApplicationException {
}
