/*
 * Feeds a list widget from reservation records, one row per record, using the position as both
 * index and item id. getView reuses a recycled row when it gets one and inflates the reservation
 * cell otherwise, then fills in the specialist, date, time and status of the record at that index.
 */
package ui.finance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.List;

import app.model.ReservationRecord;

public class ReservationListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ReservationRecord> items;

    public ReservationListAdapter(Context context, List<ReservationRecord> items) {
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
        // The id is just the position, so a record's id changes if the list is reordered.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        // Inflation happens only for a new row. A recycled row keeps its layout, and only its
        // texts are replaced below.
        if (view == null) {
            view = View.inflate(this.context, R.layout.finanzas_cell_consulta_reservas_social, null);
        }
        TextView specialistView = view.findViewById(R.id.tv_especialista);
        TextView dateView = view.findViewById(R.id.tv_fecha);
        TextView timeView = view.findViewById(R.id.tv_hora);
        TextView statusView = view.findViewById(R.id.tv_estado);
        specialistView.setText(this.items.get(index).getSpecialist());
        dateView.setText(this.items.get(index).getDate());
        timeView.setText(this.items.get(index).getTime());
        statusView.setText(this.items.get(index).getStatus());
        return view;
    }
}
