package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Stateless factory; each call wraps the container's fa.a_2 result anew.
 */
public final class ServiceComponentFactory implements ComponentFactory<Object> {
    public static final ServiceComponentFactory INSTANCE = new ServiceComponentFactory();

    private ServiceComponentFactory() {}

    @Override
    public final Object create(final ComponentContainer container) {
        return new fa.b_2(
                container.get(fa.a_2.class)


        );
    }
}
