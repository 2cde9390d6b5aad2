/*
 * Fills a salud_cell_licencias row from each Licencia through RowAdapter, which handles recycling
 * and item lookup.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.List;

import medical.Licencia;

/**
 * One row per medical leave: registration, period and status. Rows keep the list order, so a
 * row position is the index in the list (the fragment relies on it on tap).
 */
public class LicenciaAdapter extends RowAdapter<Licencia> {

    public LicenciaAdapter(Context context, List<Licencia> items) {
        super(context, items, R.layout.salud_cell_licencias, false);
    }

    @Override
    protected void bind(View view, Licencia licencia) {
        ((TextView) view.findViewById(R.id.tv_registro)).setText(licencia.getRegistro());
        ((TextView) view.findViewById(R.id.tv_periodo)).setText(licencia.getInicio() + " - " + licencia.getFin());
        ((TextView) view.findViewById(R.id.tv_estado)).setText(licencia.getEstado());
    }
}
