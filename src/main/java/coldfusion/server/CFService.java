package coldfusion.server;

import java.io.File;

public final class CFService {

    private CFService() {
    }

    /**
     * @return the lib folder under the server's root directory
     */
    public static String getLibPath() {
        return ServiceFactory.getRuntimeService().getRootDir() + File.separator + "lib";
    }
}
