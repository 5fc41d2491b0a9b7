/*
 * start records the current connection and registers the receiver; stop unregisters it. start must
 * run first, since onReceive compares each broadcast with the recorded connection and then stores
 * the new one. A broadcast whose connection type matches the recorded one changes nothing and
 * tracks nothing.
 */
package service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.config.ConnectionEvent;
import app.config.NetworkUtils;
import app.config.SessionTracker;
import app.config.SessionType;

/**
 * Watches the connection while the app is in the foreground and tracks its changes for one
 * session type: "established" when it comes back (and the queued events go), "lost", or
 * "switchedInterface".
 */
public final class ServiceHolder extends app.config.ConnectivityReceiver {
    public final SessionType type;
    private NetworkUtils.ConnectionType last;

    public ServiceHolder(SessionType type) {
        this.type = type;
    }

    public void start(Application application) {
        last = NetworkUtils.getConnectionType(application);
        register(application);
    }

    public void stop(Application application) {
        unregister(application);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final NetworkUtils.ConnectionType now = NetworkUtils.getConnectionType(context);
        if (now.type == last.type)
            return;
        // Change codes: any type to NONE gives 2, NONE to any other type gives 1, and one non-NONE
        // type to another gives 3. The NONE test runs on now first, so now being NONE always
        // yields 2.
        final int change = now == NetworkUtils.ConnectionType.NONE ? 2 : last == NetworkUtils.ConnectionType.NONE ? 1 : 3;
        last = now;
        final SessionTracker tracker = SessionTracker.getTrackerFor(type);
        tracker.track(new ConnectionEvent(change));
        // Only a return from NONE sends the session's queued events, and only when the tracker has
        // a session.
        if (change == 1 && tracker.session != null)
            tracker.session.sendEvents(true, true);
    }
}
