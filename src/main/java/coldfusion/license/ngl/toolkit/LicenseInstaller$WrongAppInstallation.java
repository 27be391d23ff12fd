package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseInstaller$WrongAppInstallation extends ApplicationException {
        public String id;

        public LicenseInstaller$WrongAppInstallation(String id) {
            this.id = id;
        }
    }
