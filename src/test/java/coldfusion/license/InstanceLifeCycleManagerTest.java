/*
 * Checks that InstanceLifeCycleManager restarts instances and reports the ones it could not
 * restart. It writes an instances.properties into a config folder beside the server root and reads
 * the licensing data log for the messages.
 */
package coldfusion.license;

import coldfusion.server.ServiceFactory;

import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InstanceLifeCycleManagerTest {

    @Test
    void restartsLocalInstancesAndReportsTheFailedOnes() throws IOException {
        Path root = Paths.get(ServiceFactory.getRuntimeService().getRootDir());
        Path installRoot = root.getParent();
        Files.createDirectories(installRoot.resolve("config"));
        // Four instances: cfusion, two on local addresses and one on another host. The
        // expectations name only local1 and local2, so cfusion and the remote one are expected to
        // be left out.
        Files.writeString(installRoot.resolve("config/instances.properties"),
                "cfusion=localhost\nlocal1=localhost\nlocal2=127.0.0.1\nremote1=node2.example\n");
        Files.createDirectories(installRoot.resolve("local1"));
        // local2 has no folder in the first run, and exactly that instance is expected to be
        // reported as failed.
        Files.deleteIfExists(installRoot.resolve("local2"));
        Path log = root.resolve("logs/licensingdata.log");

        assertArrayEquals(new String[] {"local2"}, InstanceLifeCycleManager.INSTANCE.restartInstances());
        assertTrue(Files.readString(log).contains("These instances could not be restarted: local2"));

        Files.createDirectories(installRoot.resolve("local2"));
        // Once its folder exists, a run with no failures is expected to return null and to log
        // both local names.
        assertNull(InstanceLifeCycleManager.INSTANCE.restartInstances());
        assertTrue(Files.readString(log).contains("These instances were restarted: local1,local2"));
    }
}
