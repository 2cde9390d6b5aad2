package n7;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/**
 * Singleton Firebase ObjectEncoder that declares two field descriptors, detectorOptions and
 * errorCode. Each carries a property made by an i2_2 given 1 or 2, and the private constructor
 * keeps INSTANCE the only instance.
 */
final class a7_2 implements ObjectEncoder<Object> {
    private a7_2() {
    }

    static final a7_2 INSTANCE = new a7_2();
    private static final FieldDescriptor DETECTOR_OPTIONS;
    private static final FieldDescriptor ERROR_CODE;

    static {
        // The number passed to a follows declaration order; the result of b is attached with
        // withProperty.
        FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
        i2_2 detectorOptionsTag = new i2_2();
        detectorOptionsTag.a(1);
        DETECTOR_OPTIONS = detectorOptionsBuilder.withProperty(detectorOptionsTag.b()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        i2_2 errorCodeTag = new i2_2();
        errorCodeTag.a(2);
        ERROR_CODE = errorCodeBuilder.withProperty(errorCodeTag.b()).build();
    }

    @Override
    public final void encode(Object value, ObjectEncoderContext encoderContext) throws IOException {
        ya_2 event = (ya_2) value;
        throw null;
    }
}
