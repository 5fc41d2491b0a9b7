/*
 * Broker calls that ServiceProxy sends over a binder: a readiness check, a lookup returning
 * ServiceInfo for a request, and callback registration that reports success as a boolean.
 */
package app.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import app.service.connection.ConnectionCallback;
import app.service.data.RegisterRequest;
import app.service.data.ServiceInfo;
import app.service.data.ServiceRequest;

public interface IServiceBroker extends IInterface {
    boolean isReady() throws RemoteException;
    ServiceInfo getServiceInfo(ServiceRequest serviceRequest) throws RemoteException;
    boolean registerCallback(RegisterRequest registerRequest, ConnectionCallback connectionCallback) throws RemoteException;
}
