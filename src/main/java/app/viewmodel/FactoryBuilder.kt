/*
 * Collects each view model class with its creation lambda, in call order, then builds a factory
 * from every pair added so far; for a repeated class, the later one wins.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class FactoryBuilder {
    private val initializers = mutableListOf<Initializer<*>>()

    fun build(): ViewModelProvider.Factory {
        return ViewModelFactory(*initializers.toTypedArray())
    }

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: ExtrasMap.() -> T) {
        initializers.add(Initializer(clazz.java, initializer))
    }
}
