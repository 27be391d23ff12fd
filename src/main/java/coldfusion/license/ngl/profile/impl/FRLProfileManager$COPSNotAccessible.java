package coldfusion.license.ngl.profile.impl;

import coldfusion.runtime.ApplicationException;

/**
 * The profile server could not be reached, or refused the request.
 */
public class FRLProfileManager$COPSNotAccessible extends ApplicationException {
}
