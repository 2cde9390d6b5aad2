/*
 * Singleton ComponentFactory whose create looks up the fa.a_2 component in the given container and
 * hands it to a new fa.b_2.
 */
package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Stateless factory; each call wraps the container's cleaner (fa.a_2) in a new close-guard factory.
 */
public final class CloseGuardFactoryFactory implements ComponentFactory<Object> {
    public static final CloseGuardFactoryFactory INSTANCE = new CloseGuardFactoryFactory();

    private CloseGuardFactoryFactory() {}

    @Override
    public final Object create(final ComponentContainer container) {
        // container.get hands over the instance itself rather than a Provider, so fa.a_2 must be
        // resolvable in the same container when this factory runs.
        return new fa.b_2(
                container.get(fa.a_2.class)


        );
    }
}
