package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseUninstaller$NPDIDNotFound extends ApplicationException {
    }
