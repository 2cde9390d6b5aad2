/*
 * Jackson model of four String contact properties, with one getter that joins two of them into a
 * full phone number.
 */
package models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"pre", "celular", "email", "email_opcional"})
public class ContactInfo extends ExtensibleModel {
   @JsonProperty("celular")
   private String celular;
   @JsonProperty("email")
   private String email;
   @JsonProperty("email_opcional")
   private String emailOpcional;
   @JsonProperty("pre")
   private String pre;

   public String getCelular() {
      return this.celular;
   }

   // Concatenates pre and celular with no separator. If either one is null, Java string
   // concatenation inserts the text null in its place.
   public String getFullPhone() {
      return this.pre + this.celular;
   }

   public String getEmail() {
      return this.email;
   }

   public String getEmailOpcional() {
      return this.emailOpcional;
   }

   public String getPre() {
      return this.pre;
   }
}
