/*
 * Returns 0 only when both objects are non-null with equal cookie maps and equal timestamps; every
 * other case gives 1.
 */
package app.cookie;

import java.util.Comparator;
import java.util.Objects;

/**
 * Compares the cookie data.
 */
public final class SerializedCookieComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        SerializedCookieData obj1 = (SerializedCookieData) o1;
        SerializedCookieData obj2 = (SerializedCookieData) o2;
        return obj1 != null && obj2 != null && obj1.cookies.equals(obj2.cookies)
                && Objects.equals(obj1.timestamp, obj2.timestamp) ? 0 : 1;
    }
}
