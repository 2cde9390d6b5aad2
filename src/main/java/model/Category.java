/*
 * Jackson mapping of a category, with cat_codigo bound to an int id and cat_nombre to name, read
 * through getters only.
 */
package model;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * An incident category. The id doubles as the id of its radio button in the report form, so it
 * is non-zero and distinct.
 */
@JsonPropertyOrder({"cat_codigo", "cat_nombre"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Category extends ExtensibleModel {

    // A primitive int, so when cat_codigo is missing Jackson leaves the id at 0 rather than null.
    @JsonProperty("cat_codigo")
    private int id;
    @JsonProperty("cat_nombre")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
