package app.cookie;

import java.io.Serializable;
import java.net.HttpCookie;
import java.net.URI;

/**
 * Stores the cookie/URI record of a single Cookie in the Cookie Store.
 */
public final class CookieRecord implements Serializable {
    public transient URI uri;
    public transient HttpCookie cookie;
}
