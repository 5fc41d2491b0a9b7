package at.orf.news.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Handles "Ja" on the player's ad dialog: opens the advertiser's click-through URL.
 */
public final class VideoClickListener implements DialogInterface.OnClickListener {
    public final VideoPlayerOonMedia player;

    public VideoClickListener(final VideoPlayerOonMedia player) {
        this.player = player;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        try {
            final Uri uri = Uri.parse(player.clickThroughUrl);
            final String scheme = uri.getScheme();
            // Only http and https URLs open a browser; any other scheme, or a failure to start it,
            // is silently ignored.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                player.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } catch (final Exception e) {
        }
    }
}
