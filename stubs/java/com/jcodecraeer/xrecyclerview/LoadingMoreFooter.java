// Stand-in for XRecyclerView's footer row: shows the loading hint while more is loading and the no-more hint at the end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {
    static final int COMPLETE = 0;
    static final int LOADING = 1;
    static final int NOMORE = 2;
    private final TextView mText;
    private String mLoadingHint = "正在加载...";
    private String mNoMoreHint = "没有更多了";
    private int mState;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mText.setPadding(0, padding, 0, padding);
        addView(mText);
        setState(COMPLETE);
    }

    public void setLoadingHint(String hint) {
        mLoadingHint = hint;
        setState(mState);
    }

    public void setNoMoreHint(String hint) {
        mNoMoreHint = hint;
        setState(mState);
    }

    void setState(int state) {
        mState = state;
        mText.setText(state == NOMORE ? mNoMoreHint : mLoadingHint);
        // Only the text hides on COMPLETE, so the padded row keeps its height; XRecyclerView hides
        // the whole footer view then.
        mText.setVisibility(state == COMPLETE ? INVISIBLE : VISIBLE);
    }
}
