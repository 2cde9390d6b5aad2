package app.fragments;

import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.renlenia.yosoyubb.vistas.MainActivity;

public class ResizeInputFragment extends BaseLoadingFragment {

    /** Oculta el BottomNavigationView al mostrar el fragmento al usuario **/
    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = requireActivity();

        // Hosts other than MainActivity are left alone.
        if (activity instanceof MainActivity)
            ((MainActivity) activity).hideBottomNav();

        // The soft input mode is set on every onStart call and is not restored here.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
