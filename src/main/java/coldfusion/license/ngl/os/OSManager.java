package coldfusion.license.ngl.os;

import coldfusion.server.CFService;

import java.nio.file.Paths;

/**
 * Where the licence files live on this system, and who runs the server.
 */
public class OSManager {

    /**
     * @return the license folder under the lib folder, absolute and with no ".." in it
     */
    public String getLicenseDirectory() {
        return Paths.get(CFService.getLibPath(), "license").toAbsolutePath().normalize().toString();
    }

    public String getOsUserId() {
        return System.getProperty("user.name");
    }
}
