package coldfusion.log;

import coldfusion.server.ServiceFactory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;

/**
 * The server's logs. Each appends its lines, with the level, to its file in the logs folder under
 * the server's root directory.
 */
public final class CFLogs {

    public static final CFLogs SERVER_LOG = new CFLogs("server.log");
    public static final CFLogs LICENSINGDATA_LOG = new CFLogs("licensingdata.log");

    private final String fileName;

    private CFLogs(String fileName) {
        this.fileName = fileName;
    }

    public void debug(Object message) {
        write("DEBUG", message);
    }

    public void info(Object message) {
        write("INFO", message);
    }

    /**
     * A Throwable is written as its toString, which names its class and message.
     */
    public void error(Object message) {
        write("ERROR", message);
    }

    private synchronized void write(String level, Object message) {
        Path file = Paths.get(ServiceFactory.getRuntimeService().getRootDir(), "logs", fileName);
        String line = LocalDateTime.now() + " " + level + " " + message + System.lineSeparator();
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
