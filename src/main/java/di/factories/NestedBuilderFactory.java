package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Pairs the class literal ea.a_2 with the container's provider of da.a_2.
 */
public final class NestedBuilderFactory implements ComponentFactory<Object> {
    public static final NestedBuilderFactory INSTANCE = new NestedBuilderFactory();

    private NestedBuilderFactory() {}

    @Override
    public final Object create(final ComponentContainer container) {
        return new ea.c_2.a_2(
                ea.a_2.class,
                container.getProvider(da.a_2.class)
        );
    }
}
