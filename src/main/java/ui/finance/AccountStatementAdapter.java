/*
 * Feeds a list widget from account entries, one row per entry, using the position as both index
 * and item id. getView reuses a recycled row when it gets one and inflates the cell layout
 * otherwise, then fills in the period, status and amount of the entry at that index.
 */
package ui.finance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.List;

import app.model.AccountEntry;

public class AccountStatementAdapter extends BaseAdapter {
    private final Context context;
    private final List<AccountEntry> items;

    public AccountStatementAdapter(Context context, List<AccountEntry> items) {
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
        // The id is just the position, so an entry's id changes if the list is reordered.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        // A recycled row is reused, but its views are looked up again on every call.
        if (view == null) {
            view = View.inflate(this.context, R.layout.finanzas_cell_cuenta_corriente, null);
        }
        TextView periodView = view.findViewById(R.id.tv_anoper);
        TextView statusView = view.findViewById(R.id.tv_estado);
        TextView amountView = view.findViewById(R.id.tv_monto);
        periodView.setText(this.items.get(index).getPeriod());
        statusView.setText(this.items.get(index).getStatus());
        amountView.setText(this.items.get(index).getAmount());
        return view;
    }
}
