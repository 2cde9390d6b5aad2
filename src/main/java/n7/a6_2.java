package n7;

import java.io.IOException;

final class a6_2 implements k9.d_2 {
    private a6_2() {
    }

    /**
     * The only instance; the constructor is private.
     */
    static final a6_2 a = new a6_2();

    private static final k9.c_2 b;
    private static final k9.c_2 c;
    private static final k9.c_2 d;

    static {
        // Descriptors options, eventType and errorCode are built with i2_2 numbers 1, 2 and 3 in
        // that order.
        k9.c_2.b_2 optionsBuilder = k9.c_2.a("options");
        i2_2 optionsTag = new i2_2();
        optionsTag.a(1);
        b = optionsBuilder.b(optionsTag.b()).a();
        k9.c_2.b_2 eventTypeBuilder = k9.c_2.a("eventType");
        i2_2 eventTypeTag = new i2_2();
        eventTypeTag.a(2);
        c = eventTypeBuilder.b(eventTypeTag.b()).a();
        k9.c_2.b_2 errorCodeBuilder = k9.c_2.a("errorCode");
        i2_2 errorCodeTag = new i2_2();
        errorCodeTag.a(3);
        d = errorCodeBuilder.b(errorCodeTag.b()).a();
    }

    @Override
    public final void a(Object value, Object encoderContext) throws IOException {
        p9_2 event = (p9_2) value;
        k9.e_2 context = (k9.e_2) encoderContext;
        throw null;
    }
}
