/*
 * Wraps one Jackson ObjectMapper, configured once when the JsonMapper is created and reused for
 * every decode.
 */
package app.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Decodes response bodies into the API models. Properties a model doesn't declare are ignored
 * (models that extend ExtensibleModel collect them instead).
 */
public class JsonMapper {

    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public <T> T fromJson(String json, Class<T> type) throws IOException {
        // Malformed JSON or a type mismatch throws IOException to the caller.
        return mapper.readValue(json, type);
    }
}
