/*
 * Stand-in for the parts of the Android host that Robolectric doesn't play: before the first
 * activity, the host starts the content providers the manifest declares (here Firebase's
 * FirebaseInitProvider, which initialises FirebaseApp from the google_app_id etc. resources).
 * Used by the tests and by the start command, with the stand-in backend.
 */
package backend;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;

public final class AndroidHost {

    private AndroidHost() {
    }

    /** Starts the stand-in backend (state reset) and the manifest's content providers, once per process. */
    @SuppressWarnings("unchecked")
    public static void start() throws Exception {
        StubBackend.start();
        android.content.Context context = ApplicationProvider.getApplicationContext();
        if (!FirebaseApp.getApps(context).isEmpty()) {
            return;
        }
        PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Class<? extends android.content.ContentProvider> type =
                    (Class<? extends android.content.ContentProvider>) Class.forName(provider.name);
            // Android creates every content provider the manifest declares when the app process
            // starts, but this stub sets up only providers whose class name begins with
            // com.google.firebase.
            if (type.getName().startsWith("com.google.firebase")) {
                Robolectric.setupContentProvider(type, provider.authority);
            }
        }
    }
}
