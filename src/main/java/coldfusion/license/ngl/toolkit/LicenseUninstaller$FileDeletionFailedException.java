package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseUninstaller$FileDeletionFailedException extends ApplicationException {
        public String file;

        public LicenseUninstaller$FileDeletionFailedException(String file) {
            this.file = file;
        }
    }
