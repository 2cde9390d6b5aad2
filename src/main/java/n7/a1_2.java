/*
 * Immutable key-value pair whose two values are fixed by the constructor. setValue always throws
 * UnsupportedOperationException, so an entry cannot change after creation.
 */
package n7;

import java.io.Serializable;

final class a1_2 extends h0_2 implements Serializable {
    final Object key;
    final Object value;

    a1_2(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final Object setValue(Object newValue) {
        throw new UnsupportedOperationException();
    }
}
