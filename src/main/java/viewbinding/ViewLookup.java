/*
 * Finds a view by id below a layout root by asking each direct child in index order through
 * findViewById, returning the first hit.
 */
package viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Busca una vista por id entre los hijos de la raíz de un layout (para las clases de app.databinding).
 */
public class ViewLookup {

    /** La vista hija con ese id (a cualquier profundidad), o null si no está. */
    public static View findChildView(View rootView, int id) {
        // A root that is not a ViewGroup has no children and gives null; the root itself is never
        // matched.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
