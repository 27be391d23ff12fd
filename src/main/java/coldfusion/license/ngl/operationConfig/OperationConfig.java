package coldfusion.license.ngl.operationConfig;

import coldfusion.license.ngl.os.OSManagerFactory;
import coldfusion.license.ngl.security.PayloadDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.SneakyThrows;

import java.io.File;
import java.util.Arrays;

/**
 * The operating config installed in the license folder's OperatingConfigs. The folder is read on
 * each call, so an install or an uninstall shows at once.
 */
public enum OperationConfig {

    INSTANCE;

    /**
     * @return the first installed config by file name, or null when none is installed
     */
    @SneakyThrows
    public OperatingConfig getActiveConfig() {
        File[] files = new File(OSManagerFactory.INSTANCE.getOSManager().getLicenseDirectory(), "OperatingConfigs").listFiles(File::isFile);
        if (files == null || files.length == 0) {
            return null;
        }
        Arrays.sort(files);
        ObjectMapper om = new ObjectMapper();
        String payload = om.readTree(files[0]).path("payload").asText();
        return om.readValue(PayloadDecoder.decode(payload), OperatingConfig.class);
    }

    public boolean isFrlConnected() {
        OperatingConfig config = getActiveConfig();
        return config != null && "FRL_CONNECTED".equals(config.getDeploymentMode());
    }
}
