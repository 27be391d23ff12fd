package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseInstaller$UnknownExceptionLicenseFile extends ApplicationException {
        public String file;

        public LicenseInstaller$UnknownExceptionLicenseFile(String file) {
            this.file = file;
        }
    }
