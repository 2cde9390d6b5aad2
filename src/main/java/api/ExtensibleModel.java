package api;

import java.util.HashMap;
import java.util.Map;

import v4.d_2;
import v4.e_2;
import v4.o_2;

/**
 * Collects extra properties by name. A repeated name overwrites the earlier value.
 */
public class ExtensibleModel {
    @o_2
    private final Map<String, Object> additionalProperties = new HashMap<>();

    @d_2
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @e_2
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }
}
