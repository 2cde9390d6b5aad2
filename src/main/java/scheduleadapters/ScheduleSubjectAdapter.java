package scheduleadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import schedulemodels.ScheduleSubject;

import java.util.List;

/**
 * Timetable blocks of one subject: day, time range, room and kind of class.
 */
public class ScheduleSubjectAdapter extends BaseAdapter {

    private final Context context;
    private final List<ScheduleSubject> items;

    public ScheduleSubjectAdapter(Context context, List<ScheduleSubject> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null)
            v = LayoutInflater.from(context).inflate(R.layout.horario_cell_horario, parent, false);

        ScheduleSubject block = items.get(position);

        ((TextView) v.findViewById(R.id.tv_dia)).setText(block.getDia());
        ((TextView) v.findViewById(R.id.tv_hora)).setText(block.getHorario());
        ((TextView) v.findViewById(R.id.tv_sala)).setText(block.getSala());
        ((TextView) v.findViewById(R.id.tv_tipo)).setText(block.getTipo());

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
