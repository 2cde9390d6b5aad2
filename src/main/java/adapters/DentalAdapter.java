/*
 * Binds each DentalConsulta to a salud_cell_dental row through RowAdapter, which supplies the
 * count, the items and view recycling; bind only copies three getter values into the row's text
 * views.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.List;

import medical.DentalConsulta;

/**
 * One row per dental enrollment: date, detail and status.
 */
public class DentalAdapter extends RowAdapter<DentalConsulta> {

    public DentalAdapter(Context context, List<DentalConsulta> items) {
        // False: rows are inflated with no parent, so the layout root's params are not taken from
        // the list.
        super(context, items, R.layout.salud_cell_dental, false);
    }

    @Override
    protected void bind(View view, DentalConsulta consulta) {
        ((TextView) view.findViewById(R.id.tv_fecha)).setText(consulta.getFecha());
        ((TextView) view.findViewById(R.id.tv_detalle)).setText(consulta.getDetalle());
        ((TextView) view.findViewById(R.id.tv_estado)).setText(consulta.getEstado());
    }
}
