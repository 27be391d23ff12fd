package coldfusion.license.ngl.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class PayloadDecoder {

    private PayloadDecoder() {
    }

    /**
     * @param payload the Base64 (URL alphabet) payload of an operating config
     * @return its JSON text
     */
    public static String decode(String payload) {
        return new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8);
    }
}
