/*
 * Singleton ComponentFactory that gathers every component registered as ea.c_2.a_2 and hands that
 * set to a new ea.c_2.
 */
package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

/**
 * Each call builds a remote model manager from the container's set of registrations (the nested a_2 type).
 */
public final class RemoteModelManagerFactory implements ComponentFactory<Object> {
    public static final RemoteModelManagerFactory INSTANCE = new RemoteModelManagerFactory();

    @Override
    public final Object create(final ComponentContainer container) {
        // setOf collects all registrations of this type, including those that
        // RemoteModelRegistrationFactory creates. Each registration adds one element, and with
        // none registered the set is empty.
        final Set set = container.setOf(ea.c_2.a_2.class);
        return new ea.c_2(set);
    }

    private RemoteModelManagerFactory() {}
}
