/*
 * Shows a vertical, paged list of category products and reloads it when the user pulls to refresh,
 * scrolls to the end, or picks a category, platform tab or sort order. The fragment is the view
 * side of a CategoryPresenter: onCreateView builds the presenter and hands it this fragment,
 * initView wires the list and sends the first request, and show and the error callbacks receive
 * the results. The fields cid, page, type_tabJDTB, flag and index make up the current query, and
 * listBeans collects every page returned for that query. While flag and index are both "init",
 * requests use the five-argument start and each response may reset cid and the filter list. Once a
 * sort is chosen, requests use the seven-argument start instead.
 */
package com.tallaro.webappmall.uis.fregment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.SlideEntity;
import com.tallaro.webappmall.uis.adpater.CategoryListAdapter;
import com.tallaro.webappmall.uis.base.contract.CategoryContract;
import com.tallaro.webappmall.uis.base.model.HomeBase;
import com.tallaro.webappmall.uis.base.present.CategoryPresenter;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.ToastUtil;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */
public class CategoryFragment extends Fragment implements CategoryContract.View, CategoryListAdapter.OnItemClickListener {
    private static final int HOME_TOP = 1;
    private static final int HOME_BOTTOM = 2;
    private Context context;
    private Activity activity;
    private CategoryPresenter presenter;
    private String type;

    /**
     * This is a 1-based page number sent as a string. onLoadMore raises it, every query change
     * resets it to 1, and networkError and error lower it again after a failure.
     */
    private int page = 1;
    private int pageSize = 10;
    private CategoryListAdapter adapter;
    private HomeBase footerItem = new HomeBase();

    private String cid = "0";//类目ID	Y
    private String type_tabJDTB = "0";//平台信息

    /**
     * flag and index hold the sort state, and "init" in both means no sort has been chosen.
     * onOrderClick replaces them, and only onRefresh sets them back to "init".
     */
    private String flag = "init";
    private String index = "init";

    private String order_cid = "0";//类目ID	Y

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.backtop)
    ImageView ivTop;
    /**
     * This holds all rows loaded so far for the current query. show appends to it, and each query
     * change clears it before page 1 is requested.
     */
    private List<SlideEntity.DataBean.ListBean> listBeans = new ArrayList<>();

    /**
     * type is passed unchanged into every presenter request. With the no-argument constructor it
     * stays null.
     */
    @SuppressLint("ValidFragment")
    public CategoryFragment(String type_j) {
        type = type_j;
    }

    public CategoryFragment() {
    }

    @Override
    public void loading() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 matches the request sent in onCreate. One toast appears for each denied
        // permission, so at most two.
        if (requestCode == 0) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "write_external_storage denied！", Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the storage that the update's download needs; onRequestPermissionsResult hears the answer.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_you_xuan, container, false);
        // This fills recyclerView and ivTop from the layout just inflated. initView relies on
        // both.
        ButterKnife.bind(this, view);

        activity = getActivity();
        // The application context is what the adapter and every toast in this class use.
        context = activity.getApplicationContext();

        presenter = new CategoryPresenter();

        // Any Throwable from init is logged and swallowed, so the inflated view is still returned.
        try {
            presenter.init(this, context);
        }catch (Throwable e){
            e.printStackTrace();
            ViseLog.e("分类页面报错："+e.getMessage());
        }

        return view;
    }


    @Override
    public void initView() {

        // The span count only goes into footerItem.
        int SPAN_COUNT = getResources().getInteger(R.integer.grid_span_count);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CategoryListAdapter(context, activity);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        footerItem.setType(HOME_TOP);
        footerItem.setSpanCount(SPAN_COUNT);

        // The first request uses page 1, cid "0", the initial platform and no sort.
        presenter.start(type, cid, String.valueOf(page),String.valueOf(pageSize), type_tabJDTB);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//下拉
                // A refresh empties the list and resets cid, page and the sort to their starting
                // values. Because flag and index are "init" again, the next show will take cid and
                // the filter list from the response.
                listBeans.clear();
                adapter.notifyDataSetChanged();

                cid = "0";

                page = 1;

                flag = "init";
                index = "init";

                presenter.start(type, cid, String.valueOf(page),String.valueOf(pageSize), type_tabJDTB);
            }

            @Override
            public void onLoadMore() {//滑动
                ViseLog.d("滑动页 onLoadMore ");
                // The next page keeps the current cid, platform and sort, all through loadPage.
                page++;

                loadPage();

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The back-to-top button is checked only when scrolling stops. For example, first
                // visible position 3 hides it and position 4 shows it.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int FirstPosition = layoutManager.findFirstVisibleItemPosition();//首条可见item的position
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
                    if (FirstPosition < 4) {
                        ivTop.setVisibility(View.GONE);
                    } else {
                        ivTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

    }

    @Override
    public void show(SlideEntity data) {

        // Only an unsorted response replaces the filter list and cid. After a refresh, cid "0"
        // becomes getCidId from the response, and later pages reuse that value.
        if (flag.equals("init") && index.equals("init")) {
            adapter.setScreeningCid2NameList(data.getData().getScreeningCid2NameList());
            this.cid = data.getData().getCidId();
        }

        ViseLog.d("滑动页 show - cid："+cid);

        // Each page is appended, and the adapter is given the whole accumulated list.
        listBeans.addAll(data.getData().getList());
        adapter.setList(listBeans);
        recyclerView.refreshComplete();
        // An empty page turns off further load-more and tells the user there is no more data.
        if (data.getData().getList().size() < 1) {
            recyclerView.setNoMore(true);
            PrompUtils.showShortToast("暂无更多数据了~");
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void networkError() {

        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 1) page--;
        recyclerView.refreshComplete();
        ToastUtil.showShortToast(context, R.string.toast_network_error);
    }

    @Override
    public void error(String err) {
        // This handles a failure the same way as networkError but shows the server's message.
        if (page > 1) page--;
        recyclerView.refreshComplete();
        ToastUtil.showShortToast(context, err);

    }

    @Override
    public void showFailed(String err) {
        // Unlike error, this leaves page as it is.
        recyclerView.refreshComplete();
        ToastUtil.showShortToast(context, err);

    }

    @Override
    public void onItemClick(String name, String cid) {
        // Choosing a category starts again at page 1 with the new cid. The platform and sort stay
        // as they were.
        listBeans.clear();
        page = 1;
        this.cid = cid;
        loadPage();

    }

    @Override
    public void onTypeClick(String tabJdTb) {

        // Switching platform keeps cid and the sort, and starts again at page 1.
        type_tabJDTB = tabJdTb;
        listBeans.clear();
        page = 1;

        loadPage();

    }

    // The page of cid on the chosen platform, sorted once a sort is chosen.
    private void loadPage() {
        if (flag.equals("init") && index.equals("init")) {
            presenter.start(type, cid, String.valueOf(page),String.valueOf(pageSize), type_tabJDTB);
        } else {
            presenter.start(type, cid, String.valueOf(page),String.valueOf(pageSize), type_tabJDTB, flag, index);
        }
    }

    @Override
    public void onOrderClick(String flag, String index) {
        // The sort is stored before the request. From now on, loadPage sends it with every request
        // and show stops replacing cid, until onRefresh clears it.
        this.flag = flag;
        this.index = index;
        listBeans.clear();
        page = 1;

        presenter.start(type, cid, String.valueOf(page),String.valueOf(pageSize), type_tabJDTB, this.flag, this.index);

    }

}
