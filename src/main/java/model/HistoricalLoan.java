/*
 * Jackson mapping of one returned loan: a name plus three dates kept as strings, bound by
 * JsonProperty to private fields and read through getters only. NON_NULL affects only writing,
 * where null fields are left out; reading is unchanged.
 */
package model;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A returned library loan, with the date it came back.
 */
@JsonPropertyOrder({"nombre", "fecha_inicio", "fecha_fin", "fecha_devolucion"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HistoricalLoan extends ExtensibleModel {

    @JsonProperty("nombre")
    private String name;
    @JsonProperty("fecha_inicio")
    private String startDate;
    @JsonProperty("fecha_fin")
    private String endDate;
    @JsonProperty("fecha_devolucion")
    private String returnDate;

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getReturnDate() {
        return returnDate;
    }
}
