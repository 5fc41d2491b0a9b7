/*
 * Defers a named query for the dynamite service: on the worker thread it builds fresh app metadata
 * from the ServiceClient and passes it, with name, origin and the W_2 callback, to a
 * ServiceQueryTask run through runOnService.
 */
package app.daltalix.config;

import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceTaskRunnable implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final W_2 callback;
    public final String name;
    public final String origin;

    public ServiceTaskRunnable(AppMeasurementDynamiteService service, W_2 callback, String name, String origin) {
        this.service = service;
        this.callback = callback;
        this.name = name;
        this.origin = origin;
    }

    @Override
    public final void run() {
        ServiceClient appService = this.service.c.getServiceClient();
        // The thread and initialization checks run before any metadata is built.
        appService.checkOnWorkerThread();
        appService.checkInitialized();
        AppMetadata metadata = appService.createAppMetadata(false);
        String origin = this.origin;
        W_2 callback = this.callback;
        String name = this.name;
        appService.runOnService(new ServiceQueryTask(appService, name, origin, metadata, callback));
    }
}
