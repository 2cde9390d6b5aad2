/*
 * Singleton ComponentFactory that builds a new da.a_2 around the container's i_2 instance. The
 * private constructor keeps INSTANCE the only factory object.
 */
package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import fa.i_2;

/**
 * Stateless factory; each call wraps the container's ML Kit context (i_2) in a new model manager.
 */
public final class ModelManagerFactory implements ComponentFactory<Object> {
    public static final ModelManagerFactory INSTANCE = new ModelManagerFactory();

    private ModelManagerFactory() {}

    @Override
    public final Object create(final ComponentContainer container) {
        // i_2 is fetched eagerly with get, so it must be resolvable when this model manager is
        // created.
        return new da.a_2(
                container.get(i_2.class)
        );
    }
}
