/*
 * Fills a previene_cell_incidencia row from each Incident. RowAdapter owns the list, the count and
 * recycling. bind sets all five texts on every call, so a recycled row keeps nothing from its
 * previous incident.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.List;

import model.Incident;

/**
 * One row per reported incident: category, place, description, date and status. The list is held
 * by reference; call notifyDataSetChanged after changing it.
 */
public class IncidentAdapter extends RowAdapter<Incident> {

    public IncidentAdapter(Context context, List<Incident> items) {
        // The three-argument form inflates rows against the ListView, so they take its layout
        // params.
        super(context, items, R.layout.previene_cell_incidencia);
    }

    @Override
    protected void bind(View v, Incident incident) {
        ((TextView) v.findViewById(R.id.tv_categoria)).setText(incident.getCategory());
        ((TextView) v.findViewById(R.id.tv_lugar)).setText(incident.getPlace());
        ((TextView) v.findViewById(R.id.tv_descripcion)).setText(incident.getDescription());
        ((TextView) v.findViewById(R.id.tv_fecha)).setText(incident.getDate());
        ((TextView) v.findViewById(R.id.tv_estado)).setText(incident.getStatus());
    }
}
