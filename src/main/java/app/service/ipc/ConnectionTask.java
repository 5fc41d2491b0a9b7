/*
 * Reports a connection attempt's outcome. A nonzero error code, or a zero code with no live
 * connection, moves the owning client to state 1 and hands a ConnectionResult to the subclass
 * through deliverResult.
 */
package app.service.ipc;

import android.app.PendingIntent;
import android.os.Bundle;

import app.service.data.ConnectionResult;

public abstract class ConnectionTask extends TaskBase {

    public final int errorCode;

    public final ServiceClient owner;
    public final Bundle extras;

    public abstract void deliverResult(ConnectionResult status);
    public abstract boolean isConnected();


    public ConnectionTask(ServiceClient client, int error, Bundle bundle) {
        super(client);
        owner = client;
        errorCode = error;
        extras = bundle;
    }

    @Override
    public final void execute() {
        if (errorCode != 0) {
            owner.setState(1, null);

            // The pending intent comes from the extras only when they exist; otherwise the result
            // carries null.
            PendingIntent pendingIntent =
                    (extras != null) ? (PendingIntent) extras.getParcelable("pendingIntent") : null;

            deliverResult(new ConnectionResult(errorCode, pendingIntent));
            return;
        }

        if (!isConnected()) {
            owner.setState(1, null);

            deliverResult(new ConnectionResult(8, null));
        }
    }
}
