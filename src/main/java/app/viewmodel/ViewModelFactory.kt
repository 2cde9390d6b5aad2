package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private vararg val initializers: Initializer<*>): ViewModelProvider.Factory {
    // lifecycle 2.3.1's Factory has only create(Class); it builds with no extras
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create(modelClass, ExtrasMap.EmptyExtras)

    fun <T : ViewModel> create(modelClass: Class<T>, extras: ExtrasMap): T {
        var viewModel: T? = null
        //iterate over the set of initializers and find the one for the given class; the last match wins
        initializers.forEach { initializer ->
            if (initializer.viewModelClass == modelClass) {
                // Every matching initializer is invoked, not just the last; earlier results are
                // built and then discarded.
                viewModel = initializer.initializer(extras) as? T
            }
        }
        // Matching uses exact class equality, so a subclass finds no initializer and this throws.
        return viewModel ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
