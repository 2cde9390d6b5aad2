package app.resources

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

/**
 * Archivo ubicado en: app/resources/ViewModelOwner.kt
 *
 * Descripción: Propietario que puede asociarse a una View y expone su ViewStore.
 */
interface ViewModelOwner : LifecycleOwner {
    /**
     * El ViewStore de este propietario.
     */
    val store: SavedStateRegistry
}
