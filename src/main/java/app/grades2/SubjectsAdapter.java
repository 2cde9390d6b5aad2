package app.grades2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import app.subjects.Subject;

import java.util.List;

/**
 * Subjects with their section, for the grades and the schedule lists.
 */
public class SubjectsAdapter extends BaseAdapter {

    private final Context context;
    private final List<Subject> items;

    public SubjectsAdapter(Context context, List<Subject> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null)
            v = LayoutInflater.from(context).inflate(R.layout.asignaturas_cell_asignatura, parent, false);

        Subject subject = items.get(position);

        ((TextView) v.findViewById(R.id.tv_asignatura)).setText(subject.getNombre());
        ((TextView) v.findViewById(R.id.tv_seccion)).setText(
                context.getString(R.string.calificaciones_seccion) + " " + subject.getSecNumero());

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
