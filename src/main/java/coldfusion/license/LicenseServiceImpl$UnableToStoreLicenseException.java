package coldfusion.license;

import coldfusion.runtime.NeoException;

public class LicenseServiceImpl$UnableToStoreLicenseException extends NeoException {

        /**
         * Package-private and always wraps a cause, so the original failure stays attached.
         */
        LicenseServiceImpl$UnableToStoreLicenseException(Throwable t) {
            super(t);
        }
    }
