/*
 * Finance menu with three buttons, each of which opens one section. It does this by replacing the
 * content of R.id.listFragment with a new fragment and adding the change to the back stack. Saved
 * finance preferences are added to the SelectedParameters singleton when the menu is created,
 * before any section can be opened, and the title is set again on every resume.
 */
package app.finance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import app.fragments.MainActivityFragment;
import app.util.MessageHelper;
import app.params.SelectedParameters;
import app.util2.UserPrefs;

public class FinanceFragment extends MainActivityFragment {
    /**
     * Maps a section number to a fragment: 0 is welfare, 1 is the current account and 2 is student
     * financing. Only these three numbers are passed by the click handlers below.
     */
    private void openSection(int section) {
        FragmentTransaction transaction = this.requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_to_open, R.anim.in_to_close, R.anim.out_to_open, R.anim.out_to_close);
        switch (section) {
            case 0:
                transaction.replace(R.id.listFragment, new WelfareFragment());
                break;
            case 1:
                transaction.replace(R.id.listFragment, new AccountFragment());
                break;
            case 2:
                transaction.replace(R.id.listFragment, new StudentFinancingFragment());
                break;
        }
        // The back-stack entry lets the back button return to this menu. The last two animations
        // given above play when this entry is popped.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageHelper.setTitle(getContext(), R.string.finanzas_titulo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored finance prefs are copied into SelectedParameters at creation, before any section
        // can be opened from this view.
        SelectedParameters.getInstance().add(UserPrefs.getFinanzas(this.requireContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.finanzas_fragment_main, container, false);

        ((MainActivity)this.requireActivity()).backButtonToHome(root);

        root.findViewById(R.id.btn_bienestar).setOnClickListener(this::onBienestarClick);
        root.findViewById(R.id.btn_cuenta).setOnClickListener(this::onCuentaClick);
        root.findViewById(R.id.btn_financiamiento).setOnClickListener(this::onFinanciamientoClick);

        return root;
    }

    private void onBienestarClick(View view) {
        this.openSection(0);
    }

    private void onCuentaClick(View view) {
        this.openSection(1);
    }

    private void onFinanciamientoClick(View view) {
        this.openSection(2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
