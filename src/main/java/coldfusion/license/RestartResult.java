/*
 * Immutable pair of a server name and whether its restart succeeded, built by RestartTask from the
 * ProcessServer's answer.
 */
package coldfusion.license;

/**
 * The outcome of one server's restart.
 */
public class RestartResult {
    private final String serverName;
    private final boolean restartSuccessful;

    public RestartResult(String serverName, boolean restartSuccessful) {
        this.serverName = serverName;
        this.restartSuccessful = restartSuccessful;
    }

    public String getServerName() {
        return serverName;
    }

    public boolean isRestartSuccessful() {
        return restartSuccessful;
    }
}
