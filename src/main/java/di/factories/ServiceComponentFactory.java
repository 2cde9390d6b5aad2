package di.factories;

/**
 * Stateless factory; each call wraps the container's fa.a_2 result anew.
 */
public final class ServiceComponentFactory implements h9.h_2 {
    public static final ServiceComponentFactory INSTANCE = new ServiceComponentFactory();

    private ServiceComponentFactory() {}

    @Override
    public final Object a(final h9.e_2 container) {
        return new fa.b_2(
                container.a(fa.a_2.class)


        );
    }
}
