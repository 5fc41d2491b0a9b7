/*
 * Moves a view vertically while an insets animation runs, interpolating its translationY between
 * insetBottom and 0 by the animation's fraction. Only the first running animation whose type mask
 * includes the 8 flag is used, and the insets are returned unchanged.
 */
package app.bottomsheet;

import app.view.callback.InsetsAnimation;
import app.view.callback.WindowInsets;

import android.view.View;

import java.util.List;

import animation.AnimationUtils;

public final class WindowInsetsTranslateListener extends InsetsAnimation.Callback {
    public final View view;
    public final int[] location = new int[2];

    public int previousInsetBottom;
    public int insetBottom;

    public WindowInsetsTranslateListener(View view) {
        this.view = view;
    }

    @Override
    public WindowInsets onProgress(WindowInsets insets, List<InsetsAnimation> runningAnimations) {
        for (InsetsAnimation animation : runningAnimations) {
            if ((animation.info.getTypeMask() & 8) != 0) {
                float translation = AnimationUtils.lerp(animation.info.getFraction(),
                        insetBottom, 0);
                view.setTranslationY(translation);
                break;
            }
        }
        return insets;
    }
}
