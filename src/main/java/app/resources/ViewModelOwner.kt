package app.resources

import androidx.lifecycle.m_2

/**
 * Archivo ubicado en: app/resources/ViewModelOwner.kt
 *
 * Descripción: Propietario que puede asociarse a una View y expone su ViewStore.
 */
interface ViewModelOwner : m_2 {
    /**
     * El ViewStore de este propietario.
     */
    val store: ViewStore
}
