/*
 * Shows a fixed list of four named web links and opens the tapped one in whatever app handles a
 * view intent. The list is built in onCreateView and shared by the adapter and the click handler,
 * so a row position indexes the same entry in both.
 */
package app.ui.pager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renlenia.yosoyubb.R;

import java.util.ArrayList;

import app.ui.adapter.LinkItem;
import app.ui.adapter.NameListAdapter;
import base.BaseFragment;

public class LinksFragment extends BaseFragment {

    private ViewFlipper flipper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.inicio_pager_enlaces, container, false);

        ListView lv = rootView.findViewById(R.id.lv_lista);
        // The flipper is kept only for refresh(), which brings the list pane forward.
        flipper = rootView.findViewById(R.id.view_flipper);

        TextView tv = rootView.findViewById(R.id.tv_empty_text);
        tv.setText(getString(R.string.main_vista_msj_debe_configurar));

        ArrayList<LinkItem> items = new ArrayList<>();
        items.add(new LinkItem("INTRANET", "http://intranet.campus.example"));
        items.add(new LinkItem("ADECCA", "https://adecca.campus.example/session/login"));
        items.add(new LinkItem("MOODLE", "http://moodle.campus.example"));
        items.add(new LinkItem("CAMPUS", "https://www.campus.example/w/"));

        lv.setOnItemClickListener((parent, view, position, id) -> openLink(items, parent, view, position, id));

        lv.setAdapter(new NameListAdapter(requireContext(), items));

       return rootView;
    }

    private void openLink(ArrayList<LinkItem> items, AdapterView parent, View view, int position, long id) {

        // Parses the tapped entry's URL into an ACTION_VIEW intent; startActivity throws
        // ActivityNotFoundException if no installed app can handle it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getEnlace())));
    }

    @Override
    public void refresh() {
        // Child 0 holds the link list
        flipper.setDisplayedChild(0);
    }
}
