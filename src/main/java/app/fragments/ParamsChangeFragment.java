package app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import listeners.ParamsChangeListener;

/**
 * Fragmento que se actualiza al recibir el aviso de cambio de parámetros
 **/
public abstract class ParamsChangeFragment extends MainActivityFragment implements ParamsChangeListener {

    /**
     * The same final receiver instance must reach both registerReceiver and unregisterReceiver.
     */
    private final BroadcastReceiver paramsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onParamsChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action string must match the broadcast sender's exactly.
        requireContext().registerReceiver(paramsReceiver, new IntentFilter("PARAMS_CHANGE_TAG"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keep this paired with the registration in onCreate: unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        requireContext().unregisterReceiver(paramsReceiver);
    }
}
