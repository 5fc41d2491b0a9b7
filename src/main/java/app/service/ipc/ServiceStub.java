/*
 * Receiving side for init callbacks. onTransact decodes three codes, and for codes 1 and 3 it
 * posts a ConnectionPayload to the owning client's handler as message 1. It casts this to
 * CallbackStub to reach owner and clientId, so every instance must be one. Clearing owner after a
 * delivery limits each stub to one init callback.
 */
package app.service.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import app.service.ipc.base.BinderBase;
import app.service.ipc.base.ParcelUtils;

public abstract class ServiceStub extends BinderBase {

    public ServiceStub(String descriptor) { super(descriptor); }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            if (code != 2) {
                // Codes other than 1, 2 and 3 are declined by returning false without writing a
                // reply.
                if (code != 3)
                    return false;

                final int clientId = data.readInt();
                final IBinder binder = data.readStrongBinder();
                final ConnectionInitResponse response = (ConnectionInitResponse) ParcelUtils.readParcelable(data,
                                                        ConnectionInitResponse.CREATOR);
                ParcelUtils.finishRead(data);

                final CallbackStub callback = (CallbackStub) this;
                final ServiceClient owner = callback.owner;

                Preconditions.checkNotNull(owner, "onPostInitCompleteWithConnectionInfo can be called only once per " +
                        "call togetRemoteService");

                Preconditions.checkValidResponse(response);
                // The response is stored on the client before the payload is built from its
                // extras.
                owner.initResponse = response;

                final Bundle bundle = response.extras;

                Preconditions.checkNotNull(callback.owner, "onPostInitComplete can be called only once per call to getRemoteService");
                ServiceClient client = callback.owner;
                ConnectionPayload connectionPayload = new ConnectionPayload(client, clientId,
                                                                                    binder, bundle);

                Handler handler = client.handler;
                // arg1 is the stub's own clientId, while the payload carries the id read from the
                // parcel; arg2 is -1.
                handler.sendMessage(handler.obtainMessage(1, callback.clientId, -1, connectionPayload));
                // Nulling owner makes a repeated callback on this stub fail the null check above.
                callback.owner = null;
            } else {
                // Code 2 is read through and discarded so the parcel is consumed, then only
                // logged.
                data.readInt();

                Bundle deprecatedBundle = (Bundle) ParcelUtils.readParcelable(data,
                                                                    Bundle.CREATOR);
                ParcelUtils.finishRead(data);
                Log.wtf("GmsClient", "received deprecated onAccountValidationComplete callback, ignoring", new Exception());
            }
        } else {
            int clientId = data.readInt();
            IBinder binder = data.readStrongBinder();

            Bundle bundle = (Bundle) ParcelUtils.readParcelable(data,
                            Bundle.CREATOR);
            ParcelUtils.finishRead(data);

            CallbackStub callback = (CallbackStub) this;

            Preconditions.checkNotNull(callback.owner, "onPostInitComplete can be called only once per call to getRemoteService");
            ServiceClient client = callback.owner;

            ConnectionPayload connectionPayload = new ConnectionPayload(client, clientId,
                                                                                binder, bundle);

            Handler handler = client.handler;
            handler.sendMessage(handler.obtainMessage(1, callback.clientId, -1, connectionPayload));
            callback.owner = null;
        }

        // Codes 1 to 3 all reach this point, and each is acknowledged with an empty success reply.
        reply.writeNoException();

        return true;
    }
}
