/*
 * Adds a broadcast receiver to a pager page so that it hears about career or period changes.
 */
package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * BaseFragment que además se entera del cambio de carrera o periodo ("PARAMS_CHANGE_TAG") por
 * onSettingsChanged().
 */
public class BaseListFragment extends BaseFragment {

    private final BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, as receivers registered without a handler do.
            onSettingsChanged();
        }
    };

    /** Se llama al cambiar la configuración. Nada por defecto. */
    public void onSettingsChanged() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, from onCreate to onDestroy, so
        // onSettingsChanged can run while the page has no view.
        requireContext().registerReceiver(settingsReceiver, new IntentFilter("PARAMS_CHANGE_TAG"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requireContext().unregisterReceiver(settingsReceiver);
    }
}
