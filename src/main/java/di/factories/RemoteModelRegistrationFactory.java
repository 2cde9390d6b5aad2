/*
 * Singleton ComponentFactory that pairs the class object ea.a_2 with a Provider for da.a_2 in a
 * new ea.c_2.a_2. These objects are what RemoteModelManagerFactory collects through setOf.
 */
package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Registers the custom remote model class ea.a_2 with the container's provider of model managers (da.a_2).
 */
public final class RemoteModelRegistrationFactory implements ComponentFactory<Object> {
    public static final RemoteModelRegistrationFactory INSTANCE = new RemoteModelRegistrationFactory();

    private RemoteModelRegistrationFactory() {}

    @Override
    public final Object create(final ComponentContainer container) {
        // getProvider rather than get, so da.a_2 is resolved only when the provider is asked, not
        // when this registration is built.
        return new ea.c_2.a_2(
                ea.a_2.class,
                container.getProvider(da.a_2.class)
        );
    }
}
