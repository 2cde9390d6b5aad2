package n7;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/**
 * Singleton Firebase ObjectEncoder that declares the field descriptors options, eventType and
 * errorCode. Each carries a property made by an i2_2 given 1, 2 or 3 in declaration order, and the
 * private constructor keeps INSTANCE the only instance.
 */
final class a6_2 implements ObjectEncoder<Object> {
    private a6_2() {
    }

    static final a6_2 INSTANCE = new a6_2();

    private static final FieldDescriptor OPTIONS;
    private static final FieldDescriptor EVENT_TYPE;
    private static final FieldDescriptor ERROR_CODE;

    static {
        // Each descriptor uses a separate i2_2: a gets the number, and the result of b becomes the
        // descriptor's property.
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        i2_2 optionsTag = new i2_2();
        optionsTag.a(1);
        OPTIONS = optionsBuilder.withProperty(optionsTag.b()).build();
        FieldDescriptor.Builder eventTypeBuilder = FieldDescriptor.builder("eventType");
        i2_2 eventTypeTag = new i2_2();
        eventTypeTag.a(2);
        EVENT_TYPE = eventTypeBuilder.withProperty(eventTypeTag.b()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        i2_2 errorCodeTag = new i2_2();
        errorCodeTag.a(3);
        ERROR_CODE = errorCodeBuilder.withProperty(errorCodeTag.b()).build();
    }

    @Override
    public final void encode(Object value, ObjectEncoderContext encoderContext) throws IOException {
        p9_2 event = (p9_2) value;
        throw null;
    }
}
