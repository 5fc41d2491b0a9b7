/*
 * RelativeLayout carrying a selected flag, false at start, that callers set and read.
 */
package at.orf.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ImageGridItem extends RelativeLayout {
    public boolean selected = false;

    public ImageGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
