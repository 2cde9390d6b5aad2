/*
 * Singleton ComponentFactory whose create builds a new j_2 with its no-argument constructor on
 * every call. Nothing here caches the result, so any sharing of one j_2 has to come from the
 * container.
 */
package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import fa.j_2;

/**
 * Uses nothing from the container; every call returns a fresh thread pool (j_2).
 */
public final class ThreadPoolFactory implements ComponentFactory<Object> {

    public static final ThreadPoolFactory INSTANCE = new ThreadPoolFactory();

    private ThreadPoolFactory() {}

    @Override
    public final Object create(final ComponentContainer container) {
        return new j_2();
    }
}
