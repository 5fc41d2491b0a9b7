/*
 * Serializable pair of a Long timestamp and a raw cookies map.
 */
package app.cookie;

import java.io.Serializable;
import java.util.Map;

public final class SerializedCookieData implements Serializable {
    public Long timestamp;
    public Map cookies;
}
