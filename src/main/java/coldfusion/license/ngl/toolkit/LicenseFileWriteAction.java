package coldfusion.license.ngl.toolkit;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.PrivilegedExceptionAction;

/**
 * Writes a licence file's content to its path, with the privileges of this code.
 */
public class LicenseFileWriteAction implements PrivilegedExceptionAction<Void> {
    private final String path;
    private final byte[] content;

    public LicenseFileWriteAction(String path, byte[] content) {
        this.path = path;
        this.content = content;
    }

    public Void run() throws Exception {
        Files.write(Paths.get(path), content);
        return null;
    }
}
