/*
 * Fills an asignaturas_cell_asignatura row from each Subject through RowAdapter, using its context
 * field for the section label.
 */
package app.grades2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import adapters.RowAdapter;
import app.subjects.Subject;

import java.util.List;

/**
 * Subjects with their section, for the grades and the schedule lists.
 */
public class SubjectsAdapter extends RowAdapter<Subject> {

    public SubjectsAdapter(Context context, List<Subject> items) {
        super(context, items, R.layout.asignaturas_cell_asignatura);
    }

    @Override
    protected void bind(View v, Subject subject) {
        ((TextView) v.findViewById(R.id.tv_asignatura)).setText(subject.getNombre());
        ((TextView) v.findViewById(R.id.tv_seccion)).setText(
                context.getString(R.string.calificaciones_seccion) + " " + subject.getSecNumero());
    }
}
