/*
 * Enum singleton holding the one OSManager that every caller shares.
 */
package coldfusion.license.ngl.os;

public enum OSManagerFactory {

    INSTANCE;

    private final OSManager osManager = new OSManager();

    public OSManager getOSManager() {
        return osManager;
    }
}
