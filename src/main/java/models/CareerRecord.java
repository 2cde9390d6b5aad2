package models;

import v4.r_2;
import v4.u_2;
import v4.w_2;

import api.ExtensibleModel;

@r_2(r_2.a_2.NON_NULL)
@w_2({"crr_nombre", "pca_codigo", "crr_codigo", "alc_ano_ingreso", "alc_periodo", "cmp_codigo", "situacion"})
public class CareerRecord extends ExtensibleModel {
   @u_2("alc_ano_ingreso")
   private int alcAnoIngreso;
   @u_2("alc_periodo")
   private int alcPeriodo;
   @u_2("cmp_codigo")
   private int cmpCodigo;
   @u_2("crr_codigo")
   private int crrCodigo;
   @u_2("crr_nombre")
   private String crrNombre;
   @u_2("pca_codigo")
   private int pcaCodigo;
   @u_2("situacion")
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
