/*
 * WebView that reports its vertical drags and flings to a nested-scrolling parent through
 * NestedScrollingChildHelper. onInterceptTouchEvent decides when a move past the touch slop
 * becomes a drag. onTouchEvent then offers each move's delta to the parent, shifts a copied event
 * by how far the parent moved this view, and on release either flings or springs back. Both
 * handlers share lastMotionY, activePointerId, isBeingDragged and the VelocityTracker. Every event
 * that reaches onTouchEvent is still passed to WebView's own handler, which does the page's own
 * scrolling.
 */
package at.orf.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    /**
     * Drives fling and spring-back positions; a touch-down while it is still running counts as a
     * drag.
     */
    public final OverScroller scroller;
    public final NestedScrollingChildHelper childHelper;
    /**
     * These arrays are out-parameters filled by the helper: the parent's shift of this view in the
     * window, and the pixels the parent consumed, with index 1 holding y.
     */
    public final int[] scrollOffset = new int[2];
    public final int[] scrollConsumed = new int[2];
    public final int touchSlop;
    public final int minimumFlingVelocity;
    public final int maximumFlingVelocity;
    /**
     * Y of the active pointer at the last handled event; each move's delta is measured against it.
     */
    public int lastMotionY;
    /**
     * Total y shift of this view caused by the parent during the current gesture. It is reset on
     * ACTION_DOWN and added to each copied event, so velocity is tracked in coordinates that do
     * not move with the view.
     */
    public int nestedYOffset;
    public boolean isBeingDragged = false;
    /**
     * -1 means no pointer is being tracked.
     */
    public int activePointerId = -1;
    /**
     * Obtained lazily on a down or at drag start, then recycled and set to null on up or cancel.
     */
    public VelocityTracker velocityTracker;

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.webViewStyle);
        // Over-scroll effects are turned off, and the density-scaled slop and fling limits are
        // read once here.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        scroller = new OverScroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * When the pointer that lifts is the active one, tracking moves to index 0, or to index 1 if
     * index 0 lifted, and that pointer's y becomes the new reference. The tracker is cleared so
     * velocity is not mixed from two fingers.
     */
    public final void onSecondaryPointerUp(MotionEvent event) {
        // For example, 0x0106 is a pointer-up for index 1.
        int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (event.getPointerId(index) == activePointerId) {
            int newIndex = index == 0 ? 1 : 0;
            lastMotionY = (int) event.getY(newIndex);
            activePointerId = event.getPointerId(newIndex);
            VelocityTracker tracker = velocityTracker;
            if (tracker != null) {
                tracker.clear();
            }
        }
    }

    /**
     * The nested-scrolling calls forward to the helper with type 0, the touch type, so the parent
     * treats them as direct touch scrolling.
     */
    @Override
    public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0);
    }

    @Override
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0);
    }

    /**
     * Reports no accepted axes; onInterceptTouchEvent tests this value, so with 0 the slop check
     * alone starts a drag.
     */
    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    /**
     * The furthest scrollY: the content height less the view's own, used as maxY for springBack.
     */
    public int getScrollRange() {
        // For example, content 3000 px tall in a 1200 px view gives 1800, and content shorter than
        // the view gives 0.
        return Math.max(0, computeVerticalScrollRange() - getHeight());
    }

    @Override
    public final boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent(0);
    }

    @Override
    public final boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    /**
     * The return value is isBeingDragged, so true claims the gesture and routes its later events
     * to onTouchEvent.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        OverScroller scroller = this.scroller;
        int action = event.getAction();
        // Once a drag has started, every move is intercepted without checking the slop again.
        if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = (int) event.getY();
                activePointerId = event.getPointerId(0);
                VelocityTracker tracker = velocityTracker;
                if (tracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    tracker.clear();
                }
                velocityTracker.addMovement(event);
                // A touch that lands while a fling is still running counts as a drag at once, so
                // it catches the moving content.
                scroller.computeScrollOffset();
                isBeingDragged = !scroller.isFinished();
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // On release the scroller springs back when scrollY is outside 0 to scrollRange,
                // and postInvalidateOnAnimation schedules redraws while it runs.
                int scrollX = getScrollX();
                int scrollY = getScrollY();
                int scrollRange = getScrollRange();
                if (scroller.springBack(scrollX, scrollY, 0, 0, 0, scrollRange)) {
                                this.postInvalidateOnAnimation();
                }
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerId = activePointerId;
                if (pointerId != -1) {
                    int findPointerIndex = event.findPointerIndex(pointerId);
                    if (findPointerIndex == -1) {
                        Log.e("ScrollingWebView", "Invalid pointerId=" + pointerId + " in onInterceptTouchEvent");
                    } else {
                        int y = (int) event.getY(findPointerIndex);
                        // A move farther than touchSlop from the reference starts a drag; for
                        // example, with slop 16, a down at y 400 and a move to 420 give 20, which
                        // is over 16.
                        if (Math.abs(y - lastMotionY) > touchSlop && (getNestedScrollAxes() & ViewCompat.SCROLL_AXIS_VERTICAL) == 0) {
                            isBeingDragged = true;
                            lastMotionY = y;
                            if (velocityTracker == null) {
                                velocityTracker = VelocityTracker.obtain();
                            }
                            velocityTracker.addMovement(event);
                            nestedYOffset = 0;
                            ViewParent parent = getParent();
                            if (parent != null) {
                                // The parent is told not to intercept, so the rest of this gesture
                                // stays with this view.
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;
        }

        return isBeingDragged;
    }

    /**
     * The handler works on a copy, velocityEvent, shifted by nestedYOffset; the copy feeds the
     * tracker and is recycled at the end, while the original event goes to WebView.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        MotionEvent velocityEvent;
        boolean canOverScroll;
        boolean finished = true;
        boolean canFling = false;
        int touchSlop = this.touchSlop;
        OverScroller scroller = this.scroller;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityEvent = MotionEvent.obtain(event);
        int actionMasked = event.getActionMasked();
        // A new gesture clears the previous gesture's shift before the copy is offset.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0;
        }
        velocityEvent.offsetLocation(0.0f, nestedYOffset);
        int actionIndex;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling stops the fling and becomes a drag at once, claiming the
                // gesture from the parent.
                if (!scroller.isFinished()) {
                    finished = false;
                }
                isBeingDragged = !finished;
                if (!finished) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionY = (int) event.getY();
                activePointerId = event.getPointerId(0);
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    VelocityTracker tracker = velocityTracker;
                    // Velocity is in pixels per second, capped at maximumFlingVelocity. It is
                    // negated into flingVelocity because a finger moving down, with positive y,
                    // moves toward smaller scrollY.
                    tracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                    int pointerId = activePointerId;
                    float yVelocity = tracker.getYVelocity(pointerId);
                    int velocity = (int) yVelocity;
                    if (Math.abs(velocity) > minimumFlingVelocity) {
                        int flingVelocity = -velocity;
                        int scrollY = getScrollY();
                        // canFling is false at the top with an upward fling or at the bottom with
                        // a downward one; for example, scrollY 0 with flingVelocity -3000 cannot
                        // fling.
                        if (!((scrollY <= 0 && flingVelocity <= 0) || (scrollY >= getScrollRange() && flingVelocity >= 0))) {
                            canFling = true;
                        }
                        // If the parent takes the pre-fling, nothing more happens here; otherwise
                        // the parent is told of the fling and whether this view consumes it.
                        if (!childHelper.dispatchNestedPreFling(0.0f, flingVelocity)) {
                            canOverScroll = canFling;
                            dispatchNestedFling(0.0f, flingVelocity, canOverScroll);
                            if (canOverScroll && getChildCount() > 0) {
                                // max is the child's height beyond the padded view height, and
                                // overY lets the fling overshoot by half the padded height; for
                                // example, a padded height of 1000 gives 500.
                                int height = getHeight() - getPaddingBottom() - getPaddingTop();
                                int childHeight = getChildAt(0).getHeight();
                                int max = Math.max(0, childHeight - height);
                                int overY = height / 2;
                                scroller.fling(getScrollX(), getScrollY(), 0, flingVelocity, 0, 0, 0, max, 0, overY);
                                                        postInvalidateOnAnimation();
                            }
                        }
                    } else {
                        // A release slower than minimumFlingVelocity springs back into 0 to
                        // scrollRange instead of flinging.
                        if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                                                postInvalidateOnAnimation();
                        }
                    }
                }
                activePointerId = -1;
                isBeingDragged = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                actionIndex = event.findPointerIndex(activePointerId);
                if (actionIndex == -1) {
                    Log.e("ScrollingWebView", "Invalid pointerId=" + activePointerId + " in onTouchEvent");
                } else {
                    int y = (int) event.getY(actionIndex);
                    // deltaY is positive when the finger moves up; for example, lastMotionY 500
                    // and y 470 give 30.
                    int deltaY = lastMotionY - y;
                    // The parent gets first claim on the delta. The part it consumes is removed,
                    // and its window shift is added to the copy and to nestedYOffset.
                    if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                        deltaY -= scrollConsumed[1];
                        velocityEvent.offsetLocation(0.0f, scrollOffset[1]);
                        nestedYOffset += scrollOffset[1];
                    }
                    if (!isBeingDragged && Math.abs(deltaY) > touchSlop) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        isBeingDragged = true;
                        // The slop is taken off so the content does not jump when a drag starts;
                        // for example, deltaY 25 with slop 16 becomes 9, and -25 becomes -9.
                        deltaY = deltaY > 0 ? deltaY - touchSlop : deltaY + touchSlop;
                    }
                    if (isBeingDragged) {
                        // The reference is stored without the parent's shift, so the next delta
                        // leaves out movement the parent caused.
                        lastMotionY = y - scrollOffset[1];
                        int oldScrollY = getScrollY();
                        int consumed = getScrollY() - oldScrollY;
                        // The remaining delta is offered to the parent as unconsumed; if the
                        // parent moves this view, the reference and both offsets are corrected by
                        // that shift.
                        if (dispatchNestedScroll(0, consumed, 0, deltaY - consumed, scrollOffset)) {
                            lastMotionY -= scrollOffset[1];
                            velocityEvent.offsetLocation(0.0f, scrollOffset[1]);
                            nestedYOffset += scrollOffset[1];
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel in the middle of a drag springs the position back into range.
                if (isBeingDragged && getChildCount() > 0) {
                    if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                                        postInvalidateOnAnimation();
                    }
                }
                activePointerId = -1;
                isBeingDragged = false;
                VelocityTracker tracker = velocityTracker;
                if (tracker != null) {
                    tracker.recycle();
                    velocityTracker = null;
                }
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger becomes the active pointer and its y the reference, so the drag
                // follows the latest finger.
                actionIndex = event.getActionIndex();
                lastMotionY = (int) event.getY(actionIndex);
                activePointerId = event.getPointerId(actionIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                // The reference is read again for whichever pointer is active after the switch.
                lastMotionY = (int) event.getY(event.findPointerIndex(activePointerId));
                break;
        }

        // The shifted copy, not the original, feeds the tracker, and it is recycled because
        // MotionEvent.obtain took it from the shared pool.
        if (velocityTracker != null) {
            velocityTracker.addMovement(velocityEvent);
        }
        velocityEvent.recycle();
        return super.onTouchEvent(event);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public final boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes, 0);
    }

    @Override
    public final void stopNestedScroll() {
        childHelper.stopNestedScroll(0);
    }
}
