/*
 * Welfare submenu with three buttons: the first opens the reservation list, the second the
 * internal scholarships list and the third a booking screen. Each opener replaces
 * R.id.listFragment with a new fragment instance and adds the change to the back stack, with the
 * same four animations as the finance menu. The title is set on every resume.
 */
package app.finance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlenia.yosoyubb.R;

import app.fragments.MainActivityFragment;
import app.util.MessageHelper;

public class WelfareFragment extends MainActivityFragment {
    /**
     * The last two animations play when the back button pops this entry and returns to the welfare
     * menu.
     */
    private void openScholarships() {
        this.requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_to_open, R.anim.in_to_close, R.anim.out_to_open, R.anim.out_to_close)
                .replace(R.id.listFragment, new InternalScholarshipsFragment())
                .addToBackStack(null)
                .commit();
    }

    private void openReservations() {
        this.requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_to_open, R.anim.in_to_close, R.anim.out_to_open, R.anim.out_to_close)
                .replace(R.id.listFragment, new ReservationsFragment())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Booking opens ReservaAtencionFragment, a screen separate from the reservation list that
     * openReservations shows.
     */
    private void openBooking() {
        this.requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_to_open, R.anim.in_to_close, R.anim.out_to_open, R.anim.out_to_close)
                .replace(R.id.listFragment, new ReservaAtencionFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume restores this title when the user comes back here.
        MessageHelper.setTitle(this.getContext(), R.string.finanzas_vista_menu_bienestar_titulo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each button has its own handler, and each handler calls one opener, so every tap adds a
        // new back-stack entry with a fresh fragment.
        View view = inflater.inflate(R.layout.finanzas_fragment_main_bienestar, container, false);

        view.findViewById(R.id.btn_consulta).setOnClickListener(this::onConsultaClick);
        view.findViewById(R.id.btn_becas).setOnClickListener(this::onBecasClick);
        view.findViewById(R.id.btn_reservar).setOnClickListener(this::onReservarClick);

        return view;
    }

    private void onConsultaClick(View view) {
        this.openReservations();
    }

    private void onBecasClick(View view) {
        this.openScholarships();
    }

    private void onReservarClick(View view) {
        this.openBooking();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
