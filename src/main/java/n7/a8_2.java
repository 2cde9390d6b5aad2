package n7;

import java.io.IOException;

final class a8_2 implements k9.d_2 {
    private a8_2() {
    }

    /**
     * The only instance; the constructor is private.
     */
    static final a8_2 a = new a8_2();
    private static final k9.c_2 b;
    private static final k9.c_2 c;

    static {
        // result gets i2_2 number 1 and ok gets 2.
        k9.c_2.b_2 resultBuilder = k9.c_2.a("result");
        i2_2 resultTag = new i2_2();
        resultTag.a(1);
        b = resultBuilder.b(resultTag.b()).a();
        k9.c_2.b_2 okBuilder = k9.c_2.a("ok");
        i2_2 okTag = new i2_2();
        okTag.a(2);
        c = okBuilder.b(okTag.b()).a();
    }

    @Override
    public final void a(Object value, Object encoderContext) throws IOException {
        gc event = (gc) value;
        k9.e_2 context = (k9.e_2) encoderContext;
        throw null;
    }
}
