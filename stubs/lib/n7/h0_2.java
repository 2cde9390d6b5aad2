// Stand-in: the map-entry base (Guava's AbstractMapEntry, shaded into ML Kit's barcode scanner as an
// obfuscated internal) that n7.a1_2 extends; ML Kit is not on the class path. Equality and hash
// follow the Map.Entry contract.
package n7;

import java.util.Map;
import java.util.Objects;

abstract class h0_2 implements Map.Entry<Object, Object> {
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Map.Entry)) {
            return false;
        }
        Map.Entry<?, ?> that = (Map.Entry<?, ?>) other;
        return Objects.equals(getKey(), that.getKey()) && Objects.equals(getValue(), that.getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
