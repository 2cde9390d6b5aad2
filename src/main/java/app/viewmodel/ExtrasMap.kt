/*
 * Holds values under typed keys in a map; EmptyExtras starts with none.
 */
package app.viewmodel

abstract class ExtrasMap {
    internal val entries: MutableMap<Key<*>, Any?> = mutableMapOf()

    interface Key<T>

    object EmptyExtras: ExtrasMap()
}
