// Stand-in for afbaselibrary's BaseRefreshLoadActivity: shows mItems in a pull-to-refresh list that loads the next page at its end.
package net.arvin.afbaselibrary.uis.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.appcompat.R;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.arvin.afbaselibrary.uis.RefreshLoadList;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshLoadActivity<T> extends AppCompatActivity
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    protected List<T> mItems = new ArrayList<>();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the page under a title bar, as the library's base screens have (the app's theme has no action bar)
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        Toolbar titleBar = new Toolbar(new ContextThemeWrapper(this, R.style.ThemeOverlay_AppCompat_Dark_ActionBar));
        TypedValue primary = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        titleBar.setBackgroundColor(primary.data);
        page.addView(titleBar);
        getLayoutInflater().inflate(getContentView(), page);
        setContentView(page);
        setSupportActionBar(titleBar);
        setTitle(getTitleText());
        BaseQuickAdapter<T, BaseViewHolder> adapter = getAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        mList = new RefreshLoadList(findViewById(android.R.id.content), new LinearLayoutManager(this), adapter, new RefreshLoadList.Pager() {
            @Override
            public void loadData(int page) {
                BaseRefreshLoadActivity.this.loadData(page);
            }
        });
        initViews(savedInstanceState);
    }

    protected Context getAFContext() {
        return this;
    }

    protected void autoRefresh() {
        mList.refresh();
    }

    protected void refreshLoadComplete(boolean success, boolean hasMore) {
        mList.complete(success, hasMore);
    }

    protected boolean isSuccess(List<T> list) {
        return list != null && !list.isEmpty();
    }
}
