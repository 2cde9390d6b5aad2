package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.renlenia.yosoyubb.R;
import com.google.android.material.snackbar.Snackbar;

import app.dialogs.LoadingDialog;

public class BaseLoadingFragment extends Fragment {

    private LoadingDialog loadingDialog;

    /**
     * Muestra el snackbar con el mensaje indicado.
     *
     * @param message
     *            Mensaje a mostrar
     */
    public void showMessage(String message) {
        // Goes through runOnUiThread, so background callbacks can call showMessage.
        requireActivity().runOnUiThread(() -> showSnackbar(message));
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
        View view = requireActivity().findViewById(R.id.container);
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadingDialog stays null until this runs, which is why onPause and onDestroy test it before
        // dismissing.
        loadingDialog = new LoadingDialog(requireContext());
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // With nextAnim 0 there is no animation resource, so onReload runs at once. Otherwise it
        // runs when the animation ends. Both paths use the same enter && !isRemoving() condition.
        if (nextAnim == 0) {
            if (enter && !isRemoving())
                onReload();
            return null;
        } else {

            Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (enter && !isRemoving())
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
    public void onPause() {
        super.onPause();
        // Dismissal is posted with runOnUiThread, not called directly.
        if (isRemoving() && loadingDialog != null) {
            requireActivity().runOnUiThread(this::dismissOnPause);
        }
    }

    private void dismissOnPause() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            requireActivity().runOnUiThread(this::dismissOnDestroy);
        }
    }

    private void dismissOnDestroy() {
        getLoadingDialog().dismiss();
    }
}
