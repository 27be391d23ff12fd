package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseInstaller$FilePermissionException extends ApplicationException {
        public String file;

        public LicenseInstaller$FilePermissionException(String file) {
            this.file = file;
        }
    }
