/*
 * Nested object under Schedule's horario key. It pairs the list of ClassSession entries with an
 * ApiResponse read from the valid key.
 */
package schedule;

import java.util.List;

import api.ApiResponse;
import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"horario", "valid"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScheduleWrapper extends ExtensibleModel {

    // Both fields stay null when their key is missing from the JSON.
    @JsonProperty("horario")
    private List<ClassSession> listHorario = null;
    @JsonProperty("valid")
    private ApiResponse valid = null;

    public List<ClassSession> getListHorario() {
        return listHorario;
    }

    public ApiResponse getValid() {
        return valid;
    }
}
