package coldfusion.license.ngl;

/**
 * The details of an activated licence. This code activates none, so it holds nothing.
 */
public class NGLLicenseInfo {
}
