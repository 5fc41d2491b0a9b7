/*
 * Base for events passed to SessionTracker.track, holding public text fields and parameters;
 * subclasses supply getType.
 */
package app.config;

import android.app.Application;

import java.util.HashMap;

public abstract class TrackingEvent
{
    public String state;
    public String type;
    public String comment;
    public String category;
    public HashMap parameters;
    public Application application;

    public abstract String getType();
}
