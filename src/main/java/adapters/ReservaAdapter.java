/*
 * Fills a salud_cell_reservas row from each Reserva through RowAdapter. bind rewrites all five
 * texts on every call, so a recycled row keeps no text from its previous reservation.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.List;

import medical.Reserva;

/**
 * One row per health reservation: specialist, specialty, date, hours and status.
 */
public class ReservaAdapter extends RowAdapter<Reserva> {

    public ReservaAdapter(Context context, List<Reserva> items) {
        // Rows are inflated without a parent, so the row root's own layout params are not resolved
        // against the list.
        super(context, items, R.layout.salud_cell_reservas, false);
    }

    @Override
    protected void bind(View view, Reserva reserva) {
        ((TextView) view.findViewById(R.id.tv_especialista)).setText(reserva.getEspecialista());
        ((TextView) view.findViewById(R.id.tv_especialidad)).setText(reserva.getEspecialidad());
        ((TextView) view.findViewById(R.id.tv_fecha)).setText(reserva.getFechaReserva());
        ((TextView) view.findViewById(R.id.tv_hora)).setText(reserva.getHorario());
        ((TextView) view.findViewById(R.id.tv_estado)).setText(reserva.getEstado());
    }
}
