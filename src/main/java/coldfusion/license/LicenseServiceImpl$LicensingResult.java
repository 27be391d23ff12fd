package coldfusion.license;

import coldfusion.license.ngl.NGLLicenseInfo;

/**
 * nglLicenseInfo is not set by the constructor and stays null until setNglLicenseInfo is called.
 * responseCode and instanceList are stored as given and may be null.
 */
public class LicenseServiceImpl$LicensingResult {
    private NGLLicenseInfo nglLicenseInfo;
    private LicenseServiceImpl licenseService;
    public Integer responseCode;
    public String[] instanceList;

    public LicenseServiceImpl$LicensingResult(LicenseServiceImpl licenseService, Integer responseCode, String[] instanceList) {
        this.licenseService = licenseService;
        this.responseCode = responseCode;
        this.instanceList = instanceList;
    }

    public NGLLicenseInfo getNglLicenseInfo() {
        return nglLicenseInfo;
    }

    public void setNglLicenseInfo(NGLLicenseInfo nglLicenseInfo) {
        this.nglLicenseInfo = nglLicenseInfo;
    }
}
