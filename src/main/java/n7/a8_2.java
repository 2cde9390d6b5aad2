package n7;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/**
 * Singleton Firebase ObjectEncoder that declares two field descriptors, result and ok. Each
 * carries a property from an i2_2 given 1 or 2, in declaration order.
 */
final class a8_2 implements ObjectEncoder<Object> {
    private a8_2() {
    }

    static final a8_2 INSTANCE = new a8_2();
    private static final FieldDescriptor RESULT;
    private static final FieldDescriptor OK;

    static {
        // Each descriptor builds its own i2_2, calls a with the number, and attaches the result of
        // b with withProperty.
        FieldDescriptor.Builder resultBuilder = FieldDescriptor.builder("result");
        i2_2 resultTag = new i2_2();
        resultTag.a(1);
        RESULT = resultBuilder.withProperty(resultTag.b()).build();
        FieldDescriptor.Builder okBuilder = FieldDescriptor.builder("ok");
        i2_2 okTag = new i2_2();
        okTag.a(2);
        OK = okBuilder.withProperty(okTag.b()).build();
    }

    @Override
    public final void encode(Object value, ObjectEncoderContext encoderContext) throws IOException {
        gc event = (gc) value;
        throw null;
    }
}
