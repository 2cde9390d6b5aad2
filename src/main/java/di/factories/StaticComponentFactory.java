package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Builds nothing itself and ignores the container; it returns fa.a_2.a().
 */
public final class StaticComponentFactory implements ComponentFactory<Object> {
    public static final StaticComponentFactory INSTANCE = new StaticComponentFactory();

    private StaticComponentFactory() {}

    @Override
    public final Object create(final ComponentContainer container) {
        return fa.a_2.a();
    }
}
