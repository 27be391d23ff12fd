package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseInstaller$LicenseFileNotFound extends ApplicationException {
        public String file;

        public LicenseInstaller$LicenseFileNotFound(String file) {
            this.file = file;
        }
    }
