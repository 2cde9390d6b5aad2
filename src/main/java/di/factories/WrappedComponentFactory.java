package di.factories;

import fa.i_2;

/**
 * Stateless factory shared through INSTANCE; every call returns a new object.
 */
public final class WrappedComponentFactory implements h9.h_2 {
    public static final WrappedComponentFactory INSTANCE = new WrappedComponentFactory();

    private WrappedComponentFactory() {}

    @Override
    public final Object a(final h9.e_2 container) {
        return new ga.b_2(
                container.a(i_2.class)
        );
    }
}
