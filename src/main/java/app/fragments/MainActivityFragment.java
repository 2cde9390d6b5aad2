package app.fragments;

import androidx.fragment.app.FragmentActivity;

import com.renlenia.yosoyubb.vistas.MainActivity;

public class MainActivityFragment extends BaseLoadingFragment {

    /** Muestra el BottomNavigationView al mostrar el fragmento al usuario **/
    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = requireActivity();

        // Hosts other than MainActivity are left alone.
        if (activity instanceof MainActivity)
            ((MainActivity) activity).showBottomNav();
        // A screen with a top-right action sets it after this; the others leave the button idle.
        if (activity instanceof MainActivity && getParentFragment() == null)
            ((MainActivity) activity).setCurrentAction(0);
    }
}
