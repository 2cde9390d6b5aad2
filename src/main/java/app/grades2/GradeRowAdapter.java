/*
 * Binds each GradeRow to a calificaciones_cell_calificacion row. Grades and sub-grades share this
 * one layout, so the list tells them apart only by their texts.
 */
package app.grades2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import adapters.RowAdapter;

import java.util.List;

/**
 * Rows of grades and sub-grades, in the order they are given.
 */
public class GradeRowAdapter extends RowAdapter<GradeRow> {

    public GradeRowAdapter(Context context, List<GradeRow> items) {
        // Rows are inflated against the list and take its layout params.
        super(context, items, R.layout.calificaciones_cell_calificacion);
    }

    @Override
    protected void bind(View v, GradeRow row) {
        ((TextView) v.findViewById(R.id.tv_nombre_calificacion)).setText(row.getNombre());
        ((TextView) v.findViewById(R.id.tv_factor)).setText(row.getFactor());
        ((TextView) v.findViewById(R.id.tv_nota)).setText(row.getNota());
    }
}
