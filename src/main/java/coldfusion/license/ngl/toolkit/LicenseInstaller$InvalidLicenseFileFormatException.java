package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseInstaller$InvalidLicenseFileFormatException extends ApplicationException {
        public String file;

        public LicenseInstaller$InvalidLicenseFileFormatException(String file) {
            this.file = file;
        }
    }
