/*
 * Adds to CareerRecord's fields an ano_periodo property read as a list of AcademicPeriod. This
 * variant therefore expects a JSON array where CareerPeriodRecord expects a single object.
 */
package models;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"ano_periodo"})
public class CareerMultiPeriodRecord extends CareerRecord {
   @JsonProperty("ano_periodo")
   private List<AcademicPeriod> listAnoPeriodo;

   public List<AcademicPeriod> getListAnoPeriodo() {
      return this.listAnoPeriodo;
   }
}
