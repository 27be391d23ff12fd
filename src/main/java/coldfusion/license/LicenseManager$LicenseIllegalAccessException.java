package coldfusion.license;

import coldfusion.runtime.NeoException;

/**
 * Raised when the edition does not allow a feature. feature holds the localized name.
 */
public class LicenseManager$LicenseIllegalAccessException extends NeoException {

    public String feature;
    public String edition;

    public LicenseManager$LicenseIllegalAccessException(String feature, String edition) {
        this.feature = feature;
        this.edition = edition;
    }
}
