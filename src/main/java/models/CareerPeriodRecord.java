package models;

import v4.u_2;
import v4.w_2;

@w_2({"ano_periodo"})
public class CareerPeriodRecord extends CareerRecord {
   @u_2("ano_periodo")
   private AcademicPeriod anoPeriodo;

   public AcademicPeriod getAnoPeriodo() {
      return this.anoPeriodo;
   }
}
