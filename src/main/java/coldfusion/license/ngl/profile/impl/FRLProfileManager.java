package coldfusion.license.ngl.profile.impl;

import coldfusion.runtime.ApplicationException;

/**
 * Header names and values of the profile server's API.
 */
public final class FRLProfileManager {
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String ACCEPT = "Accept";
    public static final String APPLICATION_JSON = "application/json";
    public static final String X_API_KEY = "X-Api-Key";
    public static final String X_SESSION_ID = "X-Session-Id";

    private FRLProfileManager() {
    }

    /**
     * The profile server could not be reached, or refused the request.
     */
    public static class COPSNotAccessible extends ApplicationException {
    }
}
