/*
 * Abstract receiving side of IServiceBroker on BinderBase, constructed with a null descriptor.
 */
package app.service.ipc;

import app.service.ipc.base.BinderBase;

public abstract class ServiceBase extends BinderBase implements IServiceBroker {

    public static final int DEFAULT_FLAGS = 0;

    protected ServiceBase() { super((String) null); }
}
