/*
 * Consumes every touch event it receives by always returning true from onTouch.
 */
package app.bottomsheet;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
