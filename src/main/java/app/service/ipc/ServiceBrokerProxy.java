/*
 * Client-side proxy that sends a GetServiceRequest and a callback binder to the remote broker in
 * one synchronous transaction.
 */
package app.service.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceBrokerProxy implements IBrokerService {

    public final IBinder remote;

    @Override
    public final IBinder asBinder() { return this.remote; }

    @Override
    public final void getService(CallbackStub callback, GetServiceRequest getServiceRequest) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel0 = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
            parcel.writeStrongBinder(callback);
            // Marks the request as present before its fields are written.
            parcel.writeInt(1);

            ParcelableWriter.write(getServiceRequest, parcel, 0);
            this.remote.transact(46, parcel, parcel0, 0);
            // Rethrows any exception the remote side wrote into the reply; the finally block
            // recycles both parcels even then.
            parcel0.readException();
        } finally {
            parcel0.recycle();
            parcel.recycle();
        }
    }

    public ServiceBrokerProxy(IBinder remote) { this.remote = remote; }
}
