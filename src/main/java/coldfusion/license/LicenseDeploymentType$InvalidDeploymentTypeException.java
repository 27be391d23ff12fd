package coldfusion.license;

import coldfusion.runtime.ApplicationException;

/**
 * Exception to report invalid Deployment Type (irrespective of its presence in licenseinfo.properties)
 */
public class LicenseDeploymentType$InvalidDeploymentTypeException extends ApplicationException {
	public String deploymentType;
	public String supportedDeploymentTypes;

	/**
	 * deploymentType is the value exactly as received. supportedDeploymentTypes is an already
	 * formatted list string.
	 */
	public LicenseDeploymentType$InvalidDeploymentTypeException(final String deploymentType, final String supportedDeploymentTypes) {
		this.deploymentType = deploymentType;
		this.supportedDeploymentTypes = supportedDeploymentTypes;
	}
}
