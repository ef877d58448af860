/*
 * Extends RecyclerView's touch interception so the list takes a gesture only once it moves past
 * the touch slop along a direction the list can scroll, or sideways over a
 * HorizontalSwipeViewHolder. ACTION_DOWN and ACTION_POINTER_DOWN record the tracked pointer and
 * its start point in public fields, and ACTION_MOVE measures against them using mTouchSlop, which
 * setScrollingTouchSlop keeps in step with the parent's setting. Window, screen, focus and
 * aggregated-visibility callbacks store the latest state in public fields and then call
 * dispatchWindowVisibilityMayChange.
 */
package ru.renritec.rutubecore.ui.view.customrecycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BetterRecyclerView extends RecyclerView {

    /**
     * Id of the pointer whose movement is measured; -1 until the first down event sets it.
     */
    public int mScrollPointerId = -1;
    public int mTouchSlop;
    /**
     * Start point of the tracked pointer, rounded to whole pixels; the distance moved in
     * ACTION_MOVE is measured from here.
     */
    public int mInitialTouchX;
    public int mInitialTouchY;

    /**
     * Last values passed to the matching callbacks; -1 means that callback has not fired yet.
     */
    public int visibility = -1;
    public int screenState = -1;
    public boolean isVisible = false;

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Mirrors the chosen slop constant into mTouchSlop so the checks here match the parent's.
     * Other constants leave mTouchSlop as it was.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_PAGING:
                mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        final int actionIndex = MotionEventCompat.getActionIndex(event);
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, e.g. 12.6 becomes 13.
                mScrollPointerId = MotionEventCompat.getPointerId(event, 0);
                mInitialTouchX = (int) (event.getX() + 0.5f);
                mInitialTouchY = (int) (event.getY() + 0.5f);
                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger becomes the tracked pointer, and distances are measured from
                // where it landed.
                mScrollPointerId = MotionEventCompat.getPointerId(event, actionIndex);
                mInitialTouchX = (int) (MotionEventCompat.getX(event, actionIndex) + 0.5f);
                mInitialTouchY = (int) (MotionEventCompat.getY(event, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                final int index = MotionEventCompat.findPointerIndex(event, mScrollPointerId);
                // The tracked pointer is not in this event, so there is no distance to judge and
                // the gesture is left to children.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(event, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(event, index) + 0.5f);
                // Once dragging, this case falls through to default so the parent keeps handling
                // the gesture.
                if (getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {

                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    View view = findChildViewUnder(event.getX(), event.getY());
                    RecyclerView.ViewHolder viewHolder = null;
                    if (view != null) {
                        viewHolder = findContainingViewHolder(view);
                    }
                    boolean isIntercepted = false;
                    // A layout manager must be set before a move arrives. Example with slop 8, dx
                    // 20, dy 5: a vertical list over a plain row intercepts nothing, but over a
                    // HorizontalSwipeViewHolder the first test passes and the list takes the
                    // gesture.
                    boolean canScrollContentVertical = getLayoutManager().canScrollVertically();
                    boolean canScrollContentHorizontal = getLayoutManager().canScrollHorizontally();

                    // Intercept only when the gesture passes the slop along a direction this list handles
                    if ((canScrollContentHorizontal || viewHolder instanceof HorizontalSwipeViewHolder) &&
                            Math.abs(dx) > mTouchSlop && !(Math.abs(dx) < Math.abs(dy) && !canScrollContentVertical)) {
                        isIntercepted = true;
                    }

                    // Vertical movement past the slop is taken when it dominates, or always when
                    // the list can also scroll sideways.
                    if (canScrollContentVertical && Math.abs(dy) > mTouchSlop
                            && (Math.abs(dy) >= Math.abs(dx) || canScrollContentHorizontal)) isIntercepted = true;

                    if (isIntercepted) {
                        return super.onInterceptTouchEvent(event);
                    }
                    // Always false here, leaving the move to children.
                    return isIntercepted;
                }
            default:

                return super.onInterceptTouchEvent(event);
        }

    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.visibility = visibility;
        // Each visibility-related callback ends here, after its state field is updated.
        dispatchWindowVisibilityMayChange();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        this.screenState = screenState;
        dispatchWindowVisibilityMayChange();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        dispatchWindowVisibilityMayChange();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        this.isVisible = isVisible;
        dispatchWindowVisibilityMayChange();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public final void dispatchWindowVisibilityMayChange() {

    }

    public void setVisibilityChangeListener(VisibilityChangeListener visibilityChangeListener) {
    }

    public interface VisibilityChangeListener {

    }
}
