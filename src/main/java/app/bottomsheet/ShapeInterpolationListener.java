/*
 * Feeds each animation frame's value into the interpolation of the shape drawable held in
 * behavior.i. Nothing happens when no drawable is present or the value is unchanged; otherwise the
 * state is updated, the drawable is flagged dirty and invalidated so it redraws.
 */
package app.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import shape.InterpolatedShapeDrawable;

public final class ShapeInterpolationListener implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetBehavior behavior;

    public ShapeInterpolationListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast assumes the animator produces Float values; any other type throws
        // ClassCastException.
        float newInterpolation = (float) animator.getAnimatedValue();
        InterpolatedShapeDrawable drawable = behavior.i;

        if (drawable != null) {
            InterpolatedShapeDrawable.DrawableState state = drawable.drawableState;
            if (state.interpolation != newInterpolation) {
                state.interpolation = newInterpolation;
                drawable.dirty = true;
                drawable.invalidateSelf();
            }
        }
    }
}
