package coldfusion.license.pojo;

/**
 * The activation response, which owns its LicenseActivateResponsePojoData.
 */
public class LicenseActivateResponsePojo {
}
