package coldfusion.license;

import coldfusion.runtime.NeoException;

/**
 * Package-private constructor, so only code in coldfusion.license can create it.
 */
public class LicenseServiceImpl$LicenseInconsistentDateException extends NeoException {

    LicenseServiceImpl$LicenseInconsistentDateException() {
    }
}
