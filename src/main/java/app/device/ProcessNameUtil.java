/*
 * Caches the current process name in static fields. On API 28 and later it asks the platform for
 * the name. On older releases it reads the first line of the cmdline file under /proc for this
 * process id.
 */
package app.device;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

import app.service.ipc.Preconditions;

public final class ProcessNameUtil {
    /**
     * Null means the name is not resolved yet. A failed /proc read stores null again, so the next
     * call retries.
     */
    @Nullable
    public static String processName = null;
    /**
     * Zero means the pid has not been fetched yet; it is filled once from Process.myPid.
     */
    public static int pid = 0;

    /**
     * Returns the name of the current process.
     *
     * <p>Uses {@code Application.getProcessName()} on API 28 and later. Otherwise returns the
     * process name from {@code /proc/$PID/cmdline}.
     */
    public static String getProcessName() {
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            } else {
                if (pid == 0) {
                    pid = android.os.Process.myPid();
                }
                String name = null;
                // A non-positive pid skips the file read, so the name stays null.
                if (pid > 0) {
                    BufferedReader reader = null;
                    try {
                        String statPath = "/proc/" + pid + "/cmdline";
                        // Permit the disk read on this thread while the file is opened
                        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
                        try {
                            reader = new BufferedReader(new FileReader(statPath));
                        } finally {
                            StrictMode.setThreadPolicy(threadPolicy);
                        }
                        name = reader.readLine();
                        Preconditions.checkNotNull(name);
                        // trim strips leading and trailing characters up to U+0020, which includes
                        // the NUL bytes that end the cmdline contents.
                        name = name.trim();
                    } catch (IOException ignore) {
                        /* no-op */
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ignore) {
                                /* no-op */
                            }
                        }
                    }
                }
                processName = name;
            }
        }
        return processName;
    }
}
