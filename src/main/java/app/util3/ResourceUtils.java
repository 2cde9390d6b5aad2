package app.util3;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.R;

public final class ResourceUtils {

    /**
     * Returns the package that owns common_google_play_services_unknown_issue. If that resource is not found, it falls
     * back to the context's own package name.
     */
    public static String resolvePackageName(Context context) {
        String applicationId = null;
        try {
            applicationId = context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            applicationId = context.getPackageName();
        }
        return applicationId;
    }

    public static final String loadStringResource(String key, Resources resources, String appId) {
        // getIdentifier returns 0 when the package has no string with this name. That case returns
        // null, and so does a failed lookup.
        int resourceId = resources.getIdentifier(key, "string", appId);
        if (resourceId == 0) {
            return null;
        }
        try {
            return resources.getString(resourceId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
