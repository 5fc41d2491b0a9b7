/*
 * Mutable holder that pairs a key and a view with visibility and load flags.
 */
package app.tracking;

import com.appnexus.opensdk.j_2;

public final class ImpressionState {
    public String key;
    public j_2 view;
    public boolean visible;
    public boolean loaded;
}
