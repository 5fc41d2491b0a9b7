/*
 * Draws an image span whose drawable is held by a weak reference and fetched again from
 * getDrawable whenever that reference is missing or cleared, so both draw and getSize cope with a
 * lost cache. getSize reports the drawable's right bound as the width and copies the paint's font
 * metrics, so the line keeps the text's height, and draw then centres the image vertically against
 * the text.
 */
package links;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public final class WeakDrawableSpan extends ImageSpan {
    public WeakReference<Drawable> drawableRef;

    // /////////////////////////////////////////////////////////////////////////
    // Constructor
    // /////////////////////////////////////////////////////////////////////////

    public WeakDrawableSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    // /////////////////////////////////////////////////////////////////////////
    // Override Methods
    // /////////////////////////////////////////////////////////////////////////

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = drawableRef != null ? drawableRef.get() : null;
        if (drawable == null) {
            drawable = getDrawable();
            drawableRef = new WeakReference<>(drawable);
        }
        canvas.save();
        // Aligns the drawable's bottom with the line bottom, then shifts by half the gap between
        // image height and text height; bottom 50, bounds bottom 20, image 20 and text 16 give 30
        // + 2 = 32.
        int transY = (bottom - drawable.getBounds().bottom) + (drawable.getIntrinsicHeight() - (paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent)) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fmi) {
        Drawable drawable = drawableRef != null ? drawableRef.get() : null;
        if (drawable == null) {
            drawable = getDrawable();
            drawableRef = new WeakReference<>(drawable);
        }
        Rect rect = drawable.getBounds();
        if (fmi != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fmi.ascent = fmPaint.ascent;
            fmi.descent = fmPaint.descent;
            fmi.top = fmPaint.top;
            fmi.bottom = fmPaint.bottom;
        }
        return rect.right;
    }
}
