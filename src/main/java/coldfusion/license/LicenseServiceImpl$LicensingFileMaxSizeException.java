package coldfusion.license;

import coldfusion.runtime.ApplicationException;

/**
 * Has no fields. The size involved is not carried by the exception.
 */
public class LicenseServiceImpl$LicensingFileMaxSizeException extends ApplicationException {
}
