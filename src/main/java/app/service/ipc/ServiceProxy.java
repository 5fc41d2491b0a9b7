/*
 * Client-side proxy for IServiceBroker. Each method fills a parcel from ProxyBase.obtainParcel,
 * sends it with a fixed transaction code through ProxyBase.transact, then reads the reply and
 * recycles it before returning. The codes are 7 for isReady, 6 for getServiceInfo and 5 for
 * registerCallback, so they must match the receiving side.
 */
package app.service.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.service.connection.ConnectionCallback;
import app.service.data.RegisterRequest;
import app.service.data.ServiceInfo;
import app.service.data.ServiceRequest;
import app.service.ipc.base.ParcelUtils;
import app.service.ipc.base.ProxyBase;

public final class ServiceProxy extends ProxyBase implements IServiceBroker {
    @Override
    public final boolean isReady() throws RemoteException {
        Parcel parcel = transact(obtainParcel(), 7);
        // Any nonzero int in the reply reads as true.
        boolean bool = parcel.readInt() != 0;
        parcel.recycle();

        return bool;
    }

    @Override
    public final ServiceInfo getServiceInfo(ServiceRequest serviceRequest) throws RemoteException {
        Parcel data = obtainParcel();
        // marks a present parcelable
        data.writeInt(1);
        serviceRequest.writeToParcel(data, 0);
        Parcel reply = transact(data, 6);
        ServiceInfo serviceInfo = (ServiceInfo) ParcelUtils.readParcelable(reply, ServiceInfo.CREATOR);
        reply.recycle();

        return serviceInfo;
    }

    @Override
    public final boolean registerCallback(RegisterRequest registerRequest, ConnectionCallback connectionCallback) throws RemoteException {
        Parcel data = obtainParcel();
        // marks a present parcelable
        data.writeInt(1);
        registerRequest.writeToParcel(data, 0);
        // The callback goes after the request, so the remote side must read them in that order.
        ParcelUtils.writeStrongInterface(data, connectionCallback);
        Parcel reply = transact(data, 5);
        boolean result = reply.readInt() != 0;
        reply.recycle();

        return result;
    }

    public ServiceProxy(IBinder remote, String name) { super(remote, name); }
}
