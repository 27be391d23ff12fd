/*
 * Installs a license from a JSON file: readNpdId validates the path, parses the file with Jackson,
 * checks the required top-level keys, then writes each entry of the operatingConfigs, asnps and
 * certificates arrays as its own file under a per-section subdirectory of the OS license
 * directory. Each entry passes through processLicenseEntries, which decodes its Base64 content,
 * then resolveTargetPath, which builds and creates the target directory, then writeLicenseFile,
 * which writes directly or under AccessController.doPrivileged when a SecurityManager is
 * installed. Failures are reported as the nested ApplicationException subclasses, most of which
 * carry the affected path.
 */
package coldfusion.license.ngl.toolkit;

import coldfusion.license.ngl.os.OSManagerFactory;
import coldfusion.license.ngl.security.PayloadDecoder;
import coldfusion.license.ngl.util.LicenseLogger;
import coldfusion.license.ngl.util.SystemIdUtil;
import coldfusion.runtime.ApplicationException;
import coldfusion.server.ServiceFactory;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.restfb.json.JsonObject;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LicenseInstaller {


    /**
     * Keys read from the top level of the license JSON, from the decoded operating-config payload,
     * and from each array entry.
     */
    private static String npdIdKey = "npdId";
    private static String nglAppIdKey = "nglAppId";
    private static String payloadKey = "payload";
    private static String npdSpecVersionKey = "npdSpecVersion";
    private static String deploymentModeKey = "deploymentMode";
    private static String operatingConfigsKey = "operatingConfigs";
    private static String asnpsKey = "asnps";
    private static String certificatesKey = "certificates";
    private static String nameKey = "name";
    private static String extensionKey = "extension";
    private static String contentKey = "content";
    /**
     * These labels are used verbatim as subdirectory names, so changing one changes where that
     * section's files are written.
     */
    private static String operatingConfigsLabel = "OperatingConfigs";
    private static String asnpsLabel = "Asnps";
    private static String certificatesLabel = "Certificates";
    private static String pathSeparator = File.separator;
    private static String dotSeparator = ".";

    /**
     * writeFileContent tests these as plain substrings of the whole path, so a name such as
     * a..b.json is rejected as well as a parent reference.
     */
    private static Set<String> blockedPathSegments;
    static {
        blockedPathSegments = new HashSet<>();
        blockedPathSegments.add("..");
    }

    /**
     * Runs under the class lock, so concurrent installs run one at a time; it returns the npdId
     * only after all entry files have been written.
     */
    public synchronized static String readNpdId(String frlLicenseFilePath) {

        // A null, empty or all-blank path fails before any file system access; later checks and
        // messages use the trimmed path.
        if (frlLicenseFilePath == null || frlLicenseFilePath.trim().length() == 0) {
            throw new InvalidLicenseFile();
        }

        frlLicenseFilePath = frlLicenseFilePath.trim();

        //check for file exists or not and file exists but it is not a file
        File lic = new File(frlLicenseFilePath);

        if(!lic.exists()) {
            throw new LicenseFileNotFound(frlLicenseFilePath);
        }
        if(!lic.isFile()) { throw new LicenseFilePathNotFile(frlLicenseFilePath);}

        // The suffix test is case-insensitive, so LICENSE.JSON passes while license.txt raises
        // InvalidLicenseFileFormatException.
        if (!(lic.getAbsolutePath().toLowerCase().endsWith(".json")))
            throw new InvalidLicenseFileFormatException(frlLicenseFilePath);


        try {
            ObjectMapper om = new ObjectMapper();
            JsonNode rootNode = om.readTree(new File(frlLicenseFilePath));

            JsonNode npdIdNode = rootNode.get(npdIdKey);
            JsonNode npdSpecVersionNode = rootNode.get(npdSpecVersionKey);
            JsonNode deploymentModeNode = rootNode.get(deploymentModeKey);
            JsonNode operatingConfigsNode = rootNode.get(operatingConfigsKey);
            JsonNode asnpsNode = rootNode.get(asnpsKey);
            JsonNode certificatesNode = rootNode.get(certificatesKey);

            // The required keys are checked before anything is written, so a file lacking npdId,
            // npdSpecVersion, deploymentMode or an operatingConfigs array leaves the license
            // directory untouched.
            if (npdIdNode == null || npdSpecVersionNode == null || deploymentModeNode == null
                    || operatingConfigsNode == null || !operatingConfigsNode.isArray()) {
                throw new CorruptedLicenseFile(frlLicenseFilePath);
            }

            // Process OperatingConfigs
            processLicenseEntries(operatingConfigsNode, operatingConfigsLabel);

            // Process Asnps
            processLicenseEntries(asnpsNode, asnpsLabel);

            // Process Certificates
            processLicenseEntries(certificatesNode, certificatesLabel);

            String nPDID = npdIdNode.asText();

            if (ServiceFactory.getLicenseService() != null) {
                ServiceFactory.getLicenseService().setNPDId(nPDID);
            }

            return nPDID;

        } catch (JsonParseException jpe) {
            LicenseLogger.logError("NGL.licensefile.corrupt", frlLicenseFilePath, jpe);
            throw new CorruptedLicenseFile(frlLicenseFilePath);
        } catch (WrongAppInstallation | CorruptedLicenseFile e) {
            LicenseLogger.logError("NGL.licensefile.corrupt", frlLicenseFilePath, e);
            throw e;
        } catch (FileNotFoundException e) {
            LicenseLogger.logError("NGL.licensefile.corrupt", frlLicenseFilePath, e);
            String msg = e.getMessage();
            if (msg != null && msg.contains("Access is denied")) {
                throw new AccessDeniedException(frlLicenseFilePath);
            }
            throw new UnknownExceptionLicenseFile(frlLicenseFilePath);
        }catch (Exception e) {
            LicenseLogger.logError("NGL.licensefile.corrupt", frlLicenseFilePath, e);
            throw new UnknownExceptionLicenseFile(frlLicenseFilePath);
        }
    }

    private synchronized static String getSystemId() {
        return SystemIdUtil.getSystemId(true);
    }

    /**
     * Applies the same four checks, in the same order, as the opening of readNpdId.
     */
    private static void validateLicensePath(String frlLicenseFilePath) {

        if (frlLicenseFilePath == null || frlLicenseFilePath.trim().length() == 0){
            throw new InvalidLicenseFile();
        }

        frlLicenseFilePath = frlLicenseFilePath.trim();
        File frlLicenseFile = new File(frlLicenseFilePath);

        if(!frlLicenseFile.exists()) {
            throw new LicenseFileNotFound(frlLicenseFilePath);
        }
        if(!frlLicenseFile.isFile()) {
            throw new LicenseFilePathNotFile(frlLicenseFilePath);
        }
        if (!(frlLicenseFile.getAbsolutePath().toLowerCase().endsWith(".json"))){
            throw new InvalidLicenseFileFormatException(frlLicenseFilePath);
        }

    }

    /**
     * Writes one file per element of the node; Jackson's elements() yields nothing for a scalar
     * node, so a section given as a plain value writes no files.
     */
    private static void processLicenseEntries(JsonNode entryNode, String label) {
        Iterator<JsonNode> iterator = entryNode.elements();
        while (iterator.hasNext()) {
            JsonNode element = iterator.next();
            // path() never returns null, so a missing field reads as an empty string and the file
            // name is still built around the dot.
            String name = element.path(nameKey).asText();
            String extension = element.path(extensionKey).asText();
            // Content must use the URL-safe Base64 alphabet; a + or / makes the decoder throw
            // IllegalArgumentException.
            String encodedContent = element.path(contentKey).asText();

            // Decode Base64 content
            byte[] decodedData = Base64.getUrlDecoder().decode(encodedContent);

            // Resolve target path
            String fileName = name + dotSeparator + extension;
            // For name abc, extension json and label Asnps, the target becomes the license
            // directory followed by Asnps and abc.json.
            String targetPath = resolveTargetPath(fileName, label);

            // Write file
            writeLicenseFile(targetPath, decodedData);
        }
    }

    /**
     * Acts only for the OperatingConfigs label: it decodes the entry's payload with
     * PayloadDecoder, reads nglAppId from it and throws WrongAppInstallation with that id unless
     * it equals the expected id, ignoring case.
     */
    private static void verifyAppId(String type, String jsonString) {
        if(type.equals(operatingConfigsLabel)) {
            JsonObject jsonObject = new JsonObject(jsonString);
            String payload = jsonObject.getString(payloadKey);
            String decodedPayload = PayloadDecoder.decode(payload);
            JsonObject jsonObject2 = new JsonObject(decodedPayload);
            String id = jsonObject2.getString(nglAppIdKey);
            if (!id.equalsIgnoreCase("YOUR_NGL_APP_ID")) {
                throw new WrongAppInstallation(id);
            }
        }
    }

    @SneakyThrows
    private static void writeLicenseFile(String path, byte[] content) {
        if (System.getSecurityManager() == null) {
            writeFileContent(path, content);
            return;
        }

        try {
            AccessController.doPrivileged(new LicenseFileWriteAction(path, content));
        } catch (PrivilegedActionException pae) {
            LicenseLogger.logError("NGL.no.privilege", path, pae);
            throw pae.getException();
        }
    }

    /**
     * Rejects the path before touching the disk, creates missing parents, then writes with
     * Files.write, which creates the file or truncates an existing one.
     */
    @SneakyThrows
    private static void writeFileContent(String filePath, byte[] content) {

        // Reject paths that contain a blocked segment such as a parent reference
        File fileCheck;
        // Any exception here, including the InvalidFilePathException thrown inside, is replaced by
        // a fresh InvalidFilePathException.
        try {
            fileCheck = new File(filePath);
            String path = fileCheck.getPath();
            for (String segment : blockedPathSegments) {
                if (path.contains(segment)) {
                    throw new InvalidFilePathException();
                }
            }

        } catch (Exception e) {
            throw new InvalidFilePathException(); // Path is invalid
        }

        try {
            ensureParentDirectory(filePath);
            Files.write(Paths.get(filePath), content);
            LicenseLogger.logInfo("NGL.content.write", filePath);
        } catch (IOException e) {
            // handleWriteFailure throws on each of its paths: a specific exception for a
            // recognized message, otherwise this IOException.
            handleWriteFailure(filePath, e);
            throw e;
        }
    }

    /**
     * Paths from resolveTargetPath already have their directory; a failed mkdirs is logged and
     * raised as DirectoryCreationFailedException.
     */
    private static void ensureParentDirectory(String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            if (!parent.mkdirs()) {
                LicenseLogger.logError("NGL.directory.not.create", parent.getAbsolutePath(), null);
                throw new DirectoryCreationFailedException(parent.getAbsolutePath());
            }
        }
    }

    /**
     * Patterns are tested in order on the lower-cased message, so Access denied hits the
     * permission branch before the broader denied test, while Write denied by policy reaches
     * FileSecurityException. A null or unmatched message rethrows the original IOException.
     */
    @SneakyThrows
    private static void handleWriteFailure(String filePath, IOException e) {
        String message = e.getMessage();
        if (message != null) {
            message = message.toLowerCase();
            if (message.contains("permission") || message.contains("access denied")) {
                LicenseLogger.logError("NGL.file.not.write.permission", filePath, e);
                throw new FilePermissionException(filePath);
            }
            if (message.contains("being used") || message.contains("in use")) {
                LicenseLogger.logError("NGL.file.not.write.inuse", filePath, e);
                throw new FileInUseException(filePath);
            }
            if (message.contains("security") || message.contains("denied")) {
                LicenseLogger.logError("NGL.file.not.write.security", filePath, e);
                throw new FileSecurityException(filePath);
            }
        }
        LicenseLogger.logError("NGL.file.not.write.unknown", filePath, e);
        throw e;
    }

    /**
     * Creates the section directory on demand before appending the file name, so the directory can
     * exist even when the later write fails.
     */
    private static String resolveTargetPath(String fileName, String subDir) {
        StringBuilder pathBuilder = new StringBuilder(
                OSManagerFactory.INSTANCE.getOSManager().getLicenseDirectory()
        );
        pathBuilder.append(File.separator).append(subDir).append(pathSeparator);
        File dir = new File(pathBuilder.toString());

        if (!dir.exists()) {
            if (dir.mkdirs()) {
                LicenseLogger.logInfo("NGL.dir.created", dir.getAbsolutePath());
            } else {
                throw new DirectoryCreationFailedException(pathBuilder.toString());
            }
        }
        pathBuilder.append(fileName);
        return pathBuilder.toString();
    }

    /**
     * InvalidFilePathException and InvalidLicenseFile carry no data; the other nested exceptions
     * store the affected path, directory or id in a public field.
     */
    public static class AccessDeniedException extends ApplicationException {
        public String file;

        public AccessDeniedException(String file) {
            this.file = file;
        }
    }

    public static class CorruptedLicenseFile extends ApplicationException {
        public String file;

        public CorruptedLicenseFile(String file) {
            this.file = file;
        }
    }

    public static class DirectoryCreationFailedException extends ApplicationException {
        public String dir;

        public DirectoryCreationFailedException(String dir) {
            this.dir = dir;
        }
    }

    public static class FileInUseException extends ApplicationException {
        public String file;

        public FileInUseException(String file) {
            this.file = file;
        }
    }

    public static class FilePermissionException extends ApplicationException {
        public String file;

        public FilePermissionException(String file) {
            this.file = file;
        }
    }

    public static class FileSecurityException extends ApplicationException {
        public String file;

        public FileSecurityException(String file) {
            this.file = file;
        }
    }

    public static class InvalidFilePathException extends ApplicationException {

    }

    public static class InvalidLicenseFile extends ApplicationException {
    }

    public static class InvalidLicenseFileFormatException extends ApplicationException {
        public String file;

        public InvalidLicenseFileFormatException(String file) {
            this.file = file;
        }
    }

    public static class LicenseFileNotFound extends ApplicationException {
        public String file;

        public LicenseFileNotFound(String file) {
            this.file = file;
        }
    }

    public static class LicenseFilePathNotFile extends ApplicationException {
        public String file;

        public LicenseFilePathNotFile(String file) {
            this.file = file;
        }
    }

    public static class UnknownExceptionLicenseFile extends ApplicationException {
        public String file;

        public UnknownExceptionLicenseFile(String file) {
            this.file = file;
        }
    }

    /**
     * id holds the nglAppId read from the decoded operating-config payload.
     */
    public static class WrongAppInstallation extends ApplicationException {
        public String id;

        public WrongAppInstallation(String id) {
            this.id = id;
        }
    }
}
