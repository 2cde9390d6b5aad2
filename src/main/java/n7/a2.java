/*
 * Static set helpers: a hash code that sums the element hashes, and a removeAll that chooses which
 * side to loop over.
 */
package n7;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public final class a2 {
    static int hashCodeImpl(Set<?> set) {
        // The sum wraps on int overflow, and a null element adds 0, so {null, x} and {x} get the
        // same hash.
        int h = 0;
        for (Object element : set) {
            int hashCode;
            if (element != null) {
                hashCode = element.hashCode();
            } else {
                hashCode = 0;
            }
            h += hashCode;
        }
        return h;
    }

    static boolean removeAllImpl(Set<?> set, Collection<?> collection) {
        Objects.requireNonNull(collection);
        // An s1_2 is replaced by what its zza() returns before the sizes are compared.
        if (collection instanceof s1_2) {
            collection = ((s1_2) collection).zza();
        }
        // Non-Set collections, and Sets no larger than set, are walked element by element and
        // removed from set. Only a larger Set is checked with contains while scanning set. For
        // example, with a set of 3 and a Set of 100, this makes 3 contains calls instead of 100
        // removes.
        if (!(collection instanceof Set) || collection.size() <= set.size()) {
            return removeAllImpl(set, collection.iterator());
        }
        Iterator<?> it = set.iterator();
        boolean modified = false;
        while (it.hasNext()) {
            if (collection.contains(it.next())) {
                it.remove();
                modified = true;
            }
        }
        return modified;
    }

    static boolean removeAllImpl(Set<?> set, Iterator<?> it) {
        boolean modified = false;
        while (it.hasNext()) {
            // |= stays true once any remove succeeds; a duplicate in the iterator simply removes
            // nothing the second time.
            modified |= set.remove(it.next());
        }
        return modified;
    }
}
