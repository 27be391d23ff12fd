package coldfusion.license.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The instance_info of an activation request. The annotation lets Jackson write it as {} and
 * ignore its fields when reading.
 */
@JsonIgnoreProperties(
   ignoreUnknown = true
)
public class LicenseActivateRequestPojo$Instance_info {
}
