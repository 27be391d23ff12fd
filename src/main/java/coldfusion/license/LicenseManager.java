/*
 * Gates licensed server features by asking the LicenseService that ServiceFactory returns, fetched
 * again on every call, so no state is kept here between calls. The check methods throw
 * LicenseIllegalAccessException, carrying a feature string obtained from RB under a
 * LicenseService.feature key together with the current edition. A refused address instead raises
 * LicenseInvalidIPException. The remaining methods hand the service's limits and flags straight
 * back to the caller, which must act on them itself.
 */
package coldfusion.license;

import coldfusion.runtime.NeoException;
import coldfusion.server.LicenseService;
import coldfusion.server.ServiceFactory;
import coldfusion.util.RB;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class LicenseManager {

	/**
	 * The class is only a holder for static methods, so instances are never created.
	 */
	private LicenseManager() {
	}

	public static void checkJSP() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		// When ServiceFactory has no LicenseService, the JSP check is skipped and access is
		// allowed; checkJSP and requireJSP are the only methods here that test for that case
		// before using the service.
		if (licenseService != null && !licenseService.allowJSP()) {
			throw new LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.jsp"),
					licenseService.getEdition());
		}
	}

	/**
	 * Each check method follows the same pattern: one allow flag on the service, and on refusal an
	 * exception naming the feature key and the edition reported by getEdition at that moment.
	 */
	public static void checkCFImport() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowCFImport()) {
			throw new LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.cfimport"),
					licenseService.getEdition());
		}
	}

	public static void checkAdvMgmt() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowAdvMgmt()) {
			// throw a License Exception
			throw new LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.advmgmt"),
					licenseService.getEdition());
		}
	}

	/**
	 * Returns the service's value unchanged. checkSandboxSecurity, getCPUNumber, isSingleIP and
	 * checkFastMail work the same way; they report rather than throw, so enforcing the limit is
	 * left to the caller.
	 */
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

	/**
	 * The exception records the licensed address from getAllowedIp next to the rejected one, so a
	 * handler can show both.
	 */
	public static void checkValidIP(String ip) {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.isValidIP(ip)) {
			throw new LicenseInvalidIPException(licenseService.getAllowedIp(), ip);
		}
	}

	public static void removeIP(String ip) {
		try {
			// The string is resolved with InetAddress.getByName, which may need a name lookup for
			// a host name. If resolution fails, the UnknownHostException is swallowed and no
			// address is removed.
			LicenseService licenseService = ServiceFactory.getLicenseService();
			licenseService.removeIp(InetAddress.getByName(ip));
		} catch (UnknownHostException e) {
			// unresolvable address: nothing to remove
		}
	}

	/**
	 * The Oracle, Informix and DB2 checks each have their own allow flag and feature key, but all
	 * throw LicenseIllegalAccessException, so a single catch covers every database refusal.
	 */
	public static void checkOracleOEM() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowOracleOEM()) {
			throw new LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.oracle"),
					licenseService.getEdition());
		}
	}

	public static void checkInformixOEM() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowInformixOEM()) {
			throw new LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.informix"),
					licenseService.getEdition());
		}
	}

	public static void checkDB2OEM() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowDB2OEM()) {
			throw new LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.db2"),
					licenseService.getEdition());
		}
	}

	public static boolean checkFastMail() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		return licenseService.allowFastMail();
	}

	/**
	 * The private methods from here on repeat the public checks and lookups with the same keys and
	 * exceptions. requireJSP likewise returns quietly when no LicenseService exists.
	 */
	private static void requireJSP() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (licenseService == null) {
			return;
		}
		if (!licenseService.allowJSP()) {
			throw new LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.jsp"),
					licenseService.getEdition());
		}
	}

	private static void requireCFImport() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowCFImport()) {
			throw new LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.cfimport"),
					licenseService.getEdition());
		}
	}

	private static void requireAdvMgmt() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowAdvMgmt()) {
			throw new LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.advmgmt"),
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
			throw new LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.oracle"),
					licenseService.getEdition());
		}
	}

	private static void requireInformixOEM() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowInformixOEM()) {
			throw new LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.informix"),
					licenseService.getEdition());
		}
	}

	private static void requireDB2OEM() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.allowDB2OEM()) {
			throw new LicenseIllegalAccessException(RB.getString(licenseService, "LicenseService.feature.db2"),
					licenseService.getEdition());
		}
	}

	private static void requireValidIP(String ip) {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		if (!licenseService.isValidIP(ip)) {
			throw new LicenseInvalidIPException(licenseService.getAllowedIp(), ip);
		}
	}

	private static boolean isFastMailAllowed() {
		LicenseService licenseService = ServiceFactory.getLicenseService();
		return licenseService.allowFastMail();
	}

	/**
	 * The constructor only stores the feature string and edition in public fields and passes
	 * nothing to NeoException, so handlers read these fields to describe the refusal.
	 */
	public static class LicenseIllegalAccessException extends NeoException {

		public String feature;
		public String edition;

		public LicenseIllegalAccessException(String feature, String edition) {
			this.feature = feature;
			this.edition = edition;
		}
	}

	/**
	 * allowedipaddr holds the value getAllowedIp returned at throw time, and requestipaddr holds
	 * the caller's string exactly as given.
	 */
	public static class LicenseInvalidIPException extends NeoException {

		public String allowedipaddr;
		public String requestipaddr;

		public LicenseInvalidIPException(String allowedipaddr,String requestipaddr) {
			this.allowedipaddr = allowedipaddr;
			this.requestipaddr = requestipaddr;
		}
	}
}
