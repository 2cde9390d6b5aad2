package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import fa.j_2;

/**
 * Each call wraps whatever container.getProvider returns for j_2 in a new object.
 */
public final class ProxyComponentFactory implements ComponentFactory<Object> {
    public static final  ProxyComponentFactory INSTANCE = new ProxyComponentFactory();

    private ProxyComponentFactory() {}

    @Override
    public final Object create(final ComponentContainer container) {
        return new fa.d_2(
                container.getProvider(j_2.class)

        );
    }
}
