/*
 * Binder callback bound to one ServiceClient and client id; ServiceStub's handler clears owner
 * after the first init call.
 */
package app.service.ipc;

public final class CallbackStub extends ServiceStub {
    public ServiceClient owner;
    public final int clientId;

    public CallbackStub(ServiceClient client, int clientId) {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
        this.owner = client;
        this.clientId = clientId;
    }
}
