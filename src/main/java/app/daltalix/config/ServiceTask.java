/*
 * Packs several background jobs into one Runnable: taskType picks the branch, and context and
 * payload are cast to the types that branch expects, so a mismatched pair fails with
 * ClassCastException at run time. Type 0 hands a bundle with the connection's package name to the
 * K_2 service; type 1 fills an AtomicReference with a config flag and wakes a waiting thread; type
 * 2 builds app metadata and queues a ServiceCallTask; any other type sends an app launch through
 * the service binder.
 */
package app.daltalix.config;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.K_2;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.concurrent.atomic.AtomicReference;

public final class ServiceTask implements Runnable {
    public final int taskType;
    public final Object context;
    public final Object payload;

    public ServiceTask(int taskType, Object context, Object payload) {
        this.taskType = taskType;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                ReferrerServiceConnection connection = (ReferrerServiceConnection) this.context;
                ReferrerClient client = connection.client;
                K_2 referrerService = (K_2) this.payload;
                MeasurementContext measurementContext = client.context;
                Scheduler scheduler = measurementContext.scheduler;
                MeasurementContext.checkInitialized(scheduler);
                // Type 0 must run on the worker thread; the bundle carries only package_name.
                scheduler.checkOnWorkerThread();
                Bundle bundle = new Bundle();
                bundle.putString("package_name", connection.packageName);
                try {
                    // A null reply or any exception is logged as an error rather than propagated.
                    if (referrerService.h(bundle) == null) {
                        MeasurementLogger logger = measurementContext.logger;
                        MeasurementContext.checkInitialized(logger);
                        logger.error.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    MeasurementLogger logger = measurementContext.logger;
                    MeasurementContext.checkInitialized(logger);
                    logger.error.logWithValue(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                Scheduler scheduler2 = measurementContext.scheduler;
                MeasurementContext.checkInitialized(scheduler2);
                scheduler2.checkOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 1:
                // Locks the reference itself, which notify requires; a waiter must wait on the
                // same object.
                synchronized ((AtomicReference) this.payload) {
                    // The try/finally makes notify run even if the lookup throws, so the waiting
                    // thread is woken and the reference keeps its old value.
                    try {
                        AtomicReference reference = (AtomicReference) this.payload;
                        MeasurementContext measurementContext = ((ContextOwner) this.context).context;
                        // Stores the LOOKUP_FLAG value for the identity's app id in the shared
                        // reference.
                        reference.set(measurementContext.config.getValue(
                                measurementContext.getIdentity().getAppId(), FeatureFlags.LOOKUP_FLAG));
                    } finally {
                        ((AtomicReference) this.payload).notify();
                    }
                }
                return;
            case 2: {
                // Type 2 reaches the ServiceClient through the service's context c, checks thread
                // and initialization, then defers the call with metadata from
                // createAppMetadata(false).
                ServiceClient appService = ((AppMeasurementDynamiteService) this.context).c.getServiceClient();
                appService.checkOnWorkerThread();
                appService.checkInitialized();
                AppMetadata metadata = appService.createAppMetadata(false);
                appService.runOnService(new ServiceCallTask(appService, metadata, (W_2) this.payload));
                return;
            }
            // Handles any taskType other than 0, 1 or 2.
            default: {
                AppMetadata appMetadata = (AppMetadata) this.payload;
                ServiceClient appService = (ServiceClient) this.context;
                MeasurementBinder binder = appService.service;
                MeasurementContext measurementContext = appService.context;
                // Without a bound binder the launch is dropped and only logged; nothing is retried
                // here.
                if (binder == null) {
                    MeasurementLogger logger = measurementContext.logger;
                    MeasurementContext.checkInitialized(logger);
                    logger.error.log("Discarding data. Failed to send app launch");
                } else {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        // The launch goes first, then the store is updated, data is sent with a
                        // null second argument, and completion is signalled; a RemoteException at
                        // any step skips the rest and is logged.
                        binder.sendAppLaunch(appMetadata);
                        measurementContext.getStore().update();
                        appService.sendData(binder, null, appMetadata);
                        appService.onServiceCallComplete();
                    } catch (RemoteException e) {
                        MeasurementLogger logger = measurementContext.logger;
                        MeasurementContext.checkInitialized(logger);
                        logger.error.logWithValue(e, "Failed to send app launch to the service");
                    }
                }
                return;
            }
        }
    }

    /**
     * Builds a type-0 task with the connection as context and the referrer service as payload.
     */
    public ServiceTask(ReferrerServiceConnection connection, K_2 referrerService, ReferrerServiceConnection unused) {
        this.taskType = 0;
        this.context = connection;
        this.payload = referrerService;
    }
}
