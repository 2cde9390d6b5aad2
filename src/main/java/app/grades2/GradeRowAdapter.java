package app.grades2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.List;

/**
 * Rows of grades and sub-grades, in the order they are given.
 */
public class GradeRowAdapter extends BaseAdapter {

    private final Context context;
    private final List<GradeRow> items;

    public GradeRowAdapter(Context context, List<GradeRow> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null)
            v = LayoutInflater.from(context).inflate(R.layout.calificaciones_cell_calificacion, parent, false);

        GradeRow row = items.get(position);

        ((TextView) v.findViewById(R.id.tv_nombre_calificacion)).setText(row.getNombre());
        ((TextView) v.findViewById(R.id.tv_factor)).setText(row.getFactor());
        ((TextView) v.findViewById(R.id.tv_nota)).setText(row.getNota());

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
