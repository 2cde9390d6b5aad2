package models;

import v4.r_2;
import v4.u_2;
import v4.w_2;

import api.ApiResponse;
import api.ExtensibleModel;

@r_2(r_2.a_2.NON_NULL)
@w_2({"supported", "update", "version"})
public class VersionInfo extends ExtensibleModel {
   @u_2("supported")
   private ApiResponse supported;
   @u_2("update")
   private ApiResponse update;
   @u_2("version")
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
