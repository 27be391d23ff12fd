package coldfusion.license;

import coldfusion.runtime.ApplicationException;

/**
 * Thrown when licenseinfo.properties cannot be read or written. It carries the file path.
 */
public class LicenseDeploymentType$LicenseFileAccessException extends ApplicationException {
	public String licenseFilePath;

	public LicenseDeploymentType$LicenseFileAccessException(String filePath) {
		this.licenseFilePath = filePath;
	}
}
