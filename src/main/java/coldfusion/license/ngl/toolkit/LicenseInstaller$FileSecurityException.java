package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseInstaller$FileSecurityException extends ApplicationException {
        public String file;

        public LicenseInstaller$FileSecurityException(String file) {
            this.file = file;
        }
    }
