/*
 * Stateless singleton ComponentFactory. The private constructor leaves INSTANCE as the only
 * instance, and each create call passes the result of the static fa.a_2.a() straight through.
 */
package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Ignores the container; it returns a new cleaner, fa.a_2.a().
 */
public final class CleanerFactory implements ComponentFactory<Object> {
    public static final CleanerFactory INSTANCE = new CleanerFactory();

    private CleanerFactory() {}

    @Override
    public final Object create(final ComponentContainer container) {
        return fa.a_2.a();
    }
}
