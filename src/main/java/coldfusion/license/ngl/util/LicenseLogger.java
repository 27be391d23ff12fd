/*
 * Static front over NglLogger, where each message is a resource key with one argument.
 */
package coldfusion.license.ngl.util;

/**
 * The licence toolkit's logging; it hands on to NglLogger.
 */
public final class LicenseLogger {

    private LicenseLogger() {
    }

    public static void logInfo(String key, String arg) {
        NglLogger.log(key, arg);
    }

    public static void logError(String key, String arg, Throwable t) {
        NglLogger.logError(key, arg, t);
    }

    /**
     * Uses the exception's message as the key's argument and also logs the exception itself.
     */
    public static void logException(String key, Exception e) {
        NglLogger.logError(key, e.getMessage(), e);
    }
}
