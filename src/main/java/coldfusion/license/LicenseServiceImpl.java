package coldfusion.license;

import coldfusion.log.CFLogs;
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

    private String allowedIp;
    private String npdId;

    /**
     * Loads the deployment type from licenseinfo.properties in the lib folder, when that file
     * exists. An invalid type is logged there and the service still starts.
     */
    public LicenseServiceImpl() {
        File file = new File(CFService.getLibPath(), "licenseinfo.properties");
        if (file.isFile()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
                LicenseDeploymentType.loadFromProperties(properties);
            } catch (IOException | LicenseDeploymentType.InvalidDeploymentTypeException e) {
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
        if (address.getHostAddress().equals(allowedIp)) {
            allowedIp = null;
        }
    }

    public void setNPDId(String npdId) {
        this.npdId = npdId;
    }
}
