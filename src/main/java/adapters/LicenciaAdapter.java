package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.List;

import medical.Licencia;

/**
 * One row per medical leave: registration, period and status. Rows keep the list order, so a
 * row position is the index in the list (the fragment relies on it on tap).
 */
public class LicenciaAdapter extends BaseAdapter {
    private final Context context;
    private final List<Licencia> items;

    public LicenciaAdapter(Context context, List<Licencia> items) {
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
            view = View.inflate(this.context, R.layout.salud_cell_licencias, null);
        }
        Licencia licencia = this.items.get(index);
        ((TextView) view.findViewById(R.id.tv_registro)).setText(licencia.getRegistro());
        ((TextView) view.findViewById(R.id.tv_periodo)).setText(licencia.getInicio() + " - " + licencia.getFin());
        ((TextView) view.findViewById(R.id.tv_estado)).setText(licencia.getEstado());
        return view;
    }
}
