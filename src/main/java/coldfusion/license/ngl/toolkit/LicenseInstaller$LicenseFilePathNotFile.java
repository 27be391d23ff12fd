package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseInstaller$LicenseFilePathNotFile extends ApplicationException {
        public String file;

        public LicenseInstaller$LicenseFilePathNotFile(String file) {
            this.file = file;
        }
    }
