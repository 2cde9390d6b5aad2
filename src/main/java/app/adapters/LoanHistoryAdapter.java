/*
 * Feeds a list of past loans to a list view, filling each row with name, start, end and return
 * dates. It inflates the same row layout as LoanAdapter, so a row may arrive here after being
 * bound by that adapter and must have its visibilities reset on every bind. Count, item and id all
 * come straight from the list passed in, with the position used as id.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import model.HistoricalLoan;

import com.renlenia.yosoyubb.R;

import java.util.List;

public class LoanHistoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<HistoricalLoan> items;

    public LoanHistoryAdapter(Context context, List<HistoricalLoan> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if(v == null)
            v = LayoutInflater.from(context).inflate(R.layout.biblioteca_cell_prestamos, parent, false);

        TextView titleTV = (TextView) v.findViewById(R.id.tv_nombre),
                dateStartTV = (TextView) v.findViewById(R.id.fecha_ini_tv),
                dateEndTV = (TextView) v.findViewById(R.id.fecha_fin_tv),
                dateReturnTV = (TextView) v.findViewById(R.id.fecha_dev_tv),
                extendTV = (TextView) v.findViewById(R.id.conn_3);
        ImageView iconIV = (ImageView) v.findViewById(R.id.icon);

        // This adapter shares its row layout with LoanAdapter, which hides these views.
        // Every visibility is set on each bind because a recycled row keeps whatever the last bind
        // left.
        iconIV.setVisibility(View.INVISIBLE);

        // The icon above is INVISIBLE rather than GONE, so it keeps its space in the row while
        // these two views, hidden by LoanAdapter, are shown.
        dateReturnTV.setVisibility(View.VISIBLE);
        extendTV.setVisibility(View.VISIBLE);

        // The return date is the only field beyond what LoanAdapter binds.
        dateReturnTV.setText(items.get(position).getReturnDate());

        titleTV.setText(items.get(position).getName());
        dateStartTV.setText(items.get(position).getStartDate());
        dateEndTV.setText(items.get(position).getEndDate());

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
