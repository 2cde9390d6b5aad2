package di.factories;

import java.util.Set;

/**
 * Each call collects a set from the container, keyed by the nested a_2 type.
 */
public final class SetComponentFactory implements h9.h_2 {
    public static final SetComponentFactory INSTANCE = new SetComponentFactory();

    @Override
    public final Object a(final h9.e_2 container) {
        final Set set = container.b(ea.c_2.a_2.class);
        return new ea.c_2(set);
    }

    private SetComponentFactory() {}
}
