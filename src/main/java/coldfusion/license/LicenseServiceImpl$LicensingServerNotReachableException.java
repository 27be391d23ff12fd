package coldfusion.license;

import coldfusion.runtime.ApplicationException;

public class LicenseServiceImpl$LicensingServerNotReachableException extends ApplicationException {

       /**
        * Both constructors are kept. Use the Throwable one whenever an underlying cause exists, so
        * that cause is kept.
        */
       public LicenseServiceImpl$LicensingServerNotReachableException() {
        }

        public LicenseServiceImpl$LicensingServerNotReachableException(Throwable t) {
            super(t);
        }
    }
