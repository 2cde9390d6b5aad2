/*
 * Singleton ComponentFactory that gives each new fa.d_2 a Provider for j_2 rather than a j_2
 * itself.
 */
package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import fa.j_2;

/**
 * Each call wraps the container's provider of the thread pool (j_2) in a new executor selector.
 */
public final class ExecutorSelectorFactory implements ComponentFactory<Object> {
    public static final  ExecutorSelectorFactory INSTANCE = new ExecutorSelectorFactory();

    private ExecutorSelectorFactory() {}

    @Override
    public final Object create(final ComponentContainer container) {
        // getProvider obtains no j_2 here, so building fa.d_2 does not require a j_2 until the
        // provider's get is called.
        return new fa.d_2(
                container.getProvider(j_2.class)

        );
    }
}
