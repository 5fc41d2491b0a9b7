/*
 * Performs one GET request on the network thread, reads the whole response body into memory, and
 * reports the outcome through postResult, which posts an HttpResultTask on the context's
 * scheduler. Success, an IOException and any other throwable each post one result before run
 * returns or rethrows.
 */
package app.daltalix.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import app.service.ipc.Preconditions;

public final class HttpFetchTask implements Runnable {
    public final DisabledFeature owner;
    public final URL url;
    public final HttpCallback callback;

    public HttpFetchTask(DisabledFeature owner, String name, URL url, HttpCallback callback) {
        this.owner = owner;
        Preconditions.checkNotEmpty(name);
        this.url = url;
        this.callback = callback;
    }

    /**
     * Posts the result to the scheduler instead of running the callback here, so result handling
     * leaves the network thread; body is null on failure.
     */
    public final void postResult(int responseCode, IOException error, byte[] body, Map headers) {
        Scheduler scheduler = this.owner.context.scheduler;
        MeasurementContext.checkInitialized(scheduler);
        scheduler.post(new HttpResultTask(this, responseCode, error, body, headers));
    }

    @Override
    public final void run() {
        MeasurementContext context = this.owner.context;
        Scheduler scheduler = context.scheduler;
        MeasurementContext.checkInitialized(scheduler);
        // run must execute on the network thread, since the request blocks for up to the timeouts
        // below.
        scheduler.checkOnNetworkThread();
        HttpURLConnection connection = null;
        int responseCode = 0;
        Map<String, List<String>> headers = null;
        byte[] body;
        try {
            URLConnection urlConnection = this.url.openConnection();
            // URLs such as file: open a non-HTTP connection and are reported as an IOException
            // through the same failure path.
            if (!(urlConnection instanceof HttpURLConnection)) {
                throw new IOException("Failed to obtain HTTP connection");
            }
            HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
            httpConnection.setDefaultUseCaches(false);
            // Connect timeout is 60 s and read timeout 61 s, so a stalled request can hold this
            // thread for about 121 s.
            httpConnection.setConnectTimeout(60000);
            httpConnection.setReadTimeout(61000);
            // Redirects are not followed, so a 3xx status is reported as the response code rather
            // than the target's.
            httpConnection.setInstanceFollowRedirects(false);
            httpConnection.setDoInput(true);
            // The connection is only disconnected on failure once it is fully configured
            connection = httpConnection;
            responseCode = connection.getResponseCode();
            headers = connection.getHeaderFields();
            InputStream inputStream = null;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // For error statuses HttpURLConnection throws here, so the catch below still
                // receives the code and headers read just before.
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    // read returns -1 at end of stream; until then the loop copies up to 1024
                    // bytes per pass.
                    if (read <= 0) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                body = byteArrayOutputStream.toByteArray();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            postResult(responseCode, e, null, headers);
            return;
        } catch (Throwable th) {
            if (connection != null) {
                connection.disconnect();
            }
            postResult(responseCode, null, null, headers);
            throw th;
        }
        // On success the connection is closed and the full body is posted with a null error.
        connection.disconnect();
        postResult(responseCode, null, body, headers);
    }
}
