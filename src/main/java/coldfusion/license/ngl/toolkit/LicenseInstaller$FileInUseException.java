package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseInstaller$FileInUseException extends ApplicationException {
        public String file;

        public LicenseInstaller$FileInUseException(String file) {
            this.file = file;
        }
    }
