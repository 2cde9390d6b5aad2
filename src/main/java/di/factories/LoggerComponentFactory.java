package di.factories;

import fa.i_2;

/**
 * Stateless factory; each call wraps the container's i_2 result anew.
 */
public final class LoggerComponentFactory implements h9.h_2 {
    public static final LoggerComponentFactory INSTANCE = new LoggerComponentFactory();

    private LoggerComponentFactory() {}

    @Override
    public final Object a(final h9.e_2 container) {
        return new da.a_2(
                container.a(i_2.class)
        );
    }
}
