/*
 * A RecyclerView that, each time it is offered a touch event to intercept, tells its parent not to
 * intercept, so an enclosing scrolling container leaves the gesture to this list.
 */
package com.tallaro.webappmall.uis.rvUtil;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RecycleScroll extends RecyclerView {
    public RecycleScroll(@NonNull Context context) {
        super(context);
    }

    public RecycleScroll(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleScroll(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Keep the parent from stealing the scroll gesture
        this.getParent().requestDisallowInterceptTouchEvent(true);
        // Whether this list intercepts the event is still decided by the normal RecyclerView
        // logic.
        return super.onInterceptTouchEvent(e);
    }
}
