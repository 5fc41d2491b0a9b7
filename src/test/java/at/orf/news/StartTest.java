/*
 * Checks that the launcher Intent for the package opens NorsaNia. It also checks that the activity
 * runs inside the NewsApp.instance singleton and keeps that same object in its app field.
 * Content.start and the ActivityController are both opened in try-with-resources, so they close
 * even when an assertion fails; the controller closes first, then the server.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import at.orf.news.activities.NorsaNia;
import at.orf.news.stubs.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentStartsTheFrontPageInNewsApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity has a launcher entry, so a
        // missing intent filter ends in a NullPointerException on the next line.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(NorsaNia.class.getName(), intent.getComponent().getClassName());
        try (ContentServer server = Content.start();
                ActivityController<NorsaNia> controller = Robolectric.buildActivity(NorsaNia.class, intent).setup()) {
            NorsaNia screen = controller.get();
            assertSame(NewsApp.instance, screen.getApplication());
            assertSame(NewsApp.instance, screen.app);
        }
    }
}
