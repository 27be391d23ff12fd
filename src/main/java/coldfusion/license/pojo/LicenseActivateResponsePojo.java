/*
 * Models the activation response for JSON binding, and the data class keeps a link to its owning
 * response object, fixed when it is constructed. Values are set one at a time through setters, or
 * four at once by the longer constructor.
 */
package coldfusion.license.pojo;

import coldfusion.license.UsageAnalytics.utils.ScenarioType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The activation response, which owns its LicenseActivateResponsePojoData.
 */
public class LicenseActivateResponsePojo {

   /**
    * Unknown JSON fields are skipped instead of failing the read. Output lists the properties
    * alphabetically: config, identifier, requestId, scenarioKey, scenarioType, time.
    */
   @JsonIgnoreProperties(
      ignoreUnknown = true
   )
   @JsonPropertyOrder(
      alphabetic = true
   )
   public static class LicenseActivateResponsePojoData {
      String identifier;
      String requestId;
      String scenarioKey;
      /**
       * Left out of the output when null; under Jackson's default inclusion the other properties
       * are written even when they are null.
       */
      @JsonInclude(JsonInclude.Include.NON_NULL)
      ScenarioType scenarioType;
      Long time;
      UsageConfigModel config;
      /**
       * It has no getter and is not public, so Jackson's default detection leaves it out of the
       * JSON.
       */
      final LicenseActivateResponsePojo outer;

      public UsageConfigModel getConfig() {
         return this.config;
      }

      public void setConfig(UsageConfigModel config) {
         this.config = config;
      }

      /**
       * Builds a new UsageConfigModel from the two values and replaces any config set before.
       */
      public void setConfig(Boolean requireUsage, Integer logFrequencyInHrs) {
         this.config = new UsageConfigModel(requireUsage, logFrequencyInHrs);
      }

      public String getIdentifier() {
         return this.identifier;
      }

      public void setIdentifier(String identifier) {
         this.identifier = identifier;
      }

      public String getRequestId() {
         return this.requestId;
      }

      public void setRequestId(String requestId) {
         this.requestId = requestId;
      }

      public String getScenarioKey() {
         return this.scenarioKey;
      }

      public void setScenarioKey(String scenarioKey) {
         this.scenarioKey = scenarioKey;
      }

      public Long getTime() {
         return this.time;
      }

      public void setTime(Long time) {
         this.time = time;
      }

      public ScenarioType getScenarioType() {
         return this.scenarioType;
      }

      public void setScenarioType(ScenarioType scenarioType) {
         this.scenarioType = scenarioType;
      }

      public LicenseActivateResponsePojoData(LicenseActivateResponsePojo outerPojo) {
         this.outer = outerPojo;
      }

      /**
       * Time and config stay null here, so set them afterwards if the response needs them.
       */
      public LicenseActivateResponsePojoData(LicenseActivateResponsePojo outerPojo, String identifier, String requestId, String scenarioKey, ScenarioType type) {
         this.outer = outerPojo;
         this.setIdentifier(identifier);
         this.setRequestId(requestId);
         this.setScenarioKey(scenarioKey);
         this.setScenarioType(type);
      }
   }
}
