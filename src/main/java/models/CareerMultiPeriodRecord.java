package models;

import java.util.List;

import v4.r_2;
import v4.u_2;
import v4.w_2;

@r_2(r_2.a_2.NON_NULL)
@w_2({"ano_periodo"})
public class CareerMultiPeriodRecord extends CareerRecord {
   @u_2("ano_periodo")
   private List<AcademicPeriod> listAnoPeriodo;

   public List<AcademicPeriod> getListAnoPeriodo() {
      return this.listAnoPeriodo;
   }
}
