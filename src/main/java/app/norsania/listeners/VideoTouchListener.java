/*
 * Touch listener that shows the media controller on every touch event and returns false, so the
 * event is not consumed and still reaches the view.
 */
package app.norsania.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;

public final class VideoTouchListener implements View.OnTouchListener {
    public final MediaController controller;

    public VideoTouchListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        controller.show();
        return false;
    }
}
