/*
 * Returns the remote config for one session type and downloads it only when the cached copy has
 * expired. fetchConfig reads the expiry date kept by ConfigCache. Once that date has passed, it
 * posts a JSON description of the app and library to the config URL. A 2xx response is parsed,
 * saved and returned, and a 304 reloads the stored config. Both of these, and other HTTP error
 * statuses, write a new expiry through computeExpiry. When the cache is still valid or the
 * download fails, the stored config file is read, with loadRawConfig as the last fallback.
 */
package app.config;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigFetcher {
    public static RemoteConfig fetchConfig(Application app, SessionType sessionType) {
        // With no expiry file, readExpiry returns the epoch, so the first call always downloads.
        Date date = ConfigCache.readExpiry(app, sessionType);
        if (new Date().after(date)) {
            ConfigLog.logInfo("Cached config has expired on " + DateFormatter.formatDate(date));

            InputStream decompressor;
            HttpURLConnection urlConnection = null;
            PayloadBuilder payloadBuilder;
            JSONObject jsonObject;

            try {
                payloadBuilder = new PayloadBuilder(app, sessionType);
                payloadBuilder.addApplicationInfo();
                payloadBuilder.addLibraryInfo();

                jsonObject = payloadBuilder.payload;
                jsonObject.put("protocolVersion", 1);
            } catch (Exception e) {
                ConfigLog.logWarning(String.format("<%s> " + e + " while building config file request: " + e.getMessage(), sessionType));
                // A request that cannot be built skips the download and returns
                // RemoteConfig.loadConfig without writing a new expiry.
                return RemoteConfig.loadConfig(app, sessionType);
            }

            try {
                final String url = SdkUtils.configUrl(sessionType);

                ConfigLog.logDebug(String.format("<%s> Downloading current IOLib config file... (" + url + ")", sessionType));
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
                // setDoOutput(true) makes HttpURLConnection send the payload as a POST body.
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                urlConnection.setRequestProperty("Content-type", "application/json");

                String payload = jsonObject.toString();
                ConfigLog.logVerbose("JSON payload: " + payload);

                OutputStream out = urlConnection.getOutputStream();
                out.write(payload.getBytes("UTF-8"));
                out.flush();
                out.close();

                // Reading the status code sends the request and waits for the response.
                int statusCode = urlConnection.getResponseCode();

                ConfigLog.logInfo("HTTP status code: " + statusCode);


                if (statusCode < 200 || statusCode >= 300) {
                    if (statusCode == 304) {
                        ConfigLog.logDebug("<" + sessionType + "> Cached config is up to date.");

                        RemoteConfig loadConfig = RemoteConfig.loadConfig(app, sessionType);
                        // computeExpiry inside this log call also writes the expiry file, so a 304
                        // pushes the next download back by the config's TTL; dropping the log line
                        // would drop that write.
                        ConfigLog.logInfo(String.format("<%s> Updating config expiration date. Current config file will be valid until " + DateFormatter.formatDate(ConfigCache.computeExpiry(app, loadConfig.configTtl, sessionType)), sessionType.code));

                        return loadConfig;
                    } else {
                        // Any other non-2xx status writes an expiry 86400 seconds ahead, which is
                        // exactly computeExpiry's 24-hour upper limit, and then falls through to
                        // the stored config.
                        ConfigLog.logWarning(String.format("<%s> Error fetching current config file. Will try again, but not before " + DateFormatter.formatDate(ConfigCache.computeExpiry(app, Long.valueOf(86400L), sessionType)), sessionType.code));
                    }
                } else {
                    // A Content-Encoding of exactly "gzip" is unzipped and "deflate" inflated. Any
                    // other value is read as-is.
                    if ("deflate".equals(urlConnection.getContentEncoding())) {
                        decompressor = new InflaterInputStream(urlConnection.getInputStream());
                    } else if (urlConnection.getContentEncoding() == null || !urlConnection.getContentEncoding().equals("gzip")) {
                        decompressor = urlConnection.getInputStream();
                    } else {
                        decompressor = new GZIPInputStream(urlConnection.getInputStream());
                    }

                    // save runs only after parse returns, so a parse failure goes to the catch
                    // blocks below without calling save.
                    RemoteConfig downloadedConfig = RemoteConfig.parse(decompressor, sessionType);
                    downloadedConfig.save(app, sessionType);

                    ConfigLog.logDebug("<" + sessionType.code + "> Download successful. New config file has been cached.");
                    // As with 304, computeExpiry here stores the next expiry from the downloaded
                    // config's TTL.
                    ConfigLog.logInfo(String.format("<%s> New config file will be valid until " + DateFormatter.formatDate(ConfigCache.computeExpiry(app, downloadedConfig.configTtl, sessionType)), sessionType.code));
                    return downloadedConfig;
                }
            } catch (MalformedURLException e) {
                ConfigLog.logWarning(String.format("<%s> " + e + " when creating url for sending events:" + e.getMessage(), sessionType.code));
            } catch (IOException e) {
                // falls back to the cached config below
            } catch (JSONException e) {
                ConfigLog.logWarning(String.format("<%s> " + e + " while parsing config file from server: " + e.getMessage(), sessionType.code));
            } catch (NoSuchElementException e) {
                ConfigLog.logWarning(String.format("<%s> " + e + " while parsing config file from server: " + e.getMessage(), sessionType.code));
            } catch (Exception e) {
                ConfigLog.logWarning(String.format("<%s> " + e + " while fetching/parsing config file from server: " + e.getMessage(), sessionType.code));
            } catch (AssertionError e) {
                ConfigLog.logError(e + " while fetchConfigFile()");
            } finally {
                // Runs on every path, including the returns for 304 and 2xx, so the connection is
                // released only after the stream has been parsed.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            ConfigLog.logError("<" + sessionType.code + "> Download failed, trying to get config cache file.");
        } else {
            ConfigLog.logInfo(String.format("<%s> Cached config is still valid (until " + DateFormatter.formatDate(date) + ")", sessionType.code));
        }

        // Reached when the cache is still valid or the download failed; any error reading the
        // stored file falls back to loadRawConfig.
        try {
            return RemoteConfig.loadStoredConfig(app, sessionType);
        } catch (FileNotFoundException ignore) {
        } catch (Exception e) {
        }

        return RemoteConfig.loadRawConfig(app, sessionType);
    }

    /**
     * Keeps one serialized Date per session type that marks when the cached config expires;
     * readExpiry and writeExpiry are static synchronized, so a read never overlaps a write.
     */
    public abstract static class ConfigCache {
        /**
         * Creates the "daltalix" directory if needed. The per-session prefix gives each session
         * type its own expiry file.
         */
        public static File cacheFile(Context context, SessionType sessionType) {
            File dir = new File(context.getFilesDir(), "daltalix");

            if (!dir.exists()) {
                dir.mkdirs();
            }

            String prefix = SdkUtils.configPrefix(sessionType);
            return new File(dir, prefix.concat("config.ttl"));
        }

        public synchronized static Date readExpiry(Context context, SessionType sessionType) {
            Date date = new Date(0L);

            try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(cacheFile(context, sessionType)))) {
                // A missing, unreadable or non-Date file leaves the epoch default, which counts as
                // expired.
                date = (Date) ois.readObject();
            } catch (FileNotFoundException ignore) {
            } catch (Exception e) {
            }

            return date;
        }

        public synchronized static void writeExpiry(Application app, Date expiry, SessionType sessionType) {
            try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(cacheFile(app, sessionType)))) {
                // Write failures are ignored, and readExpiry then falls back to the epoch if the
                // file is missing or damaged.
                oos.writeObject(expiry);
            } catch (Exception e) {
            }
        }

        /**
         * configTtl is in seconds and is clamped to between 10 seconds and 24 hours. A TTL of 5
         * gives 5000 ms, which is raised to 10000, and 3600 gives 3600000 ms, one hour. The date
         * is written to the cache file before it is returned.
         */
        public static Date computeExpiry(Application app, Long configTtl, SessionType sessionType) {
            int minTtl = 10000;
            int maxTtl = 86400000;
            long expiryInterval = configTtl * 1000;
            if (expiryInterval < minTtl) {
                expiryInterval = minTtl;
            } else if (expiryInterval > maxTtl) {
                expiryInterval = maxTtl;
            }

            Date date = new Date(System.currentTimeMillis() + expiryInterval);

            writeExpiry(app, date, sessionType);
            return date;
        }
    }
}
