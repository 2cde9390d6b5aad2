/*
 * Base status label that holds only the text; ColoredTag extends it, so both read the same texto
 * key.
 */
package tags;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

/**
 * A status label with no colours of its own (the text of the "estado" object).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"texto"})
public class PlainTag extends ExtensibleModel {
   @JsonProperty("texto")
   private String text;

   // Null when texto is missing from the answer.
   public String getText() {
      return this.text;
   }
}
