package util.sparse;

/**
 * SparseArrays map integers to Objects. Unlike a normal array of Objects,
 * there can be gaps in the indices.
 *
 * <p>Note that this container keeps its mappings in an array data structure,
 * using a binary search to find keys.</p>
 *
 * <p>It is possible to iterate over the items in this container using
 * {@link #keyAt(int)} and {@link #valueAt(int)}. Iterating over the keys using
 * <code>keyAt(int)</code> with ascending values of the index will return the
 * keys in ascending order, or the values corresponding to the keys in ascending
 * order in the case of <code>valueAt(int)</code>.</p>
 */
public class SparseArray<E> implements Cloneable {
    /**
     * Values identical to this sentinel are treated as absent: get() returns the default for them,
     * put() reuses their slot, and gc() drops them.
     */
    private static final Object TOMBSTONE = new Object();

    /**
     * When true, the first size slots may hold TOMBSTONE entries, so the index-based accessors
     * compact before they read.
     */
    private boolean garbage = false;

    /**
     * keys[0..size) stays strictly ascending and parallel to values; slots from size up to the
     * capacity are unused.
     */
    private int[] keys;
    private Object[] values;
    private int size;

    /**
     * Creates a new SparseArray containing no mappings.
     */
    public SparseArray() {
        this(10);
    }

    /**
     * Removes all of the elements from this list.  The list will
     * be empty after this call returns.
     */
    public void clear() {
        // Values are nulled so the arrays stop holding references; keys are left as they are
        // because size bounds every read. Capacity is kept.
        int n = size;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        size = 0;
        garbage = false;
    }

    /**
     * Removes the mapping from the specified key and returns its value, or null
     * if there is no such mapping.
     */
    public E remove(int key) {
        E removed = get(key, null);
        int i = ArrayUtils.binarySearch(keys, size, key);
        if (i >= 0) {
            values[i] = TOMBSTONE;
            garbage = true;
        }
        return removed;
    }

