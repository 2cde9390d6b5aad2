/*
 * Feeds a list of current loans to a list view: getView fills one row per loan with its name,
 * start date and end date, reusing a recycled row when the list passes one in. getCount and
 * getItem read straight from the list given to the constructor, which is stored as the same
 * reference rather than copied.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import model.Loan;

import com.renlenia.yosoyubb.R;

import java.util.List;

public class LoanAdapter extends BaseAdapter {

    private final Context context;
    private final List<Loan> items;

    public LoanAdapter(Context context, List<Loan> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A new row is inflated only when there is no recycled one; passing parent with false lets
        // the layout params resolve while the list view does the attaching itself.
        if(v == null)
            v = LayoutInflater.from(context).inflate(R.layout.biblioteca_cell_prestamos, parent, false);

        TextView titleTV = (TextView) v.findViewById(R.id.tv_nombre),
                dateStartTV = (TextView) v.findViewById(R.id.fecha_ini_tv),
                dateEndTV = (TextView) v.findViewById(R.id.fecha_fin_tv),
                dateReturnTV = (TextView) v.findViewById(R.id.fecha_dev_tv),
                extendTV = (TextView) v.findViewById(R.id.conn_3);
        ImageView iconIV = (ImageView) v.findViewById(R.id.icon);

        // Same row layout as LoanHistoryAdapter, but here the icon is shown and the return-date and
        // extend views are hidden. All three are set on every bind since recycled rows keep
        // earlier state.
        iconIV.setVisibility(View.VISIBLE);
        dateReturnTV.setVisibility(View.GONE);
        extendTV.setVisibility(View.GONE);

        // position must lie in 0 to getCount() - 1, otherwise List.get throws.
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
        // The id is just the position, so it changes whenever items move.
        return position;
    }
}
