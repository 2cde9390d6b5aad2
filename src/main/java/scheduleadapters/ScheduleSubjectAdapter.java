/*
 * Writes each timetable block's day, its time range built by getHorario, its room and its kind of
 * class into the four text views of the horario_cell_horario row that is passed to RowAdapter.
 */
package scheduleadapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import adapters.RowAdapter;
import schedulemodels.ScheduleSubject;

import java.util.List;

/**
 * Timetable blocks of one subject: day, time range, room and kind of class.
 */
public class ScheduleSubjectAdapter extends RowAdapter<ScheduleSubject> {

    public ScheduleSubjectAdapter(Context context, List<ScheduleSubject> items) {
        super(context, items, R.layout.horario_cell_horario);
    }

    @Override
    protected void bind(View v, ScheduleSubject block) {
        ((TextView) v.findViewById(R.id.tv_dia)).setText(block.getDia());
        ((TextView) v.findViewById(R.id.tv_hora)).setText(block.getHorario());
        ((TextView) v.findViewById(R.id.tv_sala)).setText(block.getSala());
        ((TextView) v.findViewById(R.id.tv_tipo)).setText(block.getTipo());
    }
}
