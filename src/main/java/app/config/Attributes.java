/*
 * Stores key-value attributes as a read-only base map plus an optional overlay of changes, so
 * lookups check the overlay first and fall back to the base. The first withAttribute that stores a
 * value on an instance without an overlay returns a new MapAttributes holding a fresh overlay.
 * Later calls on that new instance change its overlay in place and return the same object. A null
 * value for a key present in the base is stored as NULL_MARKER so it hides the base entry, and
 * empty() returns one shared instance whose base map is empty.
 */
package app.config;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class Attributes {

    public static Attributes empty() {
        return MapAttributes.empty();
    }

    public abstract Object getAttribute(Object key);

    public abstract Attributes withAttribute(Object key, Object value);

    public static class MapAttributes extends Attributes implements Serializable
    {
        protected static final MapAttributes EMPTY = new MapAttributes(Collections.emptyMap());

        /**
         * Immutable base map which contains entries that can not be explicitly "removed"
         * (only replaced).
         */
        protected final Map<?,?> baseMap;

        /**
         * Null until the first withAttribute that stores a value. Being transient, it is left out
         * of default Java serialization, so only baseMap survives a round trip.
         */
        protected transient Map<Object,Object> mutableMap;

        // Stands for an explicit null value in the mutable map
        protected final static Object NULL_MARKER = new Object();

        /*
        /**********************************************************************
        /* Factory methods, constructors
        /**********************************************************************
         */

        protected MapAttributes(Map<?,?> baseMap) {
            this.baseMap = baseMap;
            mutableMap = null;
        }

        protected MapAttributes(Map<?,?> baseMap, Map<Object,Object> mutableMap) {
            this.baseMap = baseMap;
            this.mutableMap = mutableMap;
        }

        public static Attributes empty() { return EMPTY; }

        /*
        /**********************************************************************
        /* Default implementation
        /**********************************************************************
         */

        @Override
        public Object getAttribute(Object key) {
            // First: look into mutations, if any
            Map<Object,Object> m = mutableMap;
            if (m != null) {
                Object v = m.get(key);
                if (v != null) {
                    // Example: with base {a=1}, withAttribute("a", null) stores NULL_MARKER, so
                    // this returns null instead of falling through to 1.
                    return (v != NULL_MARKER) ? v : null;
                }
            }
            // A missing overlay entry, or no overlay at all, falls back to the base map.
            return baseMap.get(key);
        }

        @Override
        public Attributes withAttribute(Object key, Object value)
        {
            if (value == null) {
                // Keys absent from the base need no marker, because removing the overlay entry
                // already makes the lookup return null.
                if (!baseMap.containsKey(key)) {
                    if (mutableMap != null && mutableMap.containsKey(key)) {
                        mutableMap.remove(key);
                    }
                    return this;
                }
                value = NULL_MARKER;
            }
            // An instance without an overlay, including the shared EMPTY, is never changed here,
            // so callers must keep using the returned object.
            if (mutableMap == null) {
                return createWithEntry(key, value);
            }
            mutableMap.put(key, value);
            return this;
        }

        protected Attributes createWithEntry(Object key, Object value)
        {
            Map<Object,Object> m = new HashMap<>();
            m.put(key, (value == null) ? NULL_MARKER : value);
            return new MapAttributes(baseMap, m);
        }
    }
}
