package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseInstaller$InvalidLicenseFile extends ApplicationException {
    }
