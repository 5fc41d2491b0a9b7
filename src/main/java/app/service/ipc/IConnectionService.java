/*
 * Binder interface returning a version number and a ConnectionInfo; either call may throw
 * RemoteException.
 */
package app.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import app.service.connection.ConnectionInfo;

public interface IConnectionService extends IInterface {
    int getVersion() throws RemoteException;
    ConnectionInfo getServiceInfo() throws RemoteException;
}
