// Stand-in for afbaselibrary's BaseRefreshLoadFragment: shows mItems in a pull-to-refresh list that loads the next page at its end.
package net.arvin.afbaselibrary.uis.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.arvin.afbaselibrary.uis.RefreshLoadList;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshLoadFragment<T> extends Fragment
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    protected List<T> mItems = new ArrayList<>();
    protected RecyclerView.LayoutManager mLayoutManager;
    protected int mCurrPage = RefreshLoadList.FIRST_PAGE;
    private RefreshLoadList mList;

    protected abstract int getContentView();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    protected String getTitleText() {
        return null;
    }

    protected void loadData(int page) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getContentView(), container, false);
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(getActivity());
        }
        BaseQuickAdapter<T, BaseViewHolder> adapter = getAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        mList = new RefreshLoadList(root, mLayoutManager, adapter, new RefreshLoadList.Pager() {
            @Override
            public void loadData(int page) {
                BaseRefreshLoadFragment.this.loadData(page);
            }
        });
        initViews(savedInstanceState);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // frees mLayoutManager for the list of the next view
        mList.recyclerView.setLayoutManager(null);
    }

    protected Context getAFContext() {
        return getActivity();
    }

    protected void autoRefresh() {
        mList.refresh();
    }

    protected void refreshComplete() {
        mList.refreshLayout.setRefreshing(false);
    }

    protected void refreshLoadComplete(boolean success, boolean hasMore) {
        mList.complete(success, hasMore);
        mCurrPage = mList.currPage;
    }

    protected boolean isSuccess(List<T> list) {
        return list != null && !list.isEmpty();
    }
}
