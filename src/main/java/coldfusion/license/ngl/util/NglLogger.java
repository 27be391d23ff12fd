/*
 * Turns a message key and its arguments into text through RB, which looks the key up in this
 * package's messages bundle. The text is then appended to the licensing data log at info or error
 * level; logMessage writes its text as given, with no lookup.
 */
package coldfusion.license.ngl.util;

import coldfusion.log.CFLogs;
import coldfusion.util.RB;

/**
 * Writes the licensing messages of this package's bundle to the licensing data log.
 */
public final class NglLogger {

    private NglLogger() {
    }

    public static void log(String key, Object arg) {
        CFLogs.LICENSINGDATA_LOG.info(RB.getString(NglLogger.class, key, arg));
    }

    public static void logError(String key, Object arg, Throwable t) {
        error(RB.getString(NglLogger.class, key, arg), t);
    }

    public static void logError(String key, Object arg1, Object arg2, Throwable t) {
        error(RB.getString(NglLogger.class, key, arg1, arg2), t);
    }

    public static void logMessage(String message) {
        CFLogs.LICENSINGDATA_LOG.info(message);
    }

    /**
     * Writes the message first and then the Throwable as a second error line; a null Throwable
     * writes only the message.
     */
    private static void error(String message, Throwable t) {
        CFLogs.LICENSINGDATA_LOG.error(message);
        if (t != null) {
            CFLogs.LICENSINGDATA_LOG.error(t);
        }
    }
}
