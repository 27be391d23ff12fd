/*
 * Wraps one server restart as a Callable so it can run on an executor: call passes the server name
 * to ProcessServer.restartServer and pairs the boolean answer with that name in a RestartResult.
 */
package coldfusion.license;

import com.adobe.coldfusion.entman.ProcessServer;

import java.util.concurrent.Callable;

/**
 * Asks the ProcessServer to restart one server and reports the outcome.
 */
public class RestartTask implements Callable<RestartResult> {
    private final String serverName;
    private final ProcessServer processServer;

    public RestartTask(InstanceLifeCycleManager manager, String serverName, ProcessServer processServer) {
        this.serverName = serverName;
        this.processServer = processServer;
    }

    public RestartResult call() {
        return new RestartResult(serverName, processServer.restartServer(serverName));
    }
}
