package at.orf.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import at.orf.news.stubs.ContentServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the content stand-in and points the app's base URL at it; runs the main looper, its clock
 * keeping pace, while the app waits.
 */
final class Content {
    private Content() {}

    static ContentServer start() throws Exception {
        ContentServer server = ContentServer.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(NewsApp.BASE_URL_PREFERENCE, server.baseUrl()).commit();
        return server;
    }

    /** A test class's rule: the stand-in runs, the app pointed at it, from before each test until after it. */
    static final class StandIn extends ExternalResource {
        ContentServer server;

        @Override
        protected void before() throws Exception {
            server = start();
        }

        @Override
        protected void after() {
            server.close();
        }
    }

    /** Runs what the main looper has due. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds or millis pass; returns the condition. */
    static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return condition.getAsBoolean();
    }
}
