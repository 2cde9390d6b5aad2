package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import app.model2.Module;

import java.util.List;

/**
 * Modules of a modular subject; each row shows the module's name.
 */
public class ModulesAdapter extends BaseAdapter {

    private final Context context;
    private final List<Module> items;

    public ModulesAdapter(Context context, List<Module> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null)
            v = LayoutInflater.from(context).inflate(R.layout.calificaciones_cell_modulo, parent, false);

        ((TextView) v.findViewById(R.id.tv_nombre_modulo)).setText(items.get(position).getModNombre());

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
