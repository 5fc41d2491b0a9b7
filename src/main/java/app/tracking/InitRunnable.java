/*
 * Runs one of two jobs, chosen by the constructor through mode. Mode 0 posts a tracker's
 * visibility check onto its view. Mode 1 builds a measurement service's components in a fixed
 * order and stores each on the service. It then marks the service initialized, records a first
 * start time if none exists, and calls the service's completion hook.
 */
package app.tracking;

import app.measurement.ConfigCallback;
import app.measurement.ConfigHolder;
import app.measurement.ConfigSettings;
import app.measurement.ConfigSource;
import app.measurement.ConnectionManager;
import app.measurement.DataCollector;
import app.daltalix.config.DatabaseHelper;
import app.measurement.ErrorReporter;
import app.daltalix.config.MeasurementService;
import app.daltalix.config.SessionResetter;
import app.measurement.TimestampStore;
import app.measurement.UploadManager;
import app.service.ipc.Preconditions;

public final class InitRunnable implements Runnable {

    /**
     * Tells run how to cast target: 0 means a ViewTracker and 1 means a MeasurementService. The
     * switch has no branch for any other value.
     */
    public final int mode;
    public final Object target;

    public InitRunnable(ViewTracker holder) {
        mode = 0;
        this.target = holder;
    }

    /**
     * The config argument is not stored; only the service is kept.
     */
    public InitRunnable(MeasurementService service, ConfigCallback config) {
        mode = 1;
        this.target = service;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                ViewTracker tracker = (ViewTracker)this.target;
                // Posting runs the check on the view's UI thread, so this runnable can be fired
                // from the tracker's executor.
                tracker.view.post(tracker.checkTask);
            break;
            case 1:
                MeasurementService measurement = (MeasurementService)this.target;
                measurement.worker().checkThread();
                measurement.errorReporter = new ErrorReporter(measurement);
                DatabaseHelper database = new DatabaseHelper(measurement);
                database.initialize();
                measurement.database = database;
                ConfigHolder configHolder = measurement.configHolder();
                ConfigSource source = measurement.configSource;
                Preconditions.checkNotNull(source);
                configHolder.source = source;
                DataCollector supervisor = new DataCollector(measurement);
                supervisor.initialize();
                measurement.dataCollector = supervisor;
                ConfigSettings settings = new ConfigSettings(measurement);
                settings.initialize();
                measurement.configSettings = settings;
                SessionResetter app = new SessionResetter(measurement);
                app.initialize();
                measurement.sessionResetter = app;
                UploadManager uploader = new UploadManager(measurement);
                uploader.initialize();
                measurement.uploadManager = uploader;
                measurement.connectionManager = new ConnectionManager(measurement);
                // A mismatch between the two counters is only logged; setup continues and the
                // service is still marked initialized.
                if (measurement.componentCount != measurement.initializedComponentCount) {
                    measurement.logger().error.logValues("Not all upload components initialized", measurement.componentCount, measurement.initializedComponentCount);
                }

                measurement.initialized = true;
                measurement.worker().checkThread();
                MeasurementService.checkInitialized(measurement.database);
                measurement.database.onReady();
                // A stored value of zero means no start time was recorded. A time already present
                // is kept, so only the first run sets it.
                if (measurement.dataCollector.startTimestamp.get() == 0L) {
                    TimestampStore timestamps = measurement.dataCollector.startTimestamp;
                    measurement.clock().getClass();
                    // The wall-clock time comes from System.currentTimeMillis, not from the value
                    // returned by clock().
                    timestamps.set(System.currentTimeMillis());
                }

                // The completion hook runs last, after every component field and the initialized
                // flag are set.
                measurement.onInitialized();
        }
    }
}
