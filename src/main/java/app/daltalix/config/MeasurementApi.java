/*
 * Declares the calls a measurement client offers: id and screen getters, starting and ending named
 * sessions, logging events, and reading, setting and clearing user properties. Raw List and Map
 * results leave element types unchecked.
 */
package app.daltalix.config;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementApi {
    long generateEventId();

    String getCurrentScreenName();

    String getCurrentScreenClass();

    String getAppId();

    String getAppInstanceId();

    void beginSession(String name);

    void logEvent(String origin, String name, Bundle params);

    List getConditionalUserProperties(String name, String prefix);

    Map getUserProperties(String origin, String prefix, boolean includeInternal);

    void endSession(String name);

    int getMaxUserProperties(String origin);

    void setConditionalUserProperty(Bundle property);

    void clearConditionalUserProperty(String name, String origin, Bundle params);
}
