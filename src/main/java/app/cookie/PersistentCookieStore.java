/*
 * Implements java.net.CookieStore for persistent cookies, held in memory as a map from host-only
 * URIs to cookie sets and mirrored to a .cookie.ser file as a stream of CookieRecord objects. The
 * constructor creates the file if absent, runs a one-time migration from a previous directory,
 * then loads every record that is unexpired and has a max age other than -1. Changes made through
 * add, removeExpired and removeAll rewrite the whole file through saveCookies, while remove
 * changes only memory. Creation times go into the static CookieTimestampRegistry.creationTimes
 * map, which all instances share.
 */
package app.cookie;

import android.util.Log;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * A cookie store which persists its cookies in a file.
 *
 * Cookies are kept per host only; scheme, port and path of a URI are dropped.
 */
public final class PersistentCookieStore implements CookieStore {

  public final HashMap<URI, Set<HttpCookie>> cookiesByUri;
  public final File cookieFile;
  /**
   * Prepended to a migrated cookie's domain suffix to build the URIs the cookie is re-added under.
   */
  public final String hostPrefix;

  public PersistentCookieStore(File root, File previousRoot) throws IOException {
    cookiesByUri = new HashMap<URI, Set<HttpCookie>>();

    // Creating cookie file if it doesn't exist
    root.mkdirs();
    cookieFile = new File(root.getAbsolutePath() + File.separator + ".cookie.ser");
    if (!cookieFile.exists()) {
      cookieFile.createNewFile();
      // The map is still empty here, so the new file holds only a stream header; reading it later
      // ends at once with EOFException.
      saveCookies();
    }

    hostPrefix = "portal-tv";

    ArrayList<HttpCookie> oldCookies = null;

    // One time migration of cookies from the previous location
    previousRoot.mkdirs();
    File oldCookieFile = new File(previousRoot.getAbsolutePath() + File.separator + ".cookie.ser");
    if (oldCookieFile.exists()) {
      oldCookies = new ArrayList<HttpCookie>();
      ObjectInputStream in = null;
      try {
        in = new ObjectInputStream(new FileInputStream(oldCookieFile));

        // The old file is deleted only after both reads succeed, so an EOF, a null object or any
        // other error leaves it in place for the next start.
        for (int i = 0; i < 2; i++) {
          // Legacy records carry no cookie data, so a null entry is collected for each
          Objects.requireNonNull((CookieTimestampRegistry) in.readObject());
          oldCookies.add(null);
        }
        oldCookieFile.delete();
      } catch (EOFException e) {
        Log.w("PersistentCookieStore", "Cookie Migration - end of old cookie file " + oldCookieFile + " reached.");
        e.printStackTrace();
      } catch (Exception e) {
        Log.e("PersistentCookieStore", "Cookie Migration ERROR: " + e.toString());
        e.printStackTrace();
      } finally {
        try {
          if (in != null) {
            in.close();
          }
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }
    if (oldCookies != null && oldCookies.size() != 0) {
      for (HttpCookie c : oldCookies) {
        // Legacy records carry no cookie, so their null entries are skipped.
        if (c == null) {
          continue;
        }
        URI uri;
        try {
          int domainStart = c.getDomain().toString().indexOf(".");
          uri = new URI("http://ssl-" + hostPrefix + c.getDomain().toString().substring(domainStart));
          add(uri, c);

          uri = new URI("http://" + hostPrefix + c.getDomain().toString().substring(domainStart));
          add(uri, c);
        } catch (URISyntaxException ex) {
          ex.printStackTrace();
          // One malformed URI stops migration of all remaining cookies, not just this one.
          break;
        }
      }
    }

    synchronized (this) {
      if (!cookieFile.exists()) {
        Log.w("PersistentCookieStore", "readCookies - Cookie file " + cookieFile + " does not exist.");
      } else {
        // Clearing discards what the migration added to memory, but those cookies come back from
        // the file because add already saved them.
        cookiesByUri.clear();
        ObjectInputStream in = null;
        try {
          in = new ObjectInputStream(new FileInputStream(cookieFile));

          while (true) {
            // The loop usually ends with EOFException; a failed cast or a corrupt stream goes to
            // the generic catch, keeping the cookies loaded so far.
            CookieRecord record = (CookieRecord) in.readObject();
            if (record == null) {
              break;
            }
            // Session cookies (max age -1) and expired ones are dropped on load, matching the
            // filters in add and saveCookies.
            if (!record.cookie.hasExpired() && record.cookie.getMaxAge() != -1) {
              if (cookiesByUri.containsKey(record.uri) == false) {
                cookiesByUri.put(record.uri, new HashSet<HttpCookie>());
              }
              // Creation times are set to load time, not to when the cookie was first stored.
              CookieTimestampRegistry.creationTimes.put(record.cookie, System.currentTimeMillis());
              cookiesByUri.get(record.uri).add(record.cookie);
            }
          }
        } catch (EOFException e) {
          Log.w("PersistentCookieStore", "readCookies - end of cookie file " + cookieFile + " reached.");
        } catch (Exception e) {
          Log.e("PersistentCookieStore", "readCookies - Exception while reading cookies.", e);
        } finally {
          try {
            if (in != null) {
              in.close();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Rebuilds the URI as http with only the host as authority, dropping scheme, user info, port,
   * path, query and fragment; if that URI cannot be built, the original is returned unchanged.
   */
  public static URI stripToHost(URI uri) {
    try {
      // Keep only the host
      uri = new URI("http", uri.getHost(), null, null, null);
    } catch (URISyntaxException ex) {
      // Ignore
    }
    return uri;
  }

  /**
   * Copies persistent cookies for the given URI from the default cookie
   * store into this cookie store.
   * @param uri the URI of the cookies to be added.
   */
  public void addDefaultCookies(URI uri) {
    if(uri == null) {
      Log.w("PersistentCookieStore", "addDefaultCookies - Given URI is null!");
      return;
    }
    // Only the default store is queried with the stripped URI; get and add strip the original URI
    // themselves.
    URI uriHost = stripToHost(uri);

    CookieStore defaultCookieStore = getDefaultCookieStore();

    if(defaultCookieStore == null) {
      Log.w("PersistentCookieStore", "addDefaultCookies - Default cookie store is null!");
      return;
    }

    if(defaultCookieStore.equals(this)) {
      // This CookieStore is active
      return;
    }

    // This holds the map's monitor; get and add below each also take this store's own lock.
    synchronized(cookiesByUri) {
      List<HttpCookie> cookiesDefaultStore = defaultCookieStore.get(uriHost);
      List<HttpCookie> cookiesCustomStore = get(uri);

      if(cookiesDefaultStore != null) {
        // Skip cookies which this store already holds
        for (HttpCookie cookie : cookiesDefaultStore) {
          // Session and expired cookies are skipped here, as add would ignore them anyway.
          if (cookie.hasExpired() || cookie.getMaxAge() == -1) {
            continue;
          }
          // contains uses HttpCookie.equals, which compares name, domain and path, so a
          // default-store cookie with a new value but the same name, domain and path is not
          // copied.
          if (!cookiesCustomStore.contains(cookie)) {
            add(uri, cookie);
          }
        }
      }
    }
  }

  /**
   * A duplicate returns without touching timestamps or the file, while each newly stored cookie
   * rewrites the whole file.
   */
  @Override
  public synchronized void add(URI uri, HttpCookie cookie) {
    if(cookie == null) {
      throw new NullPointerException("Parameter cookie may not be null");
    }
    // Ignore cookies that are not persistent
    if (cookie.hasExpired() || cookie.getMaxAge() == -1) {
      return;
    }
    uri = stripToHost(uri);
    if (cookiesByUri.containsKey(uri) == false) {
      cookiesByUri.put(uri, new HashSet<HttpCookie>());
    }
    // Add the cookie only if it is not stored yet
    if (!cookiesByUri.get(uri).contains(cookie)) {
      cookiesByUri.get(uri).add(cookie);
      CookieTimestampRegistry.creationTimes.put(cookie, System.currentTimeMillis());
      saveCookies();
    }
  }

  /**
   * Removes expired cookies through the iterator so the sets can change during the walk, mirrors
   * each removal into the default store when that is a different store, and saves once at the end
   * if anything was removed.
   */
  public synchronized void removeExpired() {
    // This call can install this store as the default handler as a side effect.
    CookieStore defaultCookieStore = getDefaultCookieStore();

    boolean save = false;
    for (URI uri : cookiesByUri.keySet()) {
      for (Iterator<HttpCookie> cit = cookiesByUri.get(uri).iterator(); cit.hasNext(); ) {
        HttpCookie cookie = cit.next();
        if (cookie.hasExpired()) {
          cit.remove();
          if (defaultCookieStore != null && !defaultCookieStore.equals(this)) {
            defaultCookieStore.remove(uri, cookie);
          }
          save = true;
        }
      }
    }

    if (save) {
      saveCookies();
    }
  }

  /**
   * @return the cookie store of the default cookie handler, this store if it
   * was installed as the default, or null if it is unavailable.
   */
  public CookieStore getDefaultCookieStore() {
    try {
      if(CookieHandler.getDefault() == null) {
        // With no handler set, a CookieManager backed by this store with ACCEPT_ALL becomes the
        // process-wide default, so later cookie handling goes through this store.
        CookieHandler.setDefault(new CookieManager(this, CookiePolicy.ACCEPT_ALL));
        return this;
      } else if(CookieHandler.getDefault() instanceof CookieManager) {
        CookieManager defaultCookieManager = (CookieManager)CookieHandler.getDefault();
        // An existing CookieManager is switched to ACCEPT_ALL on every call.
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        return defaultCookieManager.getCookieStore();
      } else {
        Log.w("PersistentCookieStore", "getDefaultCookieStore - Default cookie Handler is not an instance of CookieManager: " + CookieHandler.getDefault().getClass().getName());
      }
    } catch(SecurityException ex) {
      Log.w("PersistentCookieStore", "getDefaultCookieStore - Not allowed to get default cookie handler!");
    }
    return null;
  }

  /**
   * FileOutputStream truncates the file, then one CookieRecord is written per unexpired persistent
   * cookie; an IOException midway is logged and leaves whatever was written so far.
   */
  public synchronized void saveCookies() {
    ObjectOutputStream out = null;
    try {
      out = new ObjectOutputStream(new FileOutputStream(cookieFile));
      for (URI uri : cookiesByUri.keySet()) {
        Set<HttpCookie> cookies = cookiesByUri.get(uri);
        for (HttpCookie cookie : cookies) {
          if (!cookie.hasExpired() && cookie.getMaxAge() != -1) {
            CookieRecord record = new CookieRecord();
            record.uri = uri;
            record.cookie = cookie;
            out.writeObject(record);
          }
        }
      }
      out.flush();
    } catch (IOException e) {
      Log.e("PersistentCookieStore", "writeCookies - Exception while writing cookies.", e);
    } finally {
      try {
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Purges expired cookies first, which may rewrite the file, then returns a new list copied from
   * the host's set, or an empty list, so callers may change it freely.
   */
  @Override
  public synchronized List<HttpCookie> get(URI uri) {
    removeExpired();
    uri = stripToHost(uri);
    if (cookiesByUri.containsKey(uri)) {
      Set<HttpCookie> cookiesSet = cookiesByUri.get(uri);
      for (HttpCookie c : cookiesSet) {
      }
      List<HttpCookie> cookies = new ArrayList<HttpCookie>();
      cookies.addAll(cookiesSet);
      return cookies;
    }
    return (new ArrayList<HttpCookie>());
  }

  /**
   * Flattens all host sets into one new list; unlike get, it does not purge expired cookies first.
   */
  public List<HttpCookie> getCookies() {
    synchronized(this) {
      List<HttpCookie> result = new ArrayList<HttpCookie>();
      for(Set<HttpCookie> cookieSet : cookiesByUri.values()) {
        for(HttpCookie c : cookieSet) {
          result.add(c);
        }
      }
      return result;
    }
  }

  /**
   * The copy holds the stripped host URIs, not the URIs that callers passed in.
   */
  public synchronized List<URI> getURIs() {
    List<URI> uris = new ArrayList<URI>();
    uris.addAll(cookiesByUri.keySet());
    return uris;
  }

  /**
   * Strips the URI like add so the same host key is found; the creation time is dropped only if
   * the cookie was actually present.
   */
  public synchronized boolean remove(URI uri, HttpCookie cookie) {
    uri = stripToHost(uri);
    if (cookiesByUri.containsKey(uri)) {
      boolean result = cookiesByUri.get(uri).remove(cookie);
      if(result) {
        app.cookie.CookieTimestampRegistry.creationTimes.remove(cookie);
      }
      return result;
    }
    return false;
  }

  /**
   * Clears the map and the shared timestamp map, then writes an empty file; it always returns
   * true.
   */
  public boolean removeAll() {
    cookiesByUri.clear();
    CookieTimestampRegistry.creationTimes.clear();
    saveCookies();
    return true;
  }

}
