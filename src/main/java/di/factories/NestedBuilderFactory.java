package di.factories;

/**
 * Pairs the class literal ea.a_2 with the container's c result for da.a_2.
 */
public final class NestedBuilderFactory implements h9.h_2 {
    public static final NestedBuilderFactory INSTANCE = new NestedBuilderFactory();

    private NestedBuilderFactory() {}

    @Override
    public final Object a(final h9.e_2 container) {
        return new ea.c_2.a_2(
                ea.a_2.class,
                container.c(da.a_2.class)
        );
    }
}