    /**
     * Compacts live entries to the front in their original order, with o as the write index.
     * Example: values {A, TOMBSTONE, B} become {A, B} and size goes from 3 to 2.
     */
    private void gc() {
        int n = size;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != TOMBSTONE) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    // Clears the vacated slot so a moved value is not referenced twice or kept
                    // past size.
                    values[i] = null;
                }

                o++;
            }
        }

        garbage = false;
        size = o;
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(int key, E value) {
        // A negative result encodes the insertion point as ~index. For keys {2, 5, 9} and key 6 it
        // is ~2 = -3.
        int i = ArrayUtils.binarySearch(keys, size, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;

            // The key sorts between keys[i-1] and keys[i], so overwriting a tombstone at i keeps
            // the order without shifting anything.
            if (i < size && values[i] == TOMBSTONE) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            // Compaction runs only when the arrays are full, because freeing tombstones may avoid
            // growing. It moves entries, so the insertion point is searched again.
            if (garbage && size >= keys.length) {
                gc();

                // Search again because indices may have changed.
                i = ~ArrayUtils.binarySearch(keys, size, key);
            }

            if (size >= keys.length) {
                int n = ArrayUtils.idealIntArraySize(size + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the tail right by one to open slot i. arraycopy handles the overlapping
            // source and destination.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    /**
     * Returns the number of key-value mappings that this SparseArray
     * currently stores.
     */
    public int size() {
        // Compacts first so the count excludes tombstones. get() and put() read the size field
        // directly and do not compact.
        if (garbage) {
            gc();
        }

        return size;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the key from the <code>index</code>th key-value mapping that this
     * SparseArray stores.
     *
     * <p>The keys corresponding to indices in ascending order are guaranteed to
     * be in ascending order, e.g., <code>keyAt(0)</code> will return the
     * smallest key and <code>keyAt(size()-1)</code> will return the largest
     * key.</p>
     */
    public int keyAt(int index) {
        if (garbage) {
            gc();
        }

        // index must be below size(); this method checks nothing beyond the array bounds.
        return keys[index];
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * SparseArray stores.
     *
     * <p>The values corresponding to indices in ascending order are guaranteed
     * to be associated with keys in ascending order, e.g.,
     * <code>valueAt(0)</code> will return the value associated with the
     * smallest key and <code>valueAt(size()-1)</code> will return the value
     * associated with the largest key.</p>
     */
    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        if (garbage) {
            gc();
        }

        return (E) values[index];
    }

    /**
     * Returns an index for which {@link #valueAt} would return the
     * specified value, or a negative number if no keys map to the
     * specified value.
     * Beware that this is a linear search, unlike lookups by key,
     * and that multiple keys can map to the same value and this will
     * find only one of them.
     */
    public int indexOfValue(E value) {
        if (garbage) {
            gc();
        }

        // Compares by identity (==), not equals(), and returns the lowest matching index.
        for (int i = 0; i < size; i++)
            if (values[i] == value)
                return i;

        return -1;
    }

    /**
     * Gets the value mapped from the specified key, or the specified
     * value if no such mapping has been made.
     */
    @SuppressWarnings("unchecked")
    public E get(int key, E valueIfKeyNotFound) {
        // Does not compact; a tombstone found by the search counts as a missing key.
        int i = ArrayUtils.binarySearch(keys, size, key);

        if (i < 0 || values[i] == TOMBSTONE)
            return valueIfKeyNotFound;
        else
            return (E) values[i];
    }

    /**
     * Returns a copy of this SparseArray. Elements are not copied.
     */
    @Override
    @SuppressWarnings("unchecked")
    public SparseArray<E> clone() {
        SparseArray<E> clone = null;

        try {
            // super.clone() is shallow, so both arrays are cloned to keep the copies from sharing
            // storage. The values themselves are shared.
            clone = (SparseArray<E>) super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            // Not reachable while the class implements Cloneable.
            throw new AssertionError(cnse);
        }

        return clone;
    }

    @Override
    public String toString() {
        // Calling size() runs gc() first, so the loop below can use the compacted size field.
        if (size() <= 0)
            return "{}";

        // Allows about 28 characters per entry.
        StringBuilder buf = new StringBuilder(size * 28);
        buf.append('{');

        for (int i = 0; i < size; i++) {
            if (i > 0)
                buf.append(", ");

            buf.append(keyAt(i));
            buf.append('=');
            E value = valueAt(i);

            if (value != this) { // prevent infinite loop
                buf.append(value);
            } else {
                buf.append("(this Map)");
            }
        }

        buf.append('}');
        return buf.toString();
    }

    /**
     * Appends the specified key-value pair to the end of the array.
     * If the key is not larger than the last key, the pair is put
     * in its sorted place instead.
     */
    public void append(int key, E value) {
        int pos = size;

        // The fast path applies only when key is greater than the last key. An equal or smaller
        // key goes through put(), which keeps the keys sorted and replaces duplicates.
        if (pos != 0 && key <= keys[pos - 1]) {
            put(key, value);
            return;
        }

        // gc() can shrink size, so pos is taken again before the capacity check.
        if (garbage && pos >= keys.length) {
            gc();
            pos = size;
        }

        if (pos >= keys.length) {
            int n = ArrayUtils.idealIntArraySize(pos + 1);
            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];
            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);
            keys = nkeys;
            values = nvalues;
        }

        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    public SparseArray(int initialCapacity) {
        // Capacity 0 uses shared empty arrays; the first insert grows them because size >=
        // keys.length holds at once.
        if (initialCapacity == 0) {
            keys = ArrayUtils.EMPTY_INTS;
            values = ArrayUtils.EMPTY_OBJECTS;
        } else {
            initialCapacity = ArrayUtils.idealIntArraySize(initialCapacity);
            keys = new int[initialCapacity];
            values = new Object[initialCapacity];
        }
    }
}
