package n7;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/**
 * Singleton Firebase ObjectEncoder that declares three field descriptors: inferenceCommonLogEvent,
 * options and imageInfo. Each carries a property made by an i2_2 given 1, 2 or 3 in declaration
 * order. The private constructor makes INSTANCE the only instance.
 */
final class a5_2 implements ObjectEncoder<Object> {
    private a5_2() {
    }

    static final a5_2 INSTANCE = new a5_2();
    private static final FieldDescriptor INFERENCE_COMMON_LOG_EVENT;
    private static final FieldDescriptor OPTIONS;
    private static final FieldDescriptor IMAGE_INFO;

    static {
        // Each descriptor gets its own new i2_2: a receives the number, then the result of b is
        // attached with withProperty before build().
        FieldDescriptor.Builder logEventBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
        i2_2 logEventTag = new i2_2();
        logEventTag.a(1);
        INFERENCE_COMMON_LOG_EVENT = logEventBuilder.withProperty(logEventTag.b()).build();
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        i2_2 optionsTag = new i2_2();
        optionsTag.a(2);
        OPTIONS = optionsBuilder.withProperty(optionsTag.b()).build();
        FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        i2_2 imageInfoTag = new i2_2();
        imageInfoTag.a(3);
        IMAGE_INFO = imageInfoBuilder.withProperty(imageInfoTag.b()).build();
    }

    @Override
    public final void encode(Object value, ObjectEncoderContext encoderContext) throws IOException {
        m8_2 event = (m8_2) value;
        throw null;
    }
}
