/*
 * Holds two integer JSON properties, ano and periodo, which Jackson reads and writes. Missing
 * values stay 0, and the property order annotation writes ano first.
 */
package models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"ano", "periodo"})
public class AcademicPeriod extends ExtensibleModel {
   @JsonProperty("ano")
   private int ano;
   @JsonProperty("periodo")
   private int periodo;

   public int getAno() {
      return this.ano;
   }

   public int getPeriodo() {
      return this.periodo;
   }
}
