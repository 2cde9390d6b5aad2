package di.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import fa.i_2;

/**
 * Stateless factory; each call wraps the container's i_2 result anew.
 */
public final class LoggerComponentFactory implements ComponentFactory<Object> {
    public static final LoggerComponentFactory INSTANCE = new LoggerComponentFactory();

    private LoggerComponentFactory() {}

    @Override
    public final Object create(final ComponentContainer container) {
        return new da.a_2(
                container.get(i_2.class)
        );
    }
}
