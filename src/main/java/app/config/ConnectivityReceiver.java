/*
 * Base receiver for connectivity-change broadcasts that registers itself with the application at
 * most once; the registered flag turns repeated register or unregister calls into no-ops, so calls
 * need not be strictly paired.
 */
package app.config;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public abstract class ConnectivityReceiver
        extends BroadcastReceiver
        implements ConnectivityRegistration
{
    public boolean registered;

    @Override
    public final void register( Application application )
    {
        if( registered )
        {
            return;
        }

        application.registerReceiver( this, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ) );
        // Set only after registerReceiver returns, so a throwing call leaves the flag false.
        registered = true;
    }

    @Override
    public final void unregister( Application application )
    {
        if( !registered )
        {
            return;
        }

        application.unregisterReceiver( this );
        registered = false;
    }
}
