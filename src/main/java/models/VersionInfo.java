/*
 * Jackson model that pairs an int version with two nested ApiResponse objects, supported and
 * update, each read from the JSON property of the same name. A missing version reads as 0.
 */
package models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ApiResponse;
import api.ExtensibleModel;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"supported", "update", "version"})
public class VersionInfo extends ExtensibleModel {
   @JsonProperty("supported")
   private ApiResponse supported;
   @JsonProperty("update")
   private ApiResponse update;
   @JsonProperty("version")
   private int version;

   public ApiResponse getSupported() {
      return this.supported;
   }

   public ApiResponse getUpdate() {
      return this.update;
   }

   public int getVersion() {
      return this.version;
   }
}
