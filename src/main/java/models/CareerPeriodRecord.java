/*
 * Adds to CareerRecord an ano_periodo property read as a single AcademicPeriod object rather than
 * a list.
 */
package models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"ano_periodo"})
public class CareerPeriodRecord extends CareerRecord {
   @JsonProperty("ano_periodo")
   private AcademicPeriod anoPeriodo;

   public AcademicPeriod getAnoPeriodo() {
      return this.anoPeriodo;
   }
}
