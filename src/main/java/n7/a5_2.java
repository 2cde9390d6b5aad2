package n7;

import java.io.IOException;

final class a5_2 implements k9.d_2 {
    private a5_2() {
    }

    /**
     * The only instance; the constructor is private.
     */
    static final a5_2 a = new a5_2();
    private static final k9.c_2 b;
    private static final k9.c_2 c;
    private static final k9.c_2 d;

    static {
        // Descriptors inferenceCommonLogEvent, options and imageInfo are built with i2_2 numbers
        // 1, 2 and 3 in that order.
        k9.c_2.b_2 logEventBuilder = k9.c_2.a("inferenceCommonLogEvent");
        i2_2 logEventTag = new i2_2();
        logEventTag.a(1);
        b = logEventBuilder.b(logEventTag.b()).a();
        k9.c_2.b_2 optionsBuilder = k9.c_2.a("options");
        i2_2 optionsTag = new i2_2();
        optionsTag.a(2);
        c = optionsBuilder.b(optionsTag.b()).a();
        k9.c_2.b_2 imageInfoBuilder = k9.c_2.a("imageInfo");
        i2_2 imageInfoTag = new i2_2();
        imageInfoTag.a(3);
        d = imageInfoBuilder.b(imageInfoTag.b()).a();
    }

    @Override
    public final void a(Object value, Object encoderContext) throws IOException {
        m8_2 event = (m8_2) value;
        k9.e_2 context = (k9.e_2) encoderContext;
        throw null;
    }
}
