package coldfusion.server;

/**
 * Facts of the running server.
 */
public class RuntimeService {

    /**
     * @return the system property coldfusion.rootDir, else the working directory
     */
    public String getRootDir() {
        return System.getProperty("coldfusion.rootDir", System.getProperty("user.dir"));
    }
}
