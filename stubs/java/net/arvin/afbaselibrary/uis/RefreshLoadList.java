// Stand-in for afbaselibrary's list plumbing: runs refresh and paging on the SwipeRefreshLayout and RecyclerView of a page.
package net.arvin.afbaselibrary.uis;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RefreshLoadList extends RecyclerView.OnScrollListener {
    public interface Pager {
        void loadData(int page);
    }

    public static final int FIRST_PAGE = 1;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public int currPage = FIRST_PAGE;
    private final RecyclerView.Adapter<?> adapter;
    private final Pager pager;
    private int loadingPage = FIRST_PAGE;
    private boolean loading;
    private boolean hasMore;

    /** The page layout must hold a SwipeRefreshLayout and a RecyclerView; they are found by class. */
    public RefreshLoadList(View root, RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter<?> adapter, Pager pager) {
        this.adapter = adapter;
        this.pager = pager;
        refreshLayout = find(root, SwipeRefreshLayout.class);
        recyclerView = find(root, RecyclerView.class);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(FIRST_PAGE);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(this);
    }

    public void refresh() {
        refreshLayout.setRefreshing(true);
        load(FIRST_PAGE);
    }

    public void complete(boolean success, boolean more) {
        loading = false;
        refreshLayout.setRefreshing(false);
        if (success) {
            currPage = loadingPage;
        }
        hasMore = success && more;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (hasMore && !loading && !view.canScrollVertically(1)) {
            load(currPage + 1);
        }
    }

    private void load(int page) {
        loading = true;
        loadingPage = page;
        pager.loadData(page);
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
