package di.factories;

/**
 * Builds nothing itself and ignores the container; it returns fa.a_2.a().
 */
public final class StaticComponentFactory implements h9.h_2 {
    public static final StaticComponentFactory INSTANCE = new StaticComponentFactory();

    private StaticComponentFactory() {}

    @Override
    public final Object a(final h9.e_2 container) {
        return fa.a_2.a();
    }
}
