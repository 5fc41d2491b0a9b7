/*
 * Dialog cancel listener that, for any dialog cancelled, calls quitWithMessage with null on the
 * given player.
 */
package app.norsania.listeners;

import android.content.DialogInterface;

import at.orf.news.activities.VideoPlayerBitmovin;

public final class VideoPlayerCancelListener implements DialogInterface.OnCancelListener {
    public final VideoPlayerBitmovin player;

    public VideoPlayerCancelListener(VideoPlayerBitmovin player) {
        this.player = player;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // close vp
        player.quitWithMessage(null);
    }
}
