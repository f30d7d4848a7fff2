/*
 * Drags a floating view inside an AbsoluteLayout region and snaps it to the nearer side on
 * release. On down it records where the finger grabbed the view. Moves beyond the system touch
 * slop turn the gesture into a drag that rewrites the shared LayoutParams. On up or cancel, the
 * view is pushed to the left or right edge and the callback gets its final position and vertical
 * ratio. Taps return false, so the view's own click handling still runs.
 */
package com.tallaro.webappmall.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsoluteLayout;

public class FloatTouchListener implements View.OnTouchListener {

    public interface FloatButtonCallback {
        void onPositionChanged(int x, int y, int edge, float ratio);

        void onTouch();
    }

    /**
     * The area the view moves within. Its left edge is subtracted from raw x to get layout x.
     */
    private final Rect bounds;
    private final View floatView;
    private final AbsoluteLayout.LayoutParams params;
    /**
     * Subtracted from raw y to get layout y, in place of bounds.top.
     */
    private final int offsetY;
    private final int edgePadding;
    private final int touchSlop;
    private FloatButtonCallback callback;
    private float downX, downY;
    private int grabX, grabY;
    private boolean dragging;

    public FloatTouchListener(Context context, Rect bounds, View floatView, AbsoluteLayout.LayoutParams params, int offsetY, int edgePadding) {
        this.bounds = bounds;
        this.floatView = floatView;
        this.params = params;
        this.offsetY = offsetY;
        this.edgePadding = edgePadding;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFloatButtonCallback(FloatButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // The finger's offset inside the view, so a drag keeps the same point under the
                // finger instead of jumping the view's corner there.
                grabX = (int) downX - bounds.left - params.x;
                grabY = (int) downY - offsetY - params.y;
                dragging = false;
                // The callback is called without a check, so setFloatButtonCallback must run
                // before the first touch.
                callback.onTouch();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Below the touch slop the gesture is still a tap. Once dragging starts, small
                // moves are no longer filtered.
                if (!dragging && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) < touchSlop) {
                    return false;
                }
                dragging = true;
                moveTo((int) event.getRawX() - bounds.left - grabX, (int) event.getRawY() - offsetY - grabY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                // Example: bounds width 1000, view width 100, x 380; the centre 430 is below 500,
                // so edge is 0 (left).
                int edge = params.x + floatView.getWidth() / 2 < bounds.width() / 2 ? 0 : 1;
                // moveTo clamps the target, so the view ends edgePadding away from the chosen
                // side.
                moveTo(edge == 0 ? 0 : bounds.width(), params.y);
                // Example: bounds height 1100, view height 100, y 500 gives ratio 0.5. Math.max(1,
                // …) avoids dividing by zero when the view is as tall as the bounds.
                float ratio = (float) params.y / Math.max(1, bounds.height() - floatView.getHeight());
                callback.onPositionChanged(params.x, params.y, edge, ratio);
                return true;
            default:
                return false;
        }
    }

    private void moveTo(int x, int y) {
        // Keeps the whole view at least edgePadding inside the bounds on each side.
        params.x = Math.max(edgePadding, Math.min(x, bounds.width() - floatView.getWidth() - edgePadding));
        params.y = Math.max(edgePadding, Math.min(y, bounds.height() - floatView.getHeight() - edgePadding));
        floatView.setLayoutParams(params);
    }
}
