/*
 * Read-only campus area built by Jackson: a name, the raw coordinate text and the campus code. The
 * coordinates are not parsed here.
 */
package model;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A campus area on the Previene map. Coordinates are space-separated "lon,lat" pairs, as the panic
 * zones give them; smp_codigo is the campus code sent with an incident reported inside it.
 */
@JsonPropertyOrder({"nombre", "coordenadas", "smp_codigo"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Polygon extends ExtensibleModel {

    @JsonProperty("nombre")
    private String name;
    // A caller must split on spaces and then on commas to get numbers; this class keeps only the
    // raw string.
    @JsonProperty("coordenadas")
    private String coordinates;
    // 0 when smp_codigo is missing from the answer.
    @JsonProperty("smp_codigo")
    private int smpCode;

    public String getName() {
        return name;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public int getSmpCode() {
        return smpCode;
    }
}
