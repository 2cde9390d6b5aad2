package n7;

import java.io.Serializable;

/**
 * An immutable key-value pair: setValue always throws UnsupportedOperationException, and null keys
 * or values are kept.
 */
final class a1_2 extends h0_2 implements Serializable {
    final Object p;
    final Object q;

    a1_2(Object key, Object value) {
        p = key;
        q = value;
    }

    @Override
    public final Object getKey() {
        return p;
    }

    @Override
    public final Object getValue() {
        return q;
    }

    @Override
    public final Object setValue(Object newValue) {
        throw new UnsupportedOperationException();
    }
}
