// Stand-in for Trinea's AutoScrollViewPager: a ViewPager that turns to the next page every interval while it is shown.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 4000;
    private int slideBorderMode;
    private float downX;
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    /**
     * Scrolling begins as soon as the view is attached to a window, whereas Trinea's class scrolls
     * only after startAutoScroll() is called.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(scroll);
        handler.postDelayed(scroll, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scroll);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(scroll);
            if (action != MotionEvent.ACTION_DOWN) {
                handler.postDelayed(scroll, interval);
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        PagerAdapter adapter = getAdapter();
        // Of the border modes only SLIDE_BORDER_MODE_TO_PARENT is acted on here; the library's
        // cycle mode is ignored.
        if (action == MotionEvent.ACTION_MOVE && slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && adapter != null
                && (getCurrentItem() == 0 && ev.getX() > downX || getCurrentItem() == adapter.getCount() - 1 && ev.getX() < downX)) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return handled;
    }
}
