/*
 * An ArrayAdapter over MenuEntry items with a custom getView. ArrayAdapter keeps the list, the
 * count and the items, while each row shows an icon and a title.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.List;

/**
 * Filas del menú "Más": ícono y título de cada sección.
 */
public class MenuAdapter extends ArrayAdapter<MenuEntry> {

    public MenuAdapter(Context context, List<MenuEntry> items) {
        // The layout passed here is not used for rows, since getView inflates its own.
        super(context, R.layout.inicio_mas_item_menu, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Recycled rows skip inflation, and both the icon and the title are overwritten below.
            row = LayoutInflater.from(getContext()).inflate(R.layout.inicio_mas_item_menu, parent, false);
        }
        MenuEntry item = getItem(position);
        ((ImageView) row.findViewById(R.id.iv_menu_icono)).setImageDrawable(item.getIcon());
        ((TextView) row.findViewById(R.id.tv_menu_titulo)).setText(item.getTitle());
        return row;
    }
}
