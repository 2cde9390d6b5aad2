package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.List;

import medical.Reserva;

/**
 * One row per health reservation: specialist, specialty, date, hours and status.
 */
public class ReservaAdapter extends BaseAdapter {
    private final Context context;
    private final List<Reserva> items;

    public ReservaAdapter(Context context, List<Reserva> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int index) {
        return this.items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(this.context, R.layout.salud_cell_reservas, null);
        }
        Reserva reserva = this.items.get(index);
        ((TextView) view.findViewById(R.id.tv_especialista)).setText(reserva.getEspecialista());
        ((TextView) view.findViewById(R.id.tv_especialidad)).setText(reserva.getEspecialidad());
        ((TextView) view.findViewById(R.id.tv_fecha)).setText(reserva.getFechaReserva());
        ((TextView) view.findViewById(R.id.tv_hora)).setText(reserva.getHorario());
        ((TextView) view.findViewById(R.id.tv_estado)).setText(reserva.getEstado());
        return view;
    }
}
