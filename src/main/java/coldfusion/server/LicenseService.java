/*
 * Contract of the licence service that ServiceFactory hands out. The allow methods answer feature
 * checks, and isValidIP, getAllowedIp and removeIp track the client address a single-IP edition
 * accepts.
 */
package coldfusion.server;

import java.net.InetAddress;

/**
 * What the installed licence allows this server.
 */
public interface LicenseService {

    boolean allowJSP();

    boolean allowCFImport();

    boolean allowAdvMgmt();

    boolean allowSandboxSecurity();

    boolean allowOracleOEM();

    boolean allowInformixOEM();

    boolean allowDB2OEM();

    boolean allowFastMail();

    String getEdition();

    long getVerityLimit();

    int getCPUNumber();

    boolean isSingleIP();

    boolean isValidIP(String ip);

    String getAllowedIp();

    void removeIp(InetAddress address);

    void setNPDId(String npdId);
}
