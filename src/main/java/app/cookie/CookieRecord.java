/*
 * Serializes one URI and cookie pair by hand: both fields are transient, and the private hooks
 * write the URI, then name, value, domain, path, max age, secure, HttpOnly and version.
 */
package app.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;
import java.net.URI;

/**
 * Stores the cookie/URI record of a single Cookie in the Cookie Store. HttpCookie is not
 * serializable, so the record writes the cookie's fields itself.
 */
public final class CookieRecord implements Serializable {
    public transient URI uri;
    public transient HttpCookie cookie;

    /**
     * A new field must be written and read at the same position in both hooks, or stored files
     * decode wrongly.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(uri);
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getDomain());
        out.writeObject(cookie.getPath());
        out.writeLong(cookie.getMaxAge());
        out.writeBoolean(cookie.getSecure());
        out.writeBoolean(cookie.isHttpOnly());
        out.writeInt(cookie.getVersion());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        uri = (URI) in.readObject();
        // Java evaluates constructor arguments left to right, so name is read before value,
        // matching the write order.
        cookie = new HttpCookie((String) in.readObject(), (String) in.readObject());
        cookie.setDomain((String) in.readObject());
        cookie.setPath((String) in.readObject());
        cookie.setMaxAge(in.readLong());
        cookie.setSecure(in.readBoolean());
        cookie.setHttpOnly(in.readBoolean());
        cookie.setVersion(in.readInt());
    }
}
