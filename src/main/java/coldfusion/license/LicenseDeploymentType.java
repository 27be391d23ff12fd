package coldfusion.license;

import coldfusion.log.CFLogs;
import coldfusion.runtime.ApplicationException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Central class for managing the Deployment Type behavior for licensing process. A new 
 * deployment type should be introduced with all the supported values in DeploymentType. 
 * The type is loaded from licenseinfo.properties file if present and this property 
 * is set (an empty entry shall be ignored). If not specified, the default Production
 * type is adopted.
 */
public final class LicenseDeploymentType {

	/**
	 * Default deployment type
	 */
	private static final DeploymentType defaultType = DeploymentType.PRODUCTION;

	/**
	 * Key for this property
	 */
	private static final String propertyKey = "DEPLOYMENT_TYPE";

	/**
	 * Map on identifier and display names for deployment types
	 */
	private static final Map<String, String> displayNames = new HashMap<>(DeploymentType.values().length);

	static {
		// Keys are constant names and values are display names, for example "DISASTER_RECOVERY"
		// maps to "Disaster Recovery". The map is filled once at class load.
		for (DeploymentType dt : DeploymentType.values()) {
			displayNames.put(dt.name(), dt.getDisplayName());
		}
	}

	/**
	 * Current Deployment Type loaded from license file (if present) or uses default type as fall-back
	 */
	private static DeploymentType currentType = defaultType;

	/**
	 * Scans the Properties file for the deployment type and sets it. Throws exception if a present value is invalid.
	 * @param fileProperties properties read from licenseinfo.properties
	 */
	public static void loadFromProperties (Properties fileProperties) {
		try {
			String type = fileProperties.getProperty(propertyKey, "");
			currentType = LicenseDeploymentType.parseDeploymentType(type);
			CFLogs.SERVER_LOG.debug("Detected DeploymentType in licenseinfo.properties:" + currentType.name());
		}
		catch (InvalidDeploymentTypeException ex) {
			CFLogs.SERVER_LOG.error(ex);
			// The assignment above never ran, so currentType keeps its previous value. The
			// exception still propagates after logging.
			CFLogs.SERVER_LOG.debug("Setting server Deployment Type to the default value of " + defaultType.getDisplayName().toUpperCase());
			throw ex;
		}
	}

	/**
	 * Converts the provided identifier to Deployment type.
	 * @param id identifier of the Deployment Type
	 * @return Converted Deployment Type corresponding to the identifier string or default type if id is empty
	 * @throws InvalidDeploymentTypeException if id doesn't match any of the supported types
	 */
	public static DeploymentType parseDeploymentType (final String id) {
		DeploymentType type = defaultType;
		try {
			// Only an exactly empty string gives the default. A blank string such as " " trims to
			// "" and then fails valueOf.
			if (!id.isEmpty()) {
				// Matching ignores case and surrounding spaces: " staging " gives STAGING. The
				// identifier needs an underscore, so "disaster recovery" fails.
				type = DeploymentType.valueOf(id.trim().toUpperCase());
			}
		}
		catch (Exception e) {
			// The supported list is the List.toString form, e.g. "[DEVELOPMENT, DISASTER_RECOVERY,
			// PRODUCTION, STAGING, TESTING]".
			throw new InvalidDeploymentTypeException(id, Arrays.asList(DeploymentType.values()).toString());
		}

		return type;
	}

	/**
	 * @return The Deployment type effective for this runtime of the server
	 */
	public static DeploymentType getDeploymentType () {
		return currentType;
	}

	/**
	 * @return Map of identifiers and display names of the supported Deployment Types.
	 */
	public static Map<String, String> getDisplayNames () {
		// This is the shared static map itself. Changes made by a caller are seen by every other
		// caller.
		return displayNames;
	}

	/**
	 * Updates Deployment Type in license file
	 * @param configDir directory holding licenseinfo.properties
	 * @param type Deployment Type to store
	 */
	public static void saveDeploymentType (String configDir, DeploymentType type) {
		// A null type, or one equal to the current type, writes nothing. currentType is not
		// changed here, so the new value applies only once the file is loaded again.
		if (type != null && type != currentType) {
			String path = configDir + File.separator + "licenseinfo.properties";
			try {
				Properties fileProperties = new Properties();
				try (DataInputStream licenseStream = new DataInputStream(new FileInputStream(path))) {
					fileProperties.load(licenseStream);
				}
				// Stored in lower case, e.g. "disaster_recovery", which parseDeploymentType
				// accepts back.
				fileProperties.setProperty(propertyKey, type.name().toLowerCase());
				// store rewrites the whole file. Comments and key order from the previous file are
				// not kept.
				try (FileWriter writer = new FileWriter(path)) {
					fileProperties.store(writer, "Deployment Type Updated");
				}
				CFLogs.LICENSINGDATA_LOG.debug("Setting deployment type to: " + type.getDisplayName().toUpperCase());
			}
			catch (InvalidDeploymentTypeException ex) {
				CFLogs.SERVER_LOG.error(ex);
				throw ex;
			}
			catch (Exception ex) {
				CFLogs.SERVER_LOG.error(ex);
				// Any read or write failure, including a missing file, surfaces as this exception
				// carrying the path.
				throw new LicenseFileAccessException(path);
			}
		}
	}

	/**
	 Supported Deployment Types. The string value is the display name.
	 */
	public enum DeploymentType {
		/**
		 * Constant names are the identifiers written to and parsed from the file. Renaming one makes
		 * stored values invalid.
		 */
		DEVELOPMENT("Development"), DISASTER_RECOVERY("Disaster Recovery"), PRODUCTION("Production"), STAGING("Staging"), TESTING("Testing"),;

		private final String displayName;

		DeploymentType(final String displayname) {
			this.displayName = displayname;
		}

		final String getDisplayName() {
			return displayName;
		}
	}

	/**
	 * Exception to report invalid Deployment Type (irrespective of its presence in licenseinfo.properties)
	 */
	public static class InvalidDeploymentTypeException extends ApplicationException {
		public String deploymentType;
		public String supportedDeploymentTypes;

		/**
		 * deploymentType is the value exactly as received. supportedDeploymentTypes is an already
		 * formatted list string.
		 */
		public InvalidDeploymentTypeException(final String deploymentType, final String supportedDeploymentTypes) {
			this.deploymentType = deploymentType;
			this.supportedDeploymentTypes = supportedDeploymentTypes;
		}
	}

	/**
	 * Thrown when licenseinfo.properties cannot be read or written. It carries the file path.
	 */
	public static class LicenseFileAccessException extends ApplicationException {
		public String licenseFilePath;

		public LicenseFileAccessException(String filePath) {
			this.licenseFilePath = filePath;
		}
	}
}
