package coldfusion.license;

import coldfusion.server.LicenseService;
import coldfusion.server.ServiceFactory;
import coldfusion.util.RB;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Static license checks. The check methods throw when the edition refuses a feature; the getters
 * return the service's value. The private constructor blocks instantiation.
 */
public class LicenseManager {

	private LicenseManager() {
	}

	/**
	 * Only checkJSP and requireJSP treat a missing license service as allowing the feature. Every
	 * other method dereferences the service directly.
	 */
	public static void checkJSP() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (licenseService != null && !licenseService.allowJSP()) {
			// The feature name is looked up through RB from the key. The edition comes from the
			// service.
			throw new LicenseManager$LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.jsp"),
					licenseService.getEdition());
		}
	}

	public static void checkCFImport() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowCFImport()) {
			throw new LicenseManager$LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.cfimport"),
					licenseService.getEdition());
		}
	}

	public static void checkAdvMgmt() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowAdvMgmt()) {
			// throw a License Exception
			throw new LicenseManager$LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.advmgmt"),
					licenseService.getEdition());
		}
	}

	public static long getVerityLimit() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		return licenseService.getVerityLimit();
	}

	public static boolean checkSandboxSecurity() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		return licenseService.allowSandboxSecurity();
	}

	public static int getCPUNumber() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		return licenseService.getCPUNumber();
	}

	public static boolean isSingleIP() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		return licenseService.isSingleIP();
	}

	public static void checkValidIP(String ip) {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.isValidIP(ip)) {
			// The exception carries both the allowed address and the address that was refused.
			throw new LicenseManager$LicenseInvalidIPException(licenseService.getAllowedIp(), ip);
		}
	}

	public static void removeIP(String ip) {
		try {
			LicenseService licenseService = ServiceFactory.getLicenseService();
			// getByName may need name resolution and can block. A name that cannot be resolved is
			// ignored without any error.
			licenseService.removeIp(InetAddress.getByName(ip));
		} catch (UnknownHostException e) {
			// unresolvable address: nothing to remove
		}
	}

	public static void checkOracleOEM() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowOracleOEM()) {
			throw new LicenseManager$LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.oracle"),
					licenseService.getEdition());
		}
	}

	public static void checkInformixOEM() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowInformixOEM()) {
			throw new LicenseManager$LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.informix"),
					licenseService.getEdition());
		}
	}

	public static void checkDB2OEM() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowDB2OEM()) {
			throw new LicenseManager$LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.db2"),
					licenseService.getEdition());
		}
	}

	public static boolean checkFastMail() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		return licenseService.allowFastMail();
	}

	/**
	 * These private methods repeat the public checks and getters above, with the same behaviour
	 * and the same exceptions.
	 */
	private static void requireJSP() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (licenseService == null) {
			return;
		}
		if (!licenseService.allowJSP()) {
			throw new LicenseManager$LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.jsp"),
					licenseService.getEdition());
		}
	}

	private static void requireCFImport() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowCFImport()) {
			throw new LicenseManager$LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.cfimport"),
					licenseService.getEdition());
		}
	}

	private static void requireAdvMgmt() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowAdvMgmt()) {
			throw new LicenseManager$LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.advmgmt"),
					licenseService.getEdition());
		}
	}

	private static long getVerityLimitValue() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		return licenseService.getVerityLimit();
	}

	private static boolean isSandboxSecurityAllowed() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		return licenseService.allowSandboxSecurity();
	}

	private static int getCpuCount() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		return licenseService.getCPUNumber();
	}

	private static boolean isSingleIpLicense() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		return licenseService.isSingleIP();
	}

	private static void requireOracleOEM() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowOracleOEM()) {
			throw new LicenseManager$LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.oracle"),
					licenseService.getEdition());
		}
	}

	private static void requireInformixOEM() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowInformixOEM()) {
			throw new LicenseManager$LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.informix"),
					licenseService.getEdition());
		}
	}

	private static void requireDB2OEM() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowDB2OEM()) {
			throw new LicenseManager$LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.db2"),
					licenseService.getEdition());
		}
	}

	private static void requireValidIP(String ip) {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.isValidIP(ip)) {
			throw new LicenseManager$LicenseInvalidIPException(licenseService.getAllowedIp(), ip);
		}
	}

	private static boolean isFastMailAllowed() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		return licenseService.allowFastMail();
	}
}
