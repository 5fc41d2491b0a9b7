package app.config;

import android.app.Application;

/**
 * <p>Interface that can be used for registering a receiver at the application lifecycle</p>
 */
public interface ConnectivityRegistration
{
    /**
     * <p>Registers the {@link android.net.ConnectivityManager#CONNECTIVITY_ACTION} receiver</p>
     *
     * @param application Application instance
     */
    void register( Application application );

    /**
     * <p>Unregisters the {@link android.net.ConnectivityManager#CONNECTIVITY_ACTION} receiver</p>
     *
     * @param application Application instance
     */
    void unregister( Application application );
}
