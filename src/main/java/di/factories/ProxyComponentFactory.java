package di.factories;

import fa.j_2;

/**
 * Each call wraps whatever container.c returns for j_2 in a new object.
 */
public final class ProxyComponentFactory implements h9.h_2 {
    public static final  ProxyComponentFactory INSTANCE = new ProxyComponentFactory();

    private ProxyComponentFactory() {}

    @Override
    public final Object a(final h9.e_2 container) {
        return new fa.d_2(
                container.c(j_2.class)

        );
    }
}
