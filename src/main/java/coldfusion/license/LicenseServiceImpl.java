/*
 * Answers the server's licence questions for an install that no licence has activated: the edition
 * is always Developer, every allow check returns false, the Verity limit is 0 and the CPU count is
 * 1. The only state that changes at runtime is the single allowed client address. isValidIP claims
 * it for the first caller, removeIp releases it, and both share the object's lock with
 * getAllowedIp. Construction only loads the deployment type from an optional properties file and
 * logs a failure instead of throwing it.
 */
package coldfusion.license;

import coldfusion.license.ngl.NGLLicenseInfo;
import coldfusion.log.CFLogs;
import coldfusion.runtime.ApplicationException;
import coldfusion.runtime.NeoException;
import coldfusion.server.CFService;
import coldfusion.server.LicenseService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;

/**
 * The licence service of a server that no licence has activated: the Developer edition, which
 * allows none of the edition features and serves one client address.
 */
public class LicenseServiceImpl implements LicenseService {

    /**
     * Null until isValidIP first runs, and null again after removeIp releases it; while it is set,
     * only this exact string passes isValidIP.
     */
    private String allowedIp;
    private String npdId;

    /**
     * Loads the deployment type from licenseinfo.properties in the lib folder, when that file
     * exists. An invalid type is logged there and the service still starts.
     */
    public LicenseServiceImpl() {
        // The lib folder sits under the server root, so this path follows the coldfusion.rootDir
        // property or else the working directory.
        File file = new File(CFService.getLibPath(), "licenseinfo.properties");
        if (file.isFile()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
                LicenseDeploymentType.loadFromProperties(properties);
            } catch (IOException | LicenseDeploymentType.InvalidDeploymentTypeException e) {
                // Caught here, so an unreadable file or an invalid type still lets the constructor
                // finish.
                CFLogs.SERVER_LOG.error(e);
            }
        }
    }

    public boolean allowJSP() {
        return false;
    }

    public boolean allowCFImport() {
        return false;
    }

    public boolean allowAdvMgmt() {
        return false;
    }

    public boolean allowSandboxSecurity() {
        return false;
    }

    public boolean allowOracleOEM() {
        return false;
    }

    public boolean allowInformixOEM() {
        return false;
    }

    public boolean allowDB2OEM() {
        return false;
    }

    public boolean allowFastMail() {
        return false;
    }

    public String getEdition() {
        return "Developer";
    }

    public long getVerityLimit() {
        return 0;
    }

    public int getCPUNumber() {
        return 1;
    }

    public boolean isSingleIP() {
        return true;
    }

    /**
     * The first address asked about becomes the allowed one; any other is refused.
     */
    public synchronized boolean isValidIP(String ip) {
        if (allowedIp == null) {
            allowedIp = ip;
        }
        return allowedIp.equals(ip);
    }

    public synchronized String getAllowedIp() {
        return allowedIp;
    }

    /**
     * Removing the allowed address frees the place for the next one.
     */
    public synchronized void removeIp(InetAddress address) {
        // Matches on the text from getHostAddress, so the slot is freed only when that text equals
        // the stored string exactly; any other address leaves it as it is.
        if (address.getHostAddress().equals(allowedIp)) {
            allowedIp = null;
        }
    }

    public void setNPDId(String npdId) {
        this.npdId = npdId;
    }

    public static class FRLLicenseAlreadyActivated extends ApplicationException {
    }

    public static class FRLLicenseAlreadyDeactivated extends ApplicationException {
    }

    public static class LicenseAppliedNotMatchException extends ApplicationException {
    }

    public static class LicenseFilePathException extends ApplicationException {
    }

    public static class LicenseFileUNCPathException extends ApplicationException {
    }

    /**
     * The constructor is package-private, so only code in coldfusion.license can create this
     * exception.
     */
    public static class LicenseInconsistentDateException extends NeoException {

        LicenseInconsistentDateException() {
        }
    }

    public static class LicensingFileMaxSizeException extends ApplicationException {
    }

    /**
     * Carries a licensing call's response code and instance names; the licence info stays null
     * until setNglLicenseInfo fills it.
     */
    public static class LicensingResult {
        private NGLLicenseInfo nglLicenseInfo;
        private LicenseServiceImpl licenseService;
        public Integer responseCode;
        public String[] instanceList;

        public LicensingResult(LicenseServiceImpl licenseService, Integer responseCode, String[] instanceList) {
            this.licenseService = licenseService;
            this.responseCode = responseCode;
            this.instanceList = instanceList;
        }

        public NGLLicenseInfo getNglLicenseInfo() {
            return nglLicenseInfo;
        }

        public void setNglLicenseInfo(NGLLicenseInfo nglLicenseInfo) {
            this.nglLicenseInfo = nglLicenseInfo;
        }
    }

    public static class LicensingServerNotReachableException extends ApplicationException {

        public LicensingServerNotReachableException() {
        }

        public LicensingServerNotReachableException(Throwable t) {
            super(t);
        }
    }

    /**
     * Also package-private, and it always wraps the cause that stopped the store.
     */
    public static class UnableToStoreLicenseException extends NeoException {

        UnableToStoreLicenseException(Throwable t) {
            super(t);
        }
    }

    public static class UnsupportedLicensingOperationException extends ApplicationException {

        /**
         * Keeps the name of the refused operation for whoever catches the exception.
         */
        public String operation;

        public UnsupportedLicensingOperationException(String operation) {
            this.operation = operation;
        }
    }

    public static class UserNotLoggedInException extends ApplicationException {

        /**
         * Tells whoever catches the exception which kind of login was missing.
         */
        public String loginType;

        public UserNotLoggedInException(String loginType) {
            this.loginType = loginType;
        }
    }
}
