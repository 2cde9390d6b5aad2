package n7;

import java.io.IOException;

final class a7_2 implements k9.d_2 {
    private a7_2() {
    }

    /**
     * The only instance; the constructor is private.
     */
    static final a7_2 a = new a7_2();
    private static final k9.c_2 b;
    private static final k9.c_2 c;

    static {
        // detectorOptions gets i2_2 number 1 and errorCode gets 2.
        k9.c_2.b_2 detectorOptionsBuilder = k9.c_2.a("detectorOptions");
        i2_2 detectorOptionsTag = new i2_2();
        detectorOptionsTag.a(1);
        b = detectorOptionsBuilder.b(detectorOptionsTag.b()).a();
        k9.c_2.b_2 errorCodeBuilder = k9.c_2.a("errorCode");
        i2_2 errorCodeTag = new i2_2();
        errorCodeTag.a(2);
        c = errorCodeBuilder.b(errorCodeTag.b()).a();
    }

    @Override
    public final void a(Object value, Object encoderContext) throws IOException {
        ya_2 event = (ya_2) value;
        k9.e_2 context = (k9.e_2) encoderContext;
        throw null;
    }
}
