/*
 * Defines an analytics backend: instance, app and screen queries, event logging, the user ID, and
 * conditional user properties and default parameters passed as Bundles and keyed by origin and
 * name.
 */
package app.util3;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementApi {

    String getAppInstanceId();

    String getCurrentScreenClass();

    String getCurrentScreenName();

    int getMaxUserProperties(String origin);

    String getGmpAppId();

    long getCurrentTimeMillis();

    void setConditionalDefaultEventParameters(Bundle params);

    void clearConditionalUserProperty(String name);

    void logEvent(String origin, String name, Bundle params);

    void setConditionalUserProperty(String origin, String name, Bundle params);

    /**
     * Returns a raw List, so callers cast its elements themselves.
     */
    List getConditionalUserProperties(String origin, String name);

    /**
     * Returns a raw Map with the same casting rule.
     */
    Map getUserProperties(String origin, String name, boolean includeInternal);

    void setUserId(String userId);
}
