/*
 * Jackson model for a session object: two ApiResponse fields under login and token, a name, a jwt
 * string, a CareerPeriodRecord under carrera and a ModuleAccess under params. Null fields are left
 * out when it is written.
 */
package model;

import models.CareerPeriodRecord;

import api.ApiResponse;
import api.ExtensibleModel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"login", "nombre", "token", "jwt", "params", "carrera"})
public class SessionData extends ExtensibleModel {

    @JsonProperty("login")
    private ApiResponse login;

    @JsonProperty("nombre")
    private String nombre;

    @JsonProperty("token")
    private ApiResponse token;

    @JsonProperty("jwt")
    private String jwt;
    @JsonProperty("carrera")
    private CareerPeriodRecord carrera;

    @JsonProperty("params")
    private ModuleAccess params;

    public CareerPeriodRecord getCareer() {
        return carrera;
    }

    public String getJwt() { return jwt; }

    public ApiResponse getLogin() { return login; }

    public String getNombre() { return nombre; }

    // Returns the nested ModuleAccess, or null when params was absent.
    public ModuleAccess getParams() { return params; }
}
