package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

/**
 * Each call collects a set from the container, keyed by the nested a_2 type.
 */
public final class SetComponentFactory implements ComponentFactory<Object> {
    public static final SetComponentFactory INSTANCE = new SetComponentFactory();

    @Override
    public final Object create(final ComponentContainer container) {
        final Set set = container.setOf(ea.c_2.a_2.class);
        return new ea.c_2(set);
    }

    private SetComponentFactory() {}
}
