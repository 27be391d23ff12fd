package coldfusion.license.ngl.util;

import coldfusion.runtime.NeoException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SystemIdUtil {

    private SystemIdUtil() {
    }

    /**
     * A stable id of this machine, from its host name.
     * @param hashed true for the SHA-256 of the host name in hex, false for the host name itself
     */
    public static String getSystemId(boolean hashed) {
        try {
            String hostName = InetAddress.getLocalHost().getHostName();
            if (!hashed) {
                return hostName;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(hostName.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (UnknownHostException | NoSuchAlgorithmException e) {
            throw new NeoException(e);
        }
    }
}
