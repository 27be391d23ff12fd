package coldfusion.license.ngl.toolkit;

import coldfusion.runtime.ApplicationException;

public class LicenseInstaller$InvalidFilePathException extends ApplicationException {


    }
