package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.renlenia.yosoyubb.R;
import com.google.android.material.snackbar.Snackbar;

import dialogs.LoadingDialog;

class BaseLoadingFragment extends Fragment {

    private LoadingDialog loadingDialog;

    /**
     * Muestra el snackbar con el mensaje indicado.
     *
     * @param message
     *            Mensaje a mostrar
     */
    public void showMessage(String message) {
        // Goes through runOnUiThread, so background callbacks can call showMessage.
        w1().runOnUiThread(() -> showSnackbar(message));
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Muestra un snackbar con el mensaje
     * @param message mensaje ha mostrar
     */
    private void showSnackbar(String message) {
        // The snackbar is anchored on the R.id.container view found here.
        View view = w1().findViewById(R.id.container);
        Snackbar.n0(view, message, Snackbar.LENGTH_SHORT)
                .W();
    }

    @Override
    public void u0(Bundle savedInstanceState) {
        super.u0(savedInstanceState);
        // loadingDialog stays null until this runs, which is why K0 and z0 test it before
        // dismissing.
        loadingDialog = new LoadingDialog(x1());
    }

    @Override
    public Animation v0(int transit, final boolean enter, int nextAnim) {
        // With nextAnim 0 there is no animation resource, so onReload runs at once. Otherwise it
        // runs when the animation ends. Both paths use the same enter && !k0() condition.
        if (nextAnim == 0) {
            if (enter && !k0())
                onReload();
            return null;
        } else {

            Animation anim = AnimationUtils.loadAnimation(t(), nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (enter && !k0())
                        onReload();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            return anim;
        }
    }

    /**
     * Se llama al entrar el fragmento, al terminar su animación de entrada
     * si es que tiene una
     */
    public void onReload() {}


    @Override
    public void K0() {
        super.K0();
        // Dismissal is posted with runOnUiThread, not called directly.
        if (k0() && loadingDialog != null) {
            w1().runOnUiThread(this::dismissOnResume);
        }
    }

    private void dismissOnResume() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void z0() {
        super.z0();
        if (loadingDialog != null) {
            w1().runOnUiThread(this::dismissOnPause);
        }
    }

    private void dismissOnPause() {
        getLoadingDialog().dismiss();
    }
}
