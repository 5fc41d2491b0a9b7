/*
 * Reads the device's active network through ConnectivityManager after checking the
 * ACCESS_NETWORK_STATE permission. getConnectionType maps the network to a ConnectionType, reusing
 * shared constants and a cache so that each Android type yields one object. isConnected gives a
 * yes or no answer. Both methods record a permission warning through ConfigLog when the permission
 * is denied.
 */
package app.config;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;

public abstract class NetworkUtils {
    /**
     * Returns the type of the active connection.
     * <p>
     * Returns <code>UNKNOWN</code> if the permission <code>ACCESS_NETWORK_STATE</code> is missing
     * and <code>NONE</code> if there is no connected active network.
     */
    public static final ConnectionType getConnectionType(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The permission is checked first because getActiveNetworkInfo requires
        // ACCESS_NETWORK_STATE and throws SecurityException without it.
        if (applicationContext.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, applicationContext.getPackageName()) == PackageManager.PERMISSION_DENIED) {
            ConfigLog.logPermissionWarning("retrieve the type of the current connection.");
            return ConnectionType.UNKNOWN;
        } else {

            ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected()) {
                int type = networkInfo.getType();
                // -1 and Integer.MIN_VALUE are checked before the Android constants, so those raw
                // values map to NONE and UNKNOWN.
                if (type == -1) {
                    return ConnectionType.NONE;
                } else if (type == Integer.MIN_VALUE) {
                    return ConnectionType.UNKNOWN;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    return ConnectionType.MOBILE;
                } else if (type == ConnectivityManager.TYPE_WIFI) {
                    return ConnectionType.WIFI;
                } else {
                    // Any other Android type, such as Ethernet, gets one instance that is built on
                    // first use and kept in the cache under that type, so later calls return the
                    // same object.
                    SparseArray<ConnectionType> cache = ConnectionType.cache;

                    ConnectionType connectionType = cache.get(type);
                    if (connectionType == null) {
                        connectionType = new ConnectionType(type);
                        cache.put(type, connectionType);
                    }

                    return connectionType;
                }
            } else {
                return ConnectionType.NONE;
            }
        }
    }

    /**
     * Returns whether the active network is connected.
     * <p>
     * Returns <code>true</code> if the permission <code>ACCESS_NETWORK_STATE</code> is missing.
     */
    public final static boolean isConnected(Application app) {

        Context applicationContext = app.getApplicationContext();

        if (applicationContext
                .getPackageManager()
                .checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, applicationContext.getPackageName())
                == PackageManager.PERMISSION_DENIED) {
            ConfigLog.logPermissionWarning("retrieve the connectivity of the active connection.");
            // Without the permission the device is reported as online, so callers such as
            // ConfigFetchTask queue events instead of handling them as offline.
            return true;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wraps a connection type number; getConnectionType hands out only the four constants or
     * cached instances, so equal results are the same object.
     */
    public final static class ConnectionType {
        public final static ConnectionType UNKNOWN = new ConnectionType(Integer.MIN_VALUE);
        public final static ConnectionType NONE = new ConnectionType(0);
        public final static ConnectionType MOBILE = new ConnectionType(1);
        public final static ConnectionType WIFI = new ConnectionType(2);
        /**
         * Caches instances for other connection types so that equal types share one instance.
         */
        public final static SparseArray<ConnectionType> cache = new SparseArray<>();
        public final int type;

        public ConnectionType(int type) {
            this.type = type;
        }
    }
}
