/*
 * Read-only free hour built by Jackson. Unlike Fecha, its id is a String, so the start time goes
 * back exactly as received.
 */
package models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

/**
 * A free hour of a social worker on one day. The id is the start time sent as hora_inicio when
 * booking; hora is the label shown.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"hora_inicio", "hora"})
public class Hora extends ExtensibleModel {
   // No parsing or formatting is done, so whatever text the server sent is what a booking sends
   // back.
   @JsonProperty("hora_inicio")
   private String id;
   @JsonProperty("hora")
   private String hora;

   public String getId() {
      return this.id;
   }

   public String getHora() {
      return this.hora;
   }
}
