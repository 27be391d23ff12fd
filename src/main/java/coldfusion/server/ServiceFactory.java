package coldfusion.server;

import coldfusion.license.LicenseServiceImpl;

/**
 * The service registry. Each service is created once and that one is handed out.
 */
public final class ServiceFactory {

    private static final RuntimeService runtimeService = new RuntimeService();
    private static LicenseService licenseService;

    private ServiceFactory() {
    }

    public static RuntimeService getRuntimeService() {
        return runtimeService;
    }

    public static synchronized LicenseService getLicenseService() {
        if (licenseService == null) {
            licenseService = new LicenseServiceImpl();
        }
        return licenseService;
    }
}
