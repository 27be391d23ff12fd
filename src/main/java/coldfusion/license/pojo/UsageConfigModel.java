/*
 * Carries usage-reporting settings as JSON: whether usage must be reported, how often in hours,
 * and an optional request id. Properties are written in alphabetical order (logFrequencyInHrs,
 * requestId, requireUsage), and null ones are dropped.
 */
package coldfusion.license.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(
   alphabetic = true
)
public class UsageConfigModel {
   String requestId;
   Boolean requireUsage;
   Integer logFrequencyInHrs;

   /**
    * Defaults are reporting required every 1 hour with no request id, so requestId is omitted from
    * output.
    */
   public UsageConfigModel() {
      this.requireUsage = Boolean.TRUE;
      this.logFrequencyInHrs = 1;
   }

   /**
    * Leaves requestId null, so it is not written.
    */
   public UsageConfigModel(Boolean requireUsage, Integer logFrequencyInHrs) {
      this.requireUsage = requireUsage;
      this.logFrequencyInHrs = logFrequencyInHrs;
   }

   public UsageConfigModel(String requestId, Boolean requireUsage, Integer logFrequencyInHrs) {
      this.requestId = requestId;
      this.requireUsage = requireUsage;
      this.logFrequencyInHrs = logFrequencyInHrs;
   }

   public String getRequestId() {
      return this.requestId;
   }

   public void setRequestId(String requestId) {
      this.requestId = requestId;
   }

   public Boolean getRequireUsage() {
      return this.requireUsage;
   }

   public void setRequireUsage(Boolean requireUsage) {
      this.requireUsage = requireUsage;
   }

   public Integer getLogFrequencyInHrs() {
      return this.logFrequencyInHrs;
   }

   public void setLogFrequencyInHrs(Integer logFrequencyInHrs) {
      this.logFrequencyInHrs = logFrequencyInHrs;
   }
}
