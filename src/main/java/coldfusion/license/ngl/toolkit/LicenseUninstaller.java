/*
 * Removes an installed license: in FRL connected mode uninstall first sends a DELETE to the
 * profile server with the npdId, device id and OS user id, then deletes the files found under the
 * OS license directory. A failed server call is logged and turned into COPSNotAccessible before
 * any file is touched, so the local license stays in place. removeFolder and removeFile walk the
 * directory tree, and checkFileLock picks the cause that is logged when a delete fails.
 */
package coldfusion.license.ngl.toolkit;

import coldfusion.license.ngl.device.DeviceManagerFactory;
import coldfusion.license.ngl.operationConfig.OperationConfig;
import coldfusion.license.ngl.os.OSManagerFactory;
import coldfusion.license.ngl.profile.impl.FRLProfileManager;
import coldfusion.license.ngl.util.LicenseLogger;
import coldfusion.license.ngl.util.LpsClient;
import coldfusion.runtime.ApplicationException;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class LicenseUninstaller {

    private final static String profileApiPath = "/asnp/frl_connected/v1";
    private final static String npdIdKey = "npdId";
    private final static String deviceIdKey = "deviceId";
    private final static String osUserIdKey = "osUserId";

    /**
     * Synchronized on the class so two uninstalls never overlap; when not FRL connected, the
     * server step is skipped and only local files are removed.
     */
    public synchronized static void uninstall() {
        if (OperationConfig.INSTANCE.isFrlConnected()) {
            try {
                String nPDID = OperationConfig.INSTANCE.getActiveConfig().getNpdId();
                LicenseLogger.logInfo("NGL.inform.cops", nPDID);
                final Map<String, String> params = new HashMap<>();
                params.put(npdIdKey, nPDID);
                params.put(deviceIdKey, DeviceManagerFactory.INSTANCE.getDeviceManager().getDeviceId());
                params.put(osUserIdKey, OSManagerFactory.INSTANCE.getOSManager().getOsUserId());
                String path = OperationConfig.INSTANCE.getActiveConfig().getProfileServerUrl() + profileApiPath;
                LicenseLogger.logInfo("NGL.cops.api", path);
                Map<String, String> headers = new HashMap<>();
                headers.put(FRLProfileManager.CONTENT_TYPE, FRLProfileManager.APPLICATION_JSON);
                headers.put(FRLProfileManager.ACCEPT, FRLProfileManager.APPLICATION_JSON);
                headers.put(FRLProfileManager.X_API_KEY, "YOUR_API_KEY");
                // Each request gets a new random session id.
                headers.put(FRLProfileManager.X_SESSION_ID, UUID.randomUUID().toString());
                String response = LpsClient.delete(path, params, headers);
                LicenseLogger.logInfo("NGL.cops.response", response);
            } catch (Exception e) {
                LicenseLogger.logException("NGL.uninstall.cops.failed", e);
                // Throwing here skips removeFolder below, so local license files are kept when the
                // server cannot be informed.
                throw new FRLProfileManager.COPSNotAccessible();
            }
        }
        removeFolder(OSManagerFactory.INSTANCE.getOSManager().getLicenseDirectory());
    }

    /**
     * Sends the same DELETE request that uninstall builds inline, with headers from
     * buildCopsHeaders; any failure propagates to the caller.
     */
    private static void notifyCopsOfUninstall(String nPDID) throws Exception {
        LicenseLogger.logInfo("NGL.inform.cops", nPDID);
        final Map<String, String> params = new HashMap<>();
        params.put(npdIdKey, nPDID);
        params.put(deviceIdKey, DeviceManagerFactory.INSTANCE.getDeviceManager().getDeviceId());
        params.put(osUserIdKey, OSManagerFactory.INSTANCE.getOSManager().getOsUserId());
        String path = OperationConfig.INSTANCE.getActiveConfig().getProfileServerUrl() + profileApiPath;
        LicenseLogger.logInfo("NGL.cops.api", path);
        String response = LpsClient.delete(path, params, buildCopsHeaders());
        LicenseLogger.logInfo("NGL.cops.response", response);
    }

    /**
     * JSON content-type and accept headers, the API key, and a new UUID session id on each call.
     */
    private static Map<String, String> buildCopsHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(FRLProfileManager.CONTENT_TYPE, FRLProfileManager.APPLICATION_JSON);
        headers.put(FRLProfileManager.ACCEPT, FRLProfileManager.APPLICATION_JSON);
        headers.put(FRLProfileManager.X_API_KEY, "YOUR_API_KEY");
        headers.put(FRLProfileManager.X_SESSION_ID, UUID.randomUUID().toString());
        return headers;
    }

    /**
     * Follows the same sequence as uninstall, using notifyCopsOfUninstall for the server step; a
     * server failure again prevents any local deletion.
     */
    private static void uninstallWithCops() {
        if (OperationConfig.INSTANCE.isFrlConnected()) {
            try {
                String nPDID = OperationConfig.INSTANCE.getActiveConfig().getNpdId();
                notifyCopsOfUninstall(nPDID);
            } catch (Exception e) {
                LicenseLogger.logException("NGL.uninstall.cops.failed", e);
                throw new FRLProfileManager.COPSNotAccessible();
            }
        }
        removeFolder(OSManagerFactory.INSTANCE.getOSManager().getLicenseDirectory());
    }

    /**
     * Deletes only regular files; directories and missing paths return at once. A failed delete is
     * logged with a cause from checkFileLock but not thrown, so removal of the remaining files
     * continues.
     */
    private static void removeFile(String path) {
        LicenseLogger.logInfo("NGL.remove.file", path);
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        if (!file.delete()) {
            ErrorCause cause = checkFileLock(file);
            switch (cause) {
                case ALREADY_OPEN:
                    LicenseLogger.logError("NGL.file.not.delete.inuse", path, null);
                    break;
                case ACCESS_DENIED:
                    LicenseLogger.logError("NGL.file.not.delete.permission", path, null);
                    break;
                case IO_ERROR:
                    LicenseLogger.logError("NGL.file.not.delete.io", path, null);
                    break;
                default:
                    LicenseLogger.logError("NGL.file.not.delete.unknown", path, null);
                    break;
            }
        }
        LicenseLogger.logInfo("NGL.remove.file2", path);
    }

    /**
     * Recurses into each subdirectory before calling removeFile on it; because removeFile skips
     * directories, the files are deleted and the folders themselves remain. listFiles returns null
     * for a missing or non-directory path, and then nothing happens.
     */
    private static void removeFolder(String path) {
        LicenseLogger.logInfo("NGL.folder.uninstall", path);
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (File inner : files) {
                if (inner.isDirectory()) {
                    removeFolder(inner.getAbsolutePath());
                }
                removeFile(inner.getAbsolutePath());
            }
        }
    }

        /**
         * Opens the file for writing: a successful open is closed and yields ACCESS_DENIED, an
         * IOException from the open yields IO_ERROR, and ALREADY_OPEN comes only from a newly
         * opened channel that reports itself closed.
         */
        private static ErrorCause checkFileLock(File file) {
        FileChannel channel;
        try {
            channel = FileChannel.open(file.toPath(), StandardOpenOption.WRITE);
            if (channel.isOpen()) {
                channel.close();
            } else {
                return ErrorCause.ALREADY_OPEN;
            }
            return ErrorCause.ACCESS_DENIED;
        } catch (IOException e) {
            return ErrorCause.IO_ERROR;
        }
    }

    /**
     * removeFile maps each cause to its own log key.
     */
    public enum ErrorCause {
        ACCESS_DENIED,
        ALREADY_OPEN,
        IO_ERROR
    }

    /**
     * FileDeletionFailedException records the path in a public field; the two npdId exceptions
     * carry no data.
     */
    public static class FileDeletionFailedException extends ApplicationException {
        public String file;

        public FileDeletionFailedException(String file) {
            this.file = file;
        }
    }

    public static class NPDIDMismatchError extends ApplicationException {
    }

    public static class NPDIDNotFound extends ApplicationException {
    }
}
