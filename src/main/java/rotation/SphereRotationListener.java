/*
 * Turns drags on a sphere view into yaw and pitch rotation matrices on its renderer, and taps into
 * clicks on that view. onTouch passes every event to the GestureDetector, which calls onDown to
 * record the start point and onScroll for each move. onScroll rotates the drag by the current roll
 * angle, accumulates it in offset and writes both matrices while holding the renderer's lock.
 * setRotation only stores the negated angle, in a volatile field so that onScroll sees writes made
 * on another thread.
 */
package rotation;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class SphereRotationListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, ContentHost.RotationListener {
	/**
	 * pixels of drag per degree of rotation
	 */
	public final float sensitivity;

	/**
	 * current roll angle, updated through setRotation
	 */
	public volatile float angle = (float) Math.PI;

	/**
	 * SphereRenderer associated with View this is listening
	 */
	public final StoryPackage.SphereRenderer renderer;

	/**
	 * accumulated yaw (x) and pitch (y) in degrees
	 */
	public final PointF offset = new PointF();

	/**
	 * last touch position
	 */
	public final PointF lastTouch = new PointF();

	/**
	 * GestureDetector used to detect drag and tap gestures
	 */
	public final GestureDetector gestureDetector;

	// /////////////////////////////////////////////////////////////////////////
	// Constructor
	// /////////////////////////////////////////////////////////////////////////

	public SphereRotationListener(final Context context, final StoryPackage.SphereRenderer renderer) {
		this.renderer = renderer;
		// 25 pixels of drag give one degree, so a 50-pixel move changes the offset by 2 before the
		// roll rotation.
		this.sensitivity = 25.0F;
		this.gestureDetector = new GestureDetector(context, this);
	}

	// /////////////////////////////////////////////////////////////////////////
	// Implementation
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public final void setRotation(final float[] rotation, final float angle) {
		this.angle = -angle;
	}

	@Override
	public final boolean onDown(final MotionEvent event) {
		lastTouch.set(event.getX(), event.getY());
		return true;
	}

	@Override
	public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		// Deltas run from the point kept in lastTouch rather than from the detector's distances,
		// which have the opposite sign.
		final float dx = ((e2.getX() - lastTouch.x) / sensitivity);
		final float dy = ((e2.getY() - lastTouch.y) / sensitivity);
		lastTouch.set(e2.getX(), e2.getY());

		final double a = angle;
		final float cos = (float) Math.cos(a);
		final float sin = (float) Math.sin(a);

		// Rotating by the roll maps screen motion onto sphere axes; at the start angle π, cos is
		// -1 and sin about 0, so dx 2 adds 2 to offset.x and dy 2 takes 2 from offset.y.
		this.offset.x -= (cos * dx - sin * dy);
		this.offset.y += (cos * dy + sin * dx);
		// Pitch is clamped to ±45 degrees, while yaw is left unbounded.
		this.offset.y = Math.max(-45.0F, Math.min(45.0F, this.offset.y));

		// apply the new pitch and yaw to the renderer
		synchronized (renderer) {
			renderer.touchPitch = offset.y;
			final float pitch = -renderer.touchPitch;
			final float rollCos = (float) Math.cos(renderer.deviceRoll);
			final float rollSin = (float) Math.sin(renderer.deviceRoll);
			// The pitch axis (cos roll, sin roll, 0) follows the device roll, so pitch stays
			// relative to how the device is held, while yaw turns about the y axis.
			Matrix.setRotateM(renderer.pitchMatrix, 0, pitch, rollCos, rollSin, 0.0F);
			Matrix.setRotateM(renderer.yawMatrix, 0, -offset.x, 0.0F, 1.0F, 0.0F);
		}
		return true;
	}

	@Override
	public final boolean onSingleTapUp(final MotionEvent event) {
		// A tap with no scroll becomes a click on the renderer's view.
		return renderer.view.performClick();
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
