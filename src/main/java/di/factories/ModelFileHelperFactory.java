/*
 * Singleton ComponentFactory that builds a ga.b_2 around the container's i_2 instance. The private
 * constructor keeps INSTANCE the only factory object.
 */
package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import fa.i_2;

/**
 * Stateless factory shared through INSTANCE; every call returns a new model file helper.
 */
public final class ModelFileHelperFactory implements ComponentFactory<Object> {
    public static final ModelFileHelperFactory INSTANCE = new ModelFileHelperFactory();

    private ModelFileHelperFactory() {}

    @Override
    public final Object create(final ComponentContainer container) {
        // container.get supplies i_2 directly, so i_2 must be registered in the same container
        // before this runs.
        return new ga.b_2(
                container.get(i_2.class)
        );
    }
}
