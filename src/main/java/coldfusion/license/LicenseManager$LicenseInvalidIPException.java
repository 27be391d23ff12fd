package coldfusion.license;

import coldfusion.runtime.NeoException;

/**
 * Raised when a request address is not allowed by the license. It holds both addresses.
 */
public class LicenseManager$LicenseInvalidIPException extends NeoException {

    public String allowedipaddr;
    public String requestipaddr;
    
    public LicenseManager$LicenseInvalidIPException(String allowedipaddr,String requestipaddr) {
        this.allowedipaddr = allowedipaddr;
        this.requestipaddr = requestipaddr;
    }
}
