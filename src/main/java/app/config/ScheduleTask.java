/*
 * Mode 0 starts the tracker's service holder. Any other mode queues a resume sequence: load stored
 * events, check for pending offline sends, refetch the config, send an application event, then
 * queue mode 0 so the service starts last.
 */
package app.config;

public final class ScheduleTask extends SafeTask {
    public final int mode;
    public final Tracker tracker;


    public ScheduleTask(Tracker tracker, int mode) {
        this.mode = mode;
        this.tracker = tracker;
    }

    @Override
    public final void doWork() {
        switch (this.mode) {
            case 0:
                tracker.store.start(tracker.app);
                return;

            default:
                tracker.enqueue(new QueueTask(tracker, 0));

                tracker.enqueue(new PendingSendTask(tracker));
                // initialized starts true, so the first resume only clears it and skips the config
                // fetch. Later resumes fetch the config only once started is set.
                if (tracker.initialized) {
                    tracker.initialized = false;
                } else {
                    if (tracker.started) {
                        tracker.enqueue(new StartupTask(tracker, 1));
                    }
                }


                tracker.enqueue(new EventSendTask(tracker, new ApplicationSource(3), false));
                tracker.enqueue(new ScheduleTask(tracker, 0));
                return;
        }
    }
}
