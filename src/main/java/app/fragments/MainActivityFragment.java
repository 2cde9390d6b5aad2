package app.fragments;

import androidx.fragment.app.FragmentActivity;

import com.renlenia.yosoyubb.vistas.MainActivity;

public class MainActivityFragment extends BaseLoadingFragment {

    /** Muestra el BottomNavigationView al mostrar el fragmento al usuario **/
    @Override
    public void R0() {
        super.R0();
        FragmentActivity activity = w1();

        // Hosts other than MainActivity are left alone.
        if (activity instanceof MainActivity)
            ((MainActivity) activity).showBottomNav();
    }
}
