package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseInstaller$DirectoryCreationFailedException extends ApplicationException {
        public String dir;

        public LicenseInstaller$DirectoryCreationFailedException(String dir) {
            this.dir = dir;
        }
    }
