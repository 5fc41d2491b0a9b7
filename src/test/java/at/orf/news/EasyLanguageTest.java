/*
 * Robolectric tests of the front page's easy-language panel: its switch, its expand and collapse
 * controls and its article rows. Each test builds NorsaNia and waits until easy_lang_switch is in
 * the layout. The requested helper looks in the ContentServer's request log for one exact
 * einfach.json path with a given query. That is how the tests observe what the switch and an
 * article row report.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.WebPreview;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EasyLanguageTest {
    @Rule
    public final Content.StandIn content = new Content.StandIn();

    private NorsaNia startFrontPage() throws Exception {
        NorsaNia screen = Robolectric.buildActivity(NorsaNia.class).setup().get();
        assertTrue(Content.await(() -> screen.findViewById(R.id.easy_lang_switch) != null, 10000));
        return screen;
    }

    private boolean requested(String query) {
        // An exact match, so the query must agree down to the order of its parameters.
        return content.server.requests().stream().anyMatch(r -> r.path.equals("einfach.json" + query));
    }

    @Test
    public void switchingOnShowsTheArticlesAndOffHidesThemAcrossARestart() throws Exception {
        NorsaNia screen = startFrontPage();
        assertEquals("EINFACHE SPRACHE", ((TextView) screen.findViewById(R.id.easy_lang_headline)).getText().toString());
        ViewGroup articles = screen.findViewById(R.id.easy_lang_article_layout);
        // Both article rows already exist while their layout is still hidden.
        assertEquals(2, articles.getChildCount());
        assertEquals(View.GONE, articles.getVisibility());
        // the headline expands the panel, "Weniger anzeigen" collapses it
        screen.findViewById(R.id.easy_lang_headline_module).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.easy_lang_headline_module_bottom).getVisibility());
        screen.findViewById(R.id.easy_lang_switch_activate_bottom).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.easy_lang_headline_module_bottom).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.easy_lang_headline_module).getVisibility());

        ((SwitchCompat) screen.findViewById(R.id.easy_lang_switch)).setChecked(true);
        // setChecked(true) fires the switch's change listener the way a user's toggle would, so
        // the articles show at once and Ein appears.
        assertEquals(View.VISIBLE, articles.getVisibility());
        assertEquals("Ein", ((TextView) screen.findViewById(R.id.easy_lang_enabled)).getText().toString());
        // The switch reports with index=-1, while an article row sends its own index, as in the
        // next test.
        assertTrue(Content.await(() -> requested("?index=-1&action=enable"), 10000));

        // A second NorsaNia in the same test shares the default preferences, so its switch starts
        // checked.
        NorsaNia again = startFrontPage();
        assertTrue(((SwitchCompat) again.findViewById(R.id.easy_lang_switch)).isChecked());
        ((SwitchCompat) again.findViewById(R.id.easy_lang_switch)).setChecked(false);
        assertEquals(View.GONE, again.findViewById(R.id.easy_lang_article_layout).getVisibility());
        // The read defaults to true, so reading false proves that false was written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("showEasyLang", true));
        assertTrue(Content.await(() -> requested("?index=-1&action=disable"), 10000));
    }

    @Test
    public void anArticleRowOpensItsArticle() throws Exception {
        NorsaNia screen = startFrontPage();
        ((ViewGroup) screen.findViewById(R.id.easy_lang_article_layout)).getChildAt(1).performClick();
        // The click went to child 1, the second article row.
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://broadcaster.example/einfach/stories/7002/", preview.getStringExtra("url"));
        // The query carries the row's index, here 1.
        assertTrue(Content.await(() -> requested("?index=1"), 10000));
    }
}
