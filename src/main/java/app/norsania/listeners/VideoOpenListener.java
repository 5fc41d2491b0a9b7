/*
 * Starts a video player activity with the app's current video parameters, choosing the player
 * class from app.useBitmovinPlayer. When returnToFront is set, it first sets returnedFromWeather
 * and webScrollPending on the screen.
 */
package app.norsania.listeners;

import android.content.Intent;
import android.view.View;

import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.VideoPlayerBitmovin;
import at.orf.news.activities.VideoPlayerOonMedia;

public final class VideoOpenListener implements View.OnClickListener {
    public final NorsaNia screen;

    public VideoOpenListener(NorsaNia screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.app.returnToFront) {
            screen.returnedFromWeather = true;
            screen.webScrollPending = true;
        }
        Intent intentVideo;
        if (screen.app.useBitmovinPlayer) {
            // Launch Bitmovin video player
            intentVideo = new Intent(screen, VideoPlayerBitmovin.class);
            // The two players read the same string under different extra keys, "videoParams" and
            // "params". The cast throws ClassCastException if value is not a String.
            intentVideo.putExtra("videoParams", (String) screen.app.videoParams.value);
            screen.startActivity(intentVideo);
        } else {
            // Launch OON Media video player
            intentVideo = new Intent(screen, VideoPlayerOonMedia.class);
            intentVideo.putExtra("params", (String) screen.app.videoParams.value);
            screen.startActivity(intentVideo);
        }
    }
}
