/*
 * Read-only view of one current loan, built by Jackson; LoanRepository.fetchLoans builds an array
 * of these, and renewLoan takes getId back.
 */
package model;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A current library loan. The id is what a renewal sends back.
 */
@JsonPropertyOrder({"id", "nombre", "fecha_inicio", "fecha_fin"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Loan extends ExtensibleModel {

    // 0 when the key is missing, and renewLoan would then send 0 as the id.
    @JsonProperty("id")
    private int id;
    @JsonProperty("nombre")
    private String name;
    // Both dates are kept as the text the server sends; nothing here parses or checks them.
    @JsonProperty("fecha_inicio")
    private String startDate;
    @JsonProperty("fecha_fin")
    private String endDate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
