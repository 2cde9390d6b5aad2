/*
 * Base for the list adapters here. A subclass passes its list and row layout, and getView inflates
 * a row only when the ListView offers none to recycle, then calls bind with the item at that
 * position. Count and item come straight from the held list, so changes to it show after
 * notifyDataSetChanged. Item ids equal positions, so they are not stable across insertions or
 * removals.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter with one row layout per item: the list is held by reference, a row's item id is
 * its position, and a subclass only fills a row from its item in {@link #bind}.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final List<T> items;
    private final int layout;
    /**
     * Chooses whether getView inflates against the parent ListView or with a null root.
     */
    private final boolean parentParams;

    /** Rows are inflated against the list, taking their layout params from it. */
    protected RowAdapter(Context context, List<T> items, int layout) {
        this(context, items, layout, true);
    }

    /** With parentParams false, rows are inflated with no root, as View.inflate(context, layout, null) does. */
    protected RowAdapter(Context context, List<T> items, int layout, boolean parentParams) {
        this.context = context;
        this.items = items;
        this.layout = layout;
        this.parentParams = parentParams;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(this.context).inflate(this.layout, this.parentParams ? parent : null, false);
        }
        bind(row, this.items.get(position));
        return row;
    }

    /** Fills a row (new or recycled) with the texts of its item. */
    protected abstract void bind(View row, T item);
}
