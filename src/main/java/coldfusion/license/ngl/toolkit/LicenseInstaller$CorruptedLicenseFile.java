package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseInstaller$CorruptedLicenseFile extends ApplicationException {
        public String file;

        public LicenseInstaller$CorruptedLicenseFile(String file) {
            this.file = file;
        }
    }
