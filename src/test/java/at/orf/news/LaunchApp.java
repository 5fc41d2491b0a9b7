package at.orf.news;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import at.orf.news.stubs.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the content stand-in, points the app at it and starts the app as a launcher would (the
 * manifest's MAIN/LAUNCHER intent), lets it run, writes a screenshot and prints the texts on the screen. Not part of `mvn test` (its name matches none of
 * Surefire's patterns): mvn -q test -Dtest=LaunchApp [-Dapp.seconds=5] [-Dapp.screenshot=name]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ContentServer server = Content.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup()) {
            Content.await(() -> false, 1000 * Long.getLong("app.seconds", 3));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            File png = Screenshots.save(controller.get(), System.getProperty("app.screenshot", "launch"));
            List<String> texts = new ArrayList<>();
            Screenshots.texts(controller.get().getWindow().getDecorView(), texts);
            System.out.println("Launched " + launcher.getName() + " in " + context.getClass().getName()
                    + "; screenshot: " + png.getAbsolutePath());
            System.out.println("Texts on the screen: " + texts);
            System.out.println("Requests the content stand-in got: " + server.requests());
        }
    }
}
