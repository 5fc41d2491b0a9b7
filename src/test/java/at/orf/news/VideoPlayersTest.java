/*
 * Checks which video player screens the app opens and what each one loads, reading started intents
 * and loaded URLs through Robolectric shadows. The first test runs its own content server in
 * try-with-resources, which closes it when the block ends. The other tests build a player activity
 * straight from an intent. The web player, the native player driven through its JavaScript bridge
 * and the Special web screen are each started, driven by calls or clicks, and checked for the URL
 * they load or the intent they start next.
 */
package at.orf.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;


import app.norsania.listeners.VideoOpenListener;
import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.Special;
import at.orf.news.activities.VideoPlayerBitmovin;
import at.orf.news.activities.VideoPlayerOonMedia;
import at.orf.news.stubs.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {

    @Test
    public void theFrontVideoOpensThePlayerTheSettingsChoose() throws Exception {
        try (ContentServer server = Content.start()) {
            NorsaNia front = Robolectric.buildActivity(NorsaNia.class).setup().get();
            front.findViewById(R.id.newsVideo).performClick();
            // getNextStartedActivity removes the intent it returns, so the later call sees only
            // the activity started after this one.
            Intent player = shadowOf(front).getNextStartedActivity();
            assertEquals(VideoPlayerBitmovin.class.getName(), player.getComponent().getClassName());
            assertEquals("/program/zib100/latest", player.getStringExtra("videoParams"));

            // With the flag off, the same action, here called directly with null for the clicked
            // view, opens the other player, which takes its path from the extra "params" instead
            // of "videoParams".
            front.app.useBitmovinPlayer = false;
            new VideoOpenListener(front).onClick(null);
            Intent oon = shadowOf(front).getNextStartedActivity();
            assertEquals(VideoPlayerOonMedia.class.getName(), oon.getComponent().getClassName());
            assertEquals("/program/zib100/latest", oon.getStringExtra("params"));
        }
    }

    @Test
    public void theWebPlayerLoadsTheSegmentOrSaysTheVideoIsMissing() {
        ActivityController<VideoPlayerBitmovin> shown = Robolectric.buildActivity(VideoPlayerBitmovin.class,
                new Intent().putExtra("segmentId", "S801")).setup();
        VideoPlayerBitmovin player = shown.get();
        // With a segmentId extra, the page URL carries the segment after "#/segment/".
        assertEquals("https://newsportal.example/video/fullscreen.html#/segment/S801", shadowOf(player.webView).getLastLoadedUrl());
        // picture-in-picture keeps the page playing
        VideoPlayerBitmovin.applyPipAspectRatio(player);
        shown.pause();
        // applyPipAspectRatio is called before pause, and with it the pause leaves the web view
        // running.
        assertFalse(shadowOf(player.webView).wasOnPauseCalled());

        // This intent has only a params extra and no segmentId, so the player shows the
        // unavailable message and finishes.
        VideoPlayerBitmovin none = Robolectric.buildActivity(VideoPlayerBitmovin.class,
                new Intent().putExtra("params", "segment=S801")).setup().get();
        Content.idle();
        assertEquals("Dieses Video ist nicht verfügbar.", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void theNativePlayerPlaysWhatItsPageHandsItAndOpensTheAdvertiser() {
        VideoPlayerOonMedia player = Robolectric.buildActivity(VideoPlayerOonMedia.class,
                new Intent().putExtra("segmentId", "S801")).setup().get();
        // The native player's page takes the segment after "#/segment/" as well.
        assertEquals("https://news.example/static/newsapp/android-video-fullscreen.html#/segment/S801",
                shadowOf(player.webView).getLastLoadedUrl());

        ((VideoPlayerOonMedia.JsBridge) shadowOf(player.webView).getJavascriptInterface("orfonapp")).changeVideo(
                "{\"id\": \"ad1\", \"url\": \"http://127.0.0.1/ad.mp4\", \"isAdOrPresenterVideo\": true,"
                        + " \"clickThroughUrl\": \"https://advertiser.example/angebot\"}");
        // The bridge is the JavaScript interface named orfonapp. The JSON marks the clip as an ad
        // with a click-through address, and after Content.idle() the video view plays its url.
        Content.idle();
        assertEquals("http://127.0.0.1/ad.mp4", shadowOf(player.videoView).getVideoPath());

        // Confirming the leave dialog opens the click-through address from that JSON in a view
        // intent.
        VideoPlayerOonMedia.showAdLeaveDialog(player);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Content.idle();
        Intent advertiser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, advertiser.getAction());
        assertEquals("https://advertiser.example/angebot", advertiser.getDataString());
    }

    @Test
    public void theSpecialPageLoadsAndItsReloadLinkReloadsIt() {
        Special special = Robolectric.buildActivity(Special.class,
                new Intent().putExtra("url", "https://wva.orf.at/wahl/")).setup().get();
        // The Special screen loads its url extra unchanged.
        assertEquals("https://wva.orf.at/wahl/", shadowOf(special.webView).getLastLoadedUrl());
        WebView web = special.webView;
        // Another page is loaded first, so the later check shows that the reload link went back to
        // the start address.
        web.loadUrl("about:blank");
        // The reload link with the custom scheme returns true, so the web view does not load that
        // link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "orfwahl14:///reload"));
        assertEquals("https://wva.orf.at/wahl/", shadowOf(web).getLastLoadedUrl());

        // Share goes through a chooser. Its wrapped intent carries a shared address that differs
        // from the loaded one.
        special.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = shadowOf(special).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://orf.at/wahl/", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
