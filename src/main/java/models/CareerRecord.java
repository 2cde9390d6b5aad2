/*
 * Jackson model of seven JSON properties, five int and two String, exposed only through getters
 * while Jackson fills the private fields by their @JsonProperty names. The order annotation fixes
 * the output order, starting with crr_nombre. An int property missing from the JSON keeps the Java
 * default of 0, and a missing string stays null and is left out when written.
 */
package models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"crr_nombre", "pca_codigo", "crr_codigo", "alc_ano_ingreso", "alc_periodo", "cmp_codigo", "situacion"})
public class CareerRecord extends ExtensibleModel {
   @JsonProperty("alc_ano_ingreso")
   private int alcAnoIngreso;
   @JsonProperty("alc_periodo")
   private int alcPeriodo;
   @JsonProperty("cmp_codigo")
   private int cmpCodigo;
   @JsonProperty("crr_codigo")
   private int crrCodigo;
   @JsonProperty("crr_nombre")
   private String crrNombre;
   @JsonProperty("pca_codigo")
   private int pcaCodigo;
   @JsonProperty("situacion")
   private String situacion;

   public int getAlcAnoIngreso() {
      return this.alcAnoIngreso;
   }

   public int getAlcPeriodo() {
      return this.alcPeriodo;
   }

   public int getCmpCodigo() {
      return this.cmpCodigo;
   }

   public int getCrrCodigo() {
      return this.crrCodigo;
   }

   public String getCrrNombre() {
      return this.crrNombre;
   }

   public int getPcaCodigo() {
      return this.pcaCodigo;
   }

   public String getSituacion() {
      return this.situacion;
   }
}
