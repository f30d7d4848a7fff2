// Stand-in for XRecyclerView's pull-to-refresh header row: an arrow and a status line whose height follows the pull.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ArrowRefreshHeader extends LinearLayout {
    static final int NORMAL = 0;
    static final int RELEASE = 1;
    static final int REFRESHING = 2;
    private final ImageView mArrow;
    private final TextView mStatus;
    private final TextView mTime;
    private final int mTriggerHeight;
    private int mState;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mArrow = new ImageView(context);
        mStatus = new TextView(context);
        mTime = new TextView(context);
        mTime.setVisibility(GONE);
        addView(mArrow);
        addView(mStatus);
        addView(mTime);
        mTriggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setState(NORMAL);
    }

    public void setRefreshTimeVisible(boolean show) {
        mTime.setVisibility(show ? VISIBLE : GONE);
    }

    void setArrowImageResource(int resId) {
        mArrow.setImageResource(resId);
    }

    int getVisibleHeight() {
        return getLayoutParams().height;
    }

    /**
     * Height changes take effect at once; XRecyclerView's header animates back to its resting
     * height.
     */
    private void setVisibleHeight(int height) {
        getLayoutParams().height = Math.max(height, 0);
        requestLayout();
    }

    boolean isRefreshing() {
        return mState == REFRESHING;
    }

    void setState(int state) {
        mState = state;
        if (state == REFRESHING) {
            setVisibleHeight(mTriggerHeight);
        }
        mArrow.setVisibility(state == REFRESHING ? GONE : VISIBLE);
        mArrow.setRotation(state == RELEASE ? 180 : 0);
        mStatus.setText(state == NORMAL ? "下拉刷新" : state == RELEASE ? "释放立即刷新" : "正在刷新...");
    }

    void onMove(float delta) {
        if (mState != REFRESHING) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
            setState(getVisibleHeight() > mTriggerHeight ? RELEASE : NORMAL);
        }
    }

    /** Ends a pull: returns true when it went far enough to start a refresh. */
    boolean release() {
        if (mState == RELEASE) {
            setState(REFRESHING);
            return true;
        }
        if (mState == NORMAL) {
            setVisibleHeight(0);
        }
        return false;
    }

    void refreshComplete() {
        if (mState == REFRESHING) {
            mTime.setText("上次更新时间：" + DateFormat.format("HH:mm:ss", System.currentTimeMillis()));
        }
        // The header collapses at once; XRecyclerView first shows a done state briefly.
        setState(NORMAL);
        setVisibleHeight(0);
    }
}
