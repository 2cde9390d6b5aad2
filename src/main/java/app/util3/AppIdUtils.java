package app.util3;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

public final class AppIdUtils {

    /**
     * Find out the value for a given key.
     */
    public static String findMappedValue(String key, String[] keys, String[] values) {
        Preconditions.checkNotNull(keys);
        Preconditions.checkNotNull(values);
        // Only indices present in both arrays are searched, so extra entries in the longer array
        // are ignored. A null key matches a null entry.
        final int end = Math.min(keys.length, values.length);
        for (int i = 0; i < end; i++) {
            if (key == null ? keys[i] == null : key.equals(keys[i])) {
                return values[i];
            }
        }
        return null;
    }

    /**
     * Returns the google_app_id string resource from the given package, or from the app's
     * resource package when none is given.
     */
    public static String getGoogleAppId(Context context, String gmpAppId, String appId) {
        Preconditions.checkNotNull(context);
        // A null or empty appId uses the resource package from ResourceUtils, which itself falls
        // back to the context's package name.
        String packageName =
                TextUtils.isEmpty(appId) ? ResourceUtils.resolvePackageName(context) : appId;
        Resources resources = context.getResources();
        return ResourceUtils.loadStringResource("google_app_id", resources, packageName);
    }

}
