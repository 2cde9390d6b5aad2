/*
 * Adds two colour strings to the text inherited from PlainTag, so Jackson fills all three from one
 * object.
 */
package tags;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A status label with its colours, as "#RRGGBB" or "#AARRGGBB" (the "estado" object of a class
 * session), drawn by TagView.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"texto", "color_fondo", "color_texto"})
public class ColoredTag extends PlainTag {
   // Both colours are kept as unparsed text, so an invalid value is noticed only by the code that
   // parses it.
   @JsonProperty("color_fondo")
   private String backgroundColor;
   @JsonProperty("color_texto")
   private String textColor;

   public String getBackgroundColor() {
      return this.backgroundColor;
   }

   public String getTextColor() {
      return this.textColor;
   }
}
