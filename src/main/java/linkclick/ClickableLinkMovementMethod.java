/*
 * Finds the URL span under a lifted finger and offers its URL to the listener. If no link is there
 * or the listener returns false, LinkMovementMethod handles the event as usual.
 */
package linkclick;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Hands a tapped link of a text view to its listener instead of opening it; the listener tells
 * whether it took the link.
 */
public class ClickableLinkMovementMethod extends LinkMovementMethod {

    public interface LinkClickListener {
        boolean onLinkClicked(String url);
    }

    private final LinkClickListener listener;

    public ClickableLinkMovementMethod(LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            final Layout layout = widget.getLayout();
            // Turns the touch into layout coordinates. A tap at x 120 in a view with 16 px total
            // left padding and no scroll gives x 104.
            final int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            final int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            final int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // A zero-width range returns the spans covering that character; when several overlap,
            // only the first one returned is offered.
            final URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length > 0 && listener.onLinkClicked(links[0].getURL()))
                return true;
        }
        // Other actions such as ACTION_DOWN, and taps the listener declined, all reach the
        // superclass.
        return super.onTouchEvent(widget, buffer, event);
    }
}
