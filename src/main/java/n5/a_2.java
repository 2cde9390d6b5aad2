package n5;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.fasterxml.jackson.core.JsonFactory;

public class a_2 extends ObjectMapper {
    /**
     * The no-argument form passes a fresh JsonFactory to the other constructor.
     */
    public a_2() {
        this(new JsonFactory());
    }

    public a_2(JsonFactory config) {
        super(config);
    }
}
