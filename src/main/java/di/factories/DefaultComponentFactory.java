package di.factories;

import fa.j_2;

/**
 * Uses nothing from the container; every call returns a fresh j_2.
 */
public final class DefaultComponentFactory implements h9.h_2 {

    public static final DefaultComponentFactory INSTANCE = new DefaultComponentFactory();

    private DefaultComponentFactory() {}

    @Override
    public final Object a(final h9.e_2 container) {
        return new j_2();
    }
}
