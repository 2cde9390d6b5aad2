package app.resources

import android.view.View
import com.renlenia.yosoyubb.R

/**
 * Archivo ubicado en: app/resources/ViewTag.kt
 *
 * Descripción: Funcion de extension para View que guarda un ViewModelOwner
 *              como etiqueta de la vista.
 */

fun View.setViewModelOwner(owner: ViewModelOwner) = setTag(R.id.resourceId, owner)
