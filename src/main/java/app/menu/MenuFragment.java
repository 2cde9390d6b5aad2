/*
 * Shows the main menu as a list of eight sections, each with a tinted icon and a title, and opens
 * the chosen section in place of the menu. onCreateView inflates the layout, builds the entries in
 * a fixed order and sets the adapter and click listener. A click passes its list position to
 * showSection. That method maps the position to a fragment and swaps it into R.id.listFragment
 * with animations. The transaction is added to the back stack. The entry order in onCreateView and
 * the switch cases in showSection must stay aligned.
 */
package app.menu;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.attendance.AsistenciaFragment;
import app.calendar.CalendarFragment;
import app.finance.FinanceFragment;
import app.fragments.MainActivityFragment;
import app.grades.SubjectsFragment;
import app.library.LibraryFragment;
import app.ui.health.SaludMenuFragment;
import agenda.AgendaFragment;
import ui.incidents.IncidentsFragment;
import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;
import app.util.MessageHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends MainActivityFragment {

    /**
     * Assigned in onCreateView; setItemClickListener depends on it being set first.
     */
    private ListView listView;

    /**
     * Loads a menu icon tinted with the primary dark color.
     */
    private Drawable loadTintedIcon(final Integer res) {
        Drawable icon = ContextCompat.getDrawable(requireContext(), res);
        // SRC_IN keeps the icon's shape from its alpha and replaces its colors with
        // colorPrimaryDark.
        icon.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN));
        return icon;
    }

    /**
     * Shows the section of the selected item.
     */
    private void showSection(int position) {
        // Start a fragment transaction
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Animation of opening fragments
        ft.setCustomAnimations(R.anim.in_to_open, R.anim.in_to_close, R.anim.out_to_open, R.anim.out_to_close);
        // Each case number is the index of its entry in itemsInWindow. For example, position 4 is
        // the agenda because the agenda entry is added fifth. Reordering entries without changing
        // these cases opens the wrong section.
        switch (position) {
            case 0: // Health
                ft.replace(R.id.listFragment, new SaludMenuFragment(), "salud");
                break;
            case 1: // Finance
                ft.replace(R.id.listFragment, new FinanceFragment(), "finanzas");
                break;
            case 2: // Library
                ft.replace(R.id.listFragment, new LibraryFragment(), "biblioteca");
                break;
            case 3: // Grades
                ft.replace(R.id.listFragment, new SubjectsFragment(), "calificaciones");
                break;
            case 4: // Agenda
                ft.replace(R.id.listFragment, new AgendaFragment(), "agenda");
                break;
            case 5: // Academic calendar
                ft.replace(R.id.listFragment, new CalendarFragment(), "calendario");
                break;
            case 6: // Attendance
                ft.replace(R.id.listFragment, new AsistenciaFragment(), "asistencia");
                break;
            case 7: // Previene
                ft.replace(R.id.listFragment, new IncidentsFragment(), "miubb_previene");
                break;
            // With exactly eight entries, positions outside 0 to 7 do not arise from the list.
            default:
                break;
        }
        // Back-stacking the replace lets the back button pop the section and bring the menu back.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the menu title is set again when a popped section returns to
        // this fragment.
        MessageHelper.setTitle(getContext(), R.string.main_vista_inicio_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.inicio_mas_fragment_list_menu, container, false);
        listView = view.findViewById(R.id.lv_menu);
        List<MenuEntry> itemsInWindow = new ArrayList<>();
        Drawable health = loadTintedIcon(R.drawable.ic_nav_salud_white_50dp);
        Drawable finances = loadTintedIcon(R.drawable.ic_nav_finanzas_white_100dp);
        Drawable library = loadTintedIcon(R.drawable.ic_nav_biblioteca_white_100dp);
        Drawable notas = loadTintedIcon(R.drawable.ic_nav_notas_white_50dp);
        Drawable calendar = loadTintedIcon(R.drawable.ic_nav_calendario_white_100dp);
        Drawable agenda = loadTintedIcon(R.drawable.ic_nav_agenda_white_100dp);
        Drawable attendance = loadTintedIcon(R.drawable.ic_nav_asistencia_white_100dp);
        Drawable previene = loadTintedIcon(R.drawable.ic_nav_previene_negro_50dp);

        itemsInWindow.add(new MenuEntry(health, getString(R.string.salud_titulo)));
        itemsInWindow.add(new MenuEntry(finances, getString(R.string.finanzas_titulo)));
        itemsInWindow.add(new MenuEntry(library, getString(R.string.biblioteca_titulo)));
        itemsInWindow.add(new MenuEntry(notas, getString(R.string.calificaciones_titulo)));
        // The agenda entry is added before the calendar entry even though the calendar icon is
        // loaded first. The add order, not the load order, fixes positions 4 and 5.
        itemsInWindow.add(new MenuEntry(agenda, getString(R.string.agenda_title)));
        itemsInWindow.add(new MenuEntry(calendar, getString(R.string.calendario_academico_title)));
        itemsInWindow.add(new MenuEntry(attendance, getString(R.string.asistencia_titulo)));
        itemsInWindow.add(new MenuEntry(previene, getString(R.string.previene_titulo)));

        MenuAdapter adapter = new MenuAdapter(requireContext(), itemsInWindow);
        listView.setAdapter(adapter);
        ((MainActivity) getActivity()).backButtonToHome(view);
        // Must follow the listView assignment above, since the listener is set on that field.
        setItemClickListener();
        return view;
    }

    /**
     * Only position is used; parent, view and id are ignored.
     */
    private void onItemClicked(final AdapterView parent, final View view, final int position, long id) {
        showSection(position);
    }

    private void setItemClickListener() {
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
