package models;

import v4.r_2;
import v4.u_2;
import v4.w_2;

import api.ExtensibleModel;

/**
 * Both fields are primitive ints, so they stay 0 when the key is absent.
 */
@r_2(r_2.a_2.NON_NULL)
@w_2({"ano", "periodo"})
public class AcademicPeriod extends ExtensibleModel {
   @u_2("ano")
   private int ano;
   @u_2("periodo")
   private int periodo;

   public int getAno() {
      return this.ano;
   }

   public int getPeriodo() {
      return this.periodo;
   }
}
