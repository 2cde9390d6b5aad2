package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.List;

import medical.DentalConsulta;

/**
 * One row per dental enrollment: date, detail and status.
 */
public class DentalAdapter extends BaseAdapter {
    private final Context context;
    private final List<DentalConsulta> items;

    public DentalAdapter(Context context, List<DentalConsulta> items) {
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
            view = View.inflate(this.context, R.layout.salud_cell_dental, null);
        }
        DentalConsulta consulta = this.items.get(index);
        ((TextView) view.findViewById(R.id.tv_fecha)).setText(consulta.getFecha());
        ((TextView) view.findViewById(R.id.tv_detalle)).setText(consulta.getDetalle());
        ((TextView) view.findViewById(R.id.tv_estado)).setText(consulta.getEstado());
        return view;
    }
}
