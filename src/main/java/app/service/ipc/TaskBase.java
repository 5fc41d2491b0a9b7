/*
 * Base for client tasks. Each task holds its ServiceClient and an active flag that deactivate
 * clears under the task's own lock. dispose also removes the task from the client's pendingTasks
 * while holding that list's lock.
 */
package app.service.ipc;

public abstract class TaskBase {

    public final ServiceClient client;

    public boolean finished;
    public Boolean active;

    public TaskBase(ServiceClient client) {
        this.client = client;

        this.active = Boolean.TRUE;
        this.finished = false;
    }

    public abstract void execute();

    public final void deactivate() {
        synchronized (this) {
            this.active = null;
        }
    }

    public final void dispose() {
        deactivate();

        synchronized (this.client.pendingTasks) {
            this.client.pendingTasks.remove(this);
        }
    }
}
