/*
 * Feeds a list widget from fee records, one row per record, using the position as both index and
 * item id. getView reuses a recycled row when it gets one and inflates the type, year and status
 * cell otherwise, then fills in the type, status and year of the record at that index.
 */
package ui.finance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.List;

import app.model.FeeRecord;

public class TypeStatusYearAdapter extends BaseAdapter {
    private final Context context;
    private final List<FeeRecord> items;

    public TypeStatusYearAdapter(Context context, List<FeeRecord> items) {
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
        TextView statusView = view.findViewById(R.id.tv_estado);
        TextView yearView = view.findViewById(R.id.tv_ano);
        typeView.setText(this.items.get(index).getType());
        statusView.setText(this.items.get(index).getStatus());
        yearView.setText(this.items.get(index).getYear());
        return view;
    }
}
