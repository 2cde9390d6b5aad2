/*
 * Checks runtime permissions for an Activity or a Fragment and reports the outcome through a
 * PermissionCallback, and builds dialogs that send the user to the app's system settings page.
 * requestPermissions and requestPermissionsFragment only inspect state. If the permissions are
 * already granted they call onGranted; if a rationale is due they show a MessageDialog whose
 * action calls onDenied; otherwise they call onDenied at once. No method here launches a system
 * permission request, and allGranted checks a result map of permission to grant flag. The settings
 * dialogs use the openSettings helpers, and each of those starts the intent from
 * createSettingsIntent.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renlenia.yosoyubb.R;

import java.util.Map;

import app.dialogs.MessageDialog;

public class PermissionUtils {

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * An empty map returns true, and a single false entry is enough to return false.
     */
    public static boolean allGranted(Map<String, Boolean> result) {
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!entry.getValue()) return false;
        }
        return true;
    }
    /**
     * Returns true if any one permission needs a rationale, which the system reports after an
     * earlier denial.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String perm : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }
    /**
     * An empty array returns true, so the request methods call onGranted when there is nothing to
     * check.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * The dialog's action is callback::onDenied, so a rationale always ends in a denial report,
     * never in a grant.
     */
    private static void showRationaleFragment(Fragment fragment, String message, PermissionCallback callback) {
        new MessageDialog(fragment.requireActivity())
                .info(message, callback::onDenied)
                .show();
    }
    private static void showRationale(Activity activity, String message, PermissionCallback callback) {
        new MessageDialog(activity)
                .info(message, callback::onDenied)
                .show();
    }
    private static void openSettingsFragment(Fragment fragment) {
        Intent intent = createSettingsIntent(fragment.requireActivity());
        fragment.requireActivity().startActivity(intent);
    }
    /**
     * Takes the same steps as openSettingsFragment; showSettingsDialogWithCallback uses it as its
     * settings action.
     */
    private static void openSettingsFragmentDeferred(Fragment fragment) {
        Intent intent = createSettingsIntent(fragment.requireActivity());
        fragment.requireActivity().startActivity(intent);
    }
    private static void openSettingsActivity(Activity activity) {
        Intent intent = createSettingsIntent(activity);
        activity.startActivity(intent);
    }
    /**
     * Builds a package: URI from the caller's package name, so the settings screen opens on this
     * app's details page rather than a general list.
     */
    public static Intent createSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        return intent;
    }

    public static void requestPermissions(Activity activity,
                                          String[] permissions,
                                          String rationaleMessage,
                                          PermissionCallback callback) {
        // Granted status is tested first, so a rationale dialog appears only when at least one
        // permission is still missing.
        if (hasPermissions(activity, permissions)) {
            callback.onGranted();
        } else if (shouldShowRationale(activity, permissions)) {
            // runOnUiThread lets callers on a background thread show the dialog safely; on the UI
            // thread it runs immediately.
            activity.runOnUiThread(() -> showRationale(activity, rationaleMessage, callback));
        } else {
            callback.onDenied();
        }
    }

    public static void requestPermissionsFragment(Fragment fragment,
                                          String[] permissions,
                                          String rationaleMessage,
                                          PermissionCallback callback) {

        // requireActivity throws IllegalStateException when the fragment is not attached, so call
        // this only while the fragment is attached.
        if (hasPermissions(fragment.requireActivity(), permissions)) {
            callback.onGranted();
        } else if (shouldShowRationale(fragment.requireActivity(), permissions)) {
            fragment.requireActivity().runOnUiThread(() -> showRationaleFragment(fragment, rationaleMessage, callback));
        } else {
            callback.onDenied();
        }
    }
    public static void showSettingsDialog(Activity activity, String message, MessageDialog.DialogActionListener callback) {
        // Appends ".\n\n" and the go-to-settings string to the message and passes
        // cancelable(false); the settings lambda is given to confirm alongside the caller's
        // listener.
        new MessageDialog(activity)
                .confirm(message + ".\n\n" + activity.getString(R.string.permission_ir_a_configuracion), callback, () -> openSettingsActivity(activity))
                .cancelable(false).buttonText(activity.getString(R.string.permission_ir_a_permisos))
                .show();
    }
    public static void showSettingsDialogFragment(Fragment fragment, String message) {
        // Unlike the Activity version, it adds no period before the blank line, passes null as the
        // confirm callback and sets cancelable(true), so only the settings action is wired.
        new MessageDialog(fragment.requireActivity())
                .confirm(message + "\n\n" + fragment.getString(R.string.permission_ir_a_configuracion), null,
                        () -> openSettingsFragment(fragment)).cancelable(true)
                .buttonText(fragment.getString(R.string.permission_ir_a_permisos))
                .show();
    }
    public static void showSettingsDialogWithCallback(Fragment fragment, String message,  MessageDialog.DialogActionListener callback) {
        // Has the same shape as showSettingsDialog, but it is built from the fragment's activity
        // and strings and opens settings through openSettingsFragmentDeferred.
        new MessageDialog(fragment.requireActivity())
                .confirm(message + ".\n\n" + fragment.getString(R.string.permission_ir_a_configuracion),
                        callback, () -> openSettingsFragmentDeferred(fragment))
                .cancelable(false).buttonText(fragment.getString(R.string.permission_ir_a_permisos))
                .show();
    }
}
