/*
 * Adapts the EventListener interface onto a Y_2 listener held with the dynamite service, passing
 * each event's timestamp, bundle, origin and name to listener.r unchanged.
 */
package app.daltalix.config;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.Y_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class EventListenerForwarder implements EventListener {
    public final AppMeasurementDynamiteService service;
    public final Y_2 listener;

    public EventListenerForwarder(AppMeasurementDynamiteService service, Y_2 listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void onEvent(long timestamp, Bundle bundle, String origin, String name) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            this.listener.r(timestamp, bundle, origin, name);
        } catch (RemoteException e) {
            MeasurementContext context = this.service.c;
            if (context != null) {
                MeasurementLogger logger = context.logger;
                MeasurementContext.checkInitialized(logger);
                logger.warning.logWithValue(e, "Event listener threw exception");
            }
        }
    }
}
