package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseInstaller$AccessDeniedException extends ApplicationException {
        public String file;

        public LicenseInstaller$AccessDeniedException(String file) {
            this.file = file;
        }
    }
