package coldfusion.license;

import coldfusion.runtime.ApplicationException;

public class LicenseServiceImpl$UnsupportedLicensingOperationException extends ApplicationException {

        public String operation;

        /**
         * operation records which operation was refused.
         */
        public LicenseServiceImpl$UnsupportedLicensingOperationException(String operation) {
            this.operation = operation;
        }
    }
