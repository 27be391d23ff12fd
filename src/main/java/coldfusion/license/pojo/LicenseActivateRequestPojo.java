/*
 * Holds the fields of a license activation request as a Jackson bean. Property names come from the
 * snake_case getters and setters, so the JSON keys match them exactly; for example, getLicense_id
 * maps to license_id.
 */
package coldfusion.license.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Null fields are left out when writing and unknown keys are ignored when reading, so a partly
 * filled request serializes only the values that were set.
 */
@JsonIgnoreProperties(
   ignoreUnknown = true
)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LicenseActivateRequestPojo {
   protected String license_id;
   protected String device_id;
   protected String install_id;
   protected String request_id;
   protected String cf_version;
   /**
    * Boxed, so an unset time stays null and is omitted rather than written as 0.
    */
   protected Long request_time;
   protected String owner_id;
   protected String event;
   /**
    * Written as an empty object when set and omitted when null.
    */
   protected Instance_info instance_info;

   public String getOwner_id() {
      return this.owner_id;
   }

   public void setOwner_id(String owner_id) {
      this.owner_id = owner_id;
   }

   public String getEvent() {
      return this.event;
   }

   public void setEvent(String event) {
      this.event = event;
   }

   public Instance_info getInstance_info() {
      return this.instance_info;
   }

   public void setInstance_info(Instance_info instance_info) {
      this.instance_info = instance_info;
   }

   public String getRequest_id() {
      return this.request_id;
   }

   public void setRequest_id(String request_id) {
      this.request_id = request_id;
   }

   public String getLicense_id() {
      return this.license_id;
   }

   public void setLicense_id(String license_id) {
      this.license_id = license_id;
   }

   public String getInstall_id() {
      return this.install_id;
   }

   public void setDevice_id(String device_id) {
      this.device_id = device_id;
   }

   public String getDevice_id() {
      return this.device_id;
   }

   public void setInstall_id(String install_id) {
      this.install_id = install_id;
   }

   public String getCf_version() {
      return this.cf_version;
   }

   public void setCf_version(String cf_version) {
      this.cf_version = cf_version;
   }

   public Long getRequest_time() {
      return this.request_time;
   }

   public void setRequest_time(Long request_time) {
      this.request_time = request_time;
   }

   /**
    * The instance_info of an activation request. The annotation lets Jackson write it as {} and
    * ignore its fields when reading.
    */
   @JsonIgnoreProperties(
      ignoreUnknown = true
   )
   public static class Instance_info {
   }
}
