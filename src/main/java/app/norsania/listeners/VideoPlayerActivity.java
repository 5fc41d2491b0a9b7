/*
 * Full-screen activity that plays the videoUrl extra in a VideoView with a media controller.
 * Playback starts once the player is prepared, and the activity finishes on completion, back, or a
 * cancelled loading dialog. A timer polls every 100 ms and dismisses the loading dialog as soon as
 * the play position leaves 0. Touches on the surrounding frame show the controller.
 */
package app.norsania.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import at.orf.news.R;

import java.util.Timer;
import java.util.TimerTask;

public final class VideoPlayerActivity extends Activity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public Timer hideTimer;
    public String videoUrl;

    public ProgressDialog loadingDialog;

    public VideoView videoView;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoUrl = extras.getString("videoUrl");
        }
        setContentView(R.layout.activity_video_player);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoPath(videoUrl);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);

        MediaController controller = new MediaController(this);
        controller.setMediaPlayer(videoView);
        videoView.setMediaController(controller);
        videoView.requestFocus();

        FrameLayout touchInt = (FrameLayout) findViewById(R.id.frameLayout);
        touchInt.setOnTouchListener(new VideoTouchListener(controller));

        // The dialog is indeterminate, and setCancelable below lets back cancel it, which finishes
        // the activity.
        loadingDialog = ProgressDialog.show(this, "", "Video wird geladen", true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        loadingDialog.setCancelable(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                // Position 0 counts as not yet playing; the first tick past it ends both the
                // dialog and the timer.
                if (videoView.getCurrentPosition() != 0) {
                    loadingDialog.dismiss();
                    hideTimer.cancel();
                }
            }
        };

        hideTimer = new Timer();
        // The timer starts at once with a 100 ms period; a video stuck at 0 keeps it running until
        // onDestroy cancels it.
        hideTimer.schedule(timerTask, 0, 100);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The task may already have cancelled the timer; a second cancel call has no effect.
        hideTimer.cancel();
        loadingDialog.dismiss();

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts only here, once the player reports it is prepared.
        videoView.start();
    }
}
