package models;

import v4.r_2;
import v4.u_2;
import v4.w_2;

import api.ExtensibleModel;

@r_2(r_2.a_2.NON_NULL)
@w_2({"pre", "celular", "email", "email_opcional"})
public class ContactInfo extends ExtensibleModel {
   @u_2("celular")
   private String celular;
   @u_2("email")
   private String email;
   @u_2("email_opcional")
   private String emailOpcional;
   @u_2("pre")
   private String pre;

   public String getCelular() {
      return this.celular;
   }

   // Joins pre and celular with no separator: pre "+1" and celular "555" give "+1555". A null part
   // is appended as the text "null".
   public String getFullPhone() {
      StringBuilder fullPhone = new StringBuilder();
      fullPhone.append(this.pre);
      fullPhone.append(this.celular);
      return fullPhone.toString();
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
