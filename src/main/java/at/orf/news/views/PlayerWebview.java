/*
 * WebView that, while interceptAllowed is false, asks its ancestors on every touch event not to
 * intercept, so gestures stay inside it.
 */
package at.orf.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class PlayerWebview extends WebView {

    public boolean interceptAllowed = true;

    public PlayerWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!interceptAllowed) {
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
