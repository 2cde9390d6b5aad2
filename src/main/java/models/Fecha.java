/*
 * Read-only attendance day built by Jackson: an int id to send back when booking, and the date
 * text, which is kept unparsed.
 */
package models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

/**
 * A day on which a social worker attends. fecha is dd/MM/yyyy; the id (dia) is sent when booking.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"dia", "fecha"})
public class Fecha extends ExtensibleModel {
   // 0 when dia is missing from the answer.
   @JsonProperty("dia")
   private int id;
   @JsonProperty("fecha")
   private String fecha;

   public int getId() {
      return this.id;
   }

   public String getFecha() {
      return this.fecha;
   }
}
