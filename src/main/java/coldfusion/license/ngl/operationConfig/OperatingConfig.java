/*
 * The values from an operating config's decoded payload that this code reads. Unknown JSON
 * properties are skipped, so a payload with extra keys still maps.
 */
package coldfusion.license.ngl.operationConfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The decoded payload of an installed operating config.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperatingConfig {
    private String npdId;
    private String deploymentMode;
    private String profileServerUrl;

    public String getNpdId() {
        return npdId;
    }

    /**
     * OperationConfig.isFrlConnected compares this with FRL_CONNECTED.
     */
    public String getDeploymentMode() {
        return deploymentMode;
    }

    public String getProfileServerUrl() {
        return profileServerUrl;
    }
}
