package app.resources;

public final class ResIds {

    /** Identificador de un recurso de la aplicación **/
    public static final int resourceId;

    static {
        // Because it is assigned in a static initializer, this is not a compile-time constant and
        // is not inlined into the classes that use it.
        resourceId = 2131231670;
    }

}
