/*
 * Jackson mapping of one element of the get_zonas array that PanicRepository.loadZones reads.
 * nombre, descripcion and coordenadas bind to private fields and are read through getters only.
 */
package j4;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A zone covered by the panic button. Coordinates are space-separated "lon,lat" pairs (KML order).
 */
@JsonPropertyOrder({"nombre", "descripcion", "coordenadas"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Zone extends ExtensibleModel {

    @JsonProperty("nombre")
    private String name;
    @JsonProperty("descripcion")
    private String description;
    // The coordinates stay the raw string as received; nothing in this class splits it into
    // points.
    @JsonProperty("coordenadas")
    private String coordinates;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCoordinates() {
        return coordinates;
    }
}
