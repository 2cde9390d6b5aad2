/*
 * Calls onRetry whenever a "RETRY_TAG" broadcast arrives, from onCreate until onDestroy; onRetry
 * does nothing here, so a subclass overrides it to react.
 */
package app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class RetryFragment extends MainActivityFragment {

    private final BroadcastReceiver retryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRetry();
        }
    };

    public void onRetry() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the context in onCreate rather than with the view, so retries still reach
        // the fragment between onDestroyView and onDestroy.
        requireContext().registerReceiver(retryReceiver, new IntentFilter("RETRY_TAG"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        requireContext().unregisterReceiver(retryReceiver);
    }
}
