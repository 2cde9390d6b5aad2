package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.List;

import model.Incident;

/**
 * One row per reported incident: category, place, description, date and status. The list is held
 * by reference; call notifyDataSetChanged after changing it.
 */
public class IncidentAdapter extends BaseAdapter {

    private final Context context;
    private final List<Incident> items;

    public IncidentAdapter(Context context, List<Incident> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null)
            v = LayoutInflater.from(context).inflate(R.layout.previene_cell_incidencia, parent, false);

        Incident incident = items.get(position);
        ((TextView) v.findViewById(R.id.tv_categoria)).setText(incident.getCategory());
        ((TextView) v.findViewById(R.id.tv_lugar)).setText(incident.getPlace());
        ((TextView) v.findViewById(R.id.tv_descripcion)).setText(incident.getDescription());
        ((TextView) v.findViewById(R.id.tv_fecha)).setText(incident.getDate());
        ((TextView) v.findViewById(R.id.tv_estado)).setText(incident.getStatus());

        return v;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
