// Stand-in: the multiset (Guava's Multiset, shaded into ML Kit's barcode scanner as an obfuscated
// internal) that n7.a2 recognises; ML Kit is not on the class path. zza() is its element set.
package n7;

import java.util.Collection;
import java.util.Set;

interface s1_2<E> extends Collection<E> {
    /**
     * Guava's Multiset also counts occurrences; only the element set is here.
     */
    Set<E> zza();
}
