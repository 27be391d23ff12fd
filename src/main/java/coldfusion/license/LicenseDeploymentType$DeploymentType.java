package coldfusion.license;

/**
 	Supported Deployment Types. The string value is the display name.
 */
public enum LicenseDeploymentType$DeploymentType {
	/**
	 * Constant names are the identifiers written to and parsed from the file. Renaming one makes
	 * stored values invalid.
	 */
	DEVELOPMENT("Development"), DISASTER_RECOVERY("Disaster Recovery"), PRODUCTION("Production"), STAGING("Staging"), TESTING("Testing"),;

	private final String displayName;

	LicenseDeploymentType$DeploymentType(final String displayname) {
		this.displayName = displayname;
	}

	final String getDisplayName() {
		return displayName;
	}
}
