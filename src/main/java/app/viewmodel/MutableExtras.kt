/*
 * Copies every entry of the given extras at creation; put then adds or replaces values.
 */
package app.viewmodel

class MutableExtras(initialExtras: ExtrasMap = ExtrasMap.EmptyExtras) : ExtrasMap() {
    init {
        initialExtras.entries.forEach {
            entries[it.key] = it.value
        }
    }

    fun <T> put(key: Key<T>, value: T) {
        entries[key] = value
    }
}
