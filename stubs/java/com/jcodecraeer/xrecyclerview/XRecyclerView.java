// Stand-in for XRecyclerView: a RecyclerView that wraps its adapter with a pull-to-refresh header row, added header rows and a load-more footer row.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = -2;
    private static final int TYPE_FOOTER = -3;
    private static final int TYPE_HEADER_FIRST = -4;
    private final ArrowRefreshHeader mRefreshHeader;
    private final LoadingMoreFooter mFootView;
    private final List<View> mHeaderViews = new ArrayList<>();
    /**
     * Each range event here becomes a full notifyDataSetChanged of the wrapper, so item animations
     * are lost; XRecyclerView forwards range events to the wrapper.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };
    private Adapter mAdapter;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private float mLastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        notifyWrapAdapter();
    }

    // Header and footer show text only, so the spinner styles have nothing to pick.
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        mRefreshHeader.setArrowImageResource(resId);
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return mRefreshHeader;
    }

    public LoadingMoreFooter getDefaultFootView() {
        return mFootView;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyWrapAdapter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerAdapterDataObserver(mObserver);
        mWrapAdapter = new WrapAdapter();
        super.setAdapter(mWrapAdapter);
    }

    public void refresh() {
        if (mPullRefreshEnabled && mLoadingListener != null) {
            mRefreshHeader.setState(ArrowRefreshHeader.REFRESHING);
            startRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        setNoMore(false);
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoadingMore = false;
        mFootView.setState(noMore ? LoadingMoreFooter.NOMORE : LoadingMoreFooter.COMPLETE);
    }

    private void startRefresh() {
        setNoMore(false);
        mLoadingListener.onRefresh();
    }

    private void notifyWrapAdapter() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Fires only when the footer row is exactly the last visible position, and the cast needs
        // a LinearLayoutManager or subclass; XRecyclerView also handles
        // StaggeredGridLayoutManager.
        if (state == SCROLL_STATE_IDLE && mWrapAdapter != null && mLoadingListener != null && mLoadingMoreEnabled
                && !mLoadingMore && !mNoMore && !mRefreshHeader.isRefreshing()
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == mWrapAdapter.getItemCount() - 1) {
            mLoadingMore = true;
            mFootView.setState(LoadingMoreFooter.LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                // the refresh header row is laid out only while the list is at its top
                if (mPullRefreshEnabled && mLoadingListener != null && mRefreshHeader.getParent() != null
                        && (deltaY > 0 || mRefreshHeader.getVisibleHeight() > 0)) {
                    mRefreshHeader.onMove(deltaY / 2);
                    if (mRefreshHeader.getVisibleHeight() > 0 && !mRefreshHeader.isRefreshing()) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (mPullRefreshEnabled && mLoadingListener != null && mRefreshHeader.release()) {
                    startRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * No span lookup here, so in a GridLayoutManager the refresh header, added headers and footer
     * fill one cell each; XRecyclerView's wrapper makes them span the whole row.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private int innerPosition(int position) {
            return position - 1 - mHeaderViews.size();
        }

        @Override
        public int getItemCount() {
            return 1 + mHeaderViews.size() + mAdapter.getItemCount() + (mLoadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int inner = innerPosition(position);
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (inner < 0) {
                return TYPE_HEADER_FIRST - (position - 1);
            }
            return inner < mAdapter.getItemCount() ? mAdapter.getItemViewType(inner) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = mRefreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = mFootView;
            } else if (viewType <= TYPE_HEADER_FIRST) {
                view = mHeaderViews.get(TYPE_HEADER_FIRST - viewType);
            } else {
                return mAdapter.onCreateViewHolder(parent, viewType);
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new ViewHolder(view) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int inner = innerPosition(position);
            if (inner >= 0 && inner < mAdapter.getItemCount()) {
                mAdapter.onBindViewHolder(holder, inner);
            }
        }
    }
}
