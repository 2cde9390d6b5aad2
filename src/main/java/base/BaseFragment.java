/*
 * Tracks whether a pager page still needs its data and reloads it on resume. Subclasses override
 * refresh and flip the flag with setLoading around each load. showError only signals the
 * containing fragment through a broadcast and touches no view.
 */
package base;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.fragments.RetryFragment;

/**
 * Página de un ViewPager2 (configuración, biblioteca, asistencia, inicio). La página carga sus
 * datos en refresh(): la base la llama al volver a ser la página visible mientras quede una carga
 * pendiente (setLoading(true) tras un error o una respuesta vacía; setLoading(false) al empezar una
 * carga), y BasePagerAdapter.refresh() la llama a pedido.
 */
public class BaseFragment extends RetryFragment {

    /** True while the page still has to (re)load; pages start without data. */
    private boolean pendingLoad = true;

    /** Carga los datos de la página. Nada por defecto. */
    public void refresh() {}

    /** Vuelve a cargar la página (botón de reintento). */
    public void reload() {
        refresh();
    }

    /**
     * @param pending true when the page must load again on its next resume, false while a load
     *                is running or after it succeeded
     */
    public void setLoading(boolean pending) {
        pendingLoad = pending;
    }

    /**
     * Avisa al fragmento contenedor (RetryFragment) que falló una carga, para que muestre su vista
     * sin conexión. Puede llamarse desde cualquier hilo; no toca vistas.
     */
    public void showError() {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity, so nothing is sent.
        if (activity != null) {
            // The action text must match exactly what the containing fragment listens for.
            activity.sendBroadcast(new Intent("RETRY_TAG"));
        }
    }

    /** A page whose view goes (its parent's view was replaced) loads again with its next view. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // E.g. a page that loaded once loses its view, and the next onResume calls refresh again.
        pendingLoad = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // E.g. a load fails and the page sets the flag to true; the user swipes away and back, and
        // onResume retries.
        if (pendingLoad) {
            refresh();
        }
    }
}
