package coldfusion.license.ngl.device;

import coldfusion.license.ngl.util.SystemIdUtil;

public class DeviceManager {

    /**
     * @return the hashed system id of this machine
     */
    public String getDeviceId() {
        return SystemIdUtil.getSystemId(true);
    }
}
