/*
 * Read-only social worker entry built by Jackson, holding the rut used as id, a name and the
 * attendance days as Fecha objects.
 */
package models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A social worker (asistente) that takes bookings, with the days on which they attend.
 * The id is the worker's rut, sent as mae_rut when booking.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"mae_rut", "nombre", "fechas"})
public class Especialista extends ExtensibleModel {
   // 0 when mae_rut is missing, and that 0 would then be sent when booking.
   @JsonProperty("mae_rut")
   private int id;
   @JsonProperty("nombre")
   private String nombre;
   // Absent in the answer means no dates, never null.
   @JsonProperty("fechas")
   private List<Fecha> fechas = new ArrayList<>();

   public int getId() {
      return this.id;
   }

   public String getNombre() {
      return this.nombre;
   }

   // Returns the stored list itself, not a copy, so a caller that changes it also changes this
   // object.
   public List<Fecha> getFechas() {
      return this.fechas;
   }
}
