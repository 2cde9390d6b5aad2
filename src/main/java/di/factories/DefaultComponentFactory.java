package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import fa.j_2;

/**
 * Uses nothing from the container; every call returns a fresh j_2.
 */
public final class DefaultComponentFactory implements ComponentFactory<Object> {

    public static final DefaultComponentFactory INSTANCE = new DefaultComponentFactory();

    private DefaultComponentFactory() {}

    @Override
    public final Object create(final ComponentContainer container) {
        return new j_2();
    }
}
