/*
 * Enum singleton that holds one DeviceManager, created once and shared by every caller.
 */
package coldfusion.license.ngl.device;

public enum DeviceManagerFactory {

    INSTANCE;

    private final DeviceManager deviceManager = new DeviceManager();

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }
}
