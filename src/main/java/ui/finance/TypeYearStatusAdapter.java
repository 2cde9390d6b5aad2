/*
 * Feeds a list widget from charge records, one row per record, using the position as both index
 * and item id. getView reuses a recycled row when it gets one and inflates the same type, year and
 * status cell that TypeStatusYearAdapter uses, then fills in the type, year and status of the
 * record at that index.
 */
package ui.finance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.List;

import app.model.ChargeRecord;

public class TypeYearStatusAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChargeRecord> items;

    public TypeYearStatusAdapter(Context context, List<ChargeRecord> items) {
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
        // The id is just the position, so ids are not stable when the list changes.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(this.context, R.layout.finanzas_cell_tipo_ano_estado, null);
        }
        TextView typeView = view.findViewById(R.id.tv_tipo);
        TextView yearView = view.findViewById(R.id.tv_ano);
        // Each text goes to its own id, so the order of these lookups does not affect the row.
        TextView statusView = view.findViewById(R.id.tv_estado);
        typeView.setText(this.items.get(index).getType());
        yearView.setText(this.items.get(index).getYear());
        statusView.setText(this.items.get(index).getStatus());
        return view;
    }
}
