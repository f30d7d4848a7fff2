/*
 * Drives a home feed screen that shows a JD or Taobao product list, pages in more items on scroll,
 * and offers to convert links or codes found on the clipboard. The JD feed comes from
 * HomePresenter: presenter.start(HOME_TOP) answers through show(HomeTop), which rebuilds the
 * adapter and asks for the lower list, and that answer arrives in show(HomeBottom). Taobao data
 * instead comes from direct POSTs in getTaobaoData and getTaobaoDataYouPin. Both paths share page,
 * tabJDTB and the two item lists, and tabJDTB decides which path onLoadMore continues. After each
 * top load, alertShowStr reads the clipboard and opens a dialog that can call a conversion
 * endpoint and hand the result to Util.Clipboard.
 */
package com.tallaro.webappmall.uis.fregment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.BaseJxtEntity;
import com.tallaro.webappmall.entity.ZhuanLianTBEntity;
import com.tallaro.webappmall.uis.activity.SearchProductActivity;
import com.tallaro.webappmall.uis.adpater.HomeAdapter;
import com.tallaro.webappmall.uis.base.contract.HomeContract;
import com.tallaro.webappmall.uis.base.model.HomeBottom;
import com.tallaro.webappmall.uis.base.model.HomeTop;
import com.tallaro.webappmall.uis.base.present.HomePresenter;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.ToastUtil;
import com.tallaro.webappmall.utils.Util;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Acts as the presenter's view and as the adapter's click listener; only clicks at positions 6 and
 * 7 switch the platform the feed shows.
 */
public class YouXuanFragment extends Fragment implements HomeContract.View, HomeAdapter.OnItemClickListener {
    /**
     * Request kinds passed to presenter.start: HOME_TOP loads the upper feed, and HOME_BOTTOM
     * loads one page of the lower list, sent with page and pageSize.
     */
    private static final int HOME_TOP = 1;
    private static final int HOME_BOTTOM = 2;
    private static final int HOME_TOP_TB = 3;
    private Activity activity;
    private HomePresenter presenter;
    private HomeAdapter adapter;
    private Context context;
    /**
     * taobao_baopin and taobao_youpin start at 0 and are set only when getTabbaoTable's response
     * arrives; page is the 1-based page of the lower list.
     */
    private int taobao_baopin, taobao_youpin, page = 1, pageSize = 10;

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.backtop)
    ImageView ivTop;
    /**
     * listBeanListB holds the upper hot list and is replaced wholesale on each load; listBeanListY
     * accumulates the lower list across pages and is cleared on refresh and on each new top load.
     */
    private List<HomeTop.DataBean.ListBean> listBeanListB = new ArrayList<>();
    private List<HomeBottom.DataBean.ListBean> listBeanListY = new ArrayList<>();

    /**
     * Loading dialog opened by taobaoshouquan and closed by mHandler when message 1 arrives.
     */
    Dialog dialogload;
/**
 * Platform the lower list pages from, either "jingdong" or "taobao"; every place that sets it also
 * writes the same value to the tab_jd_tb preference.
 */
private String tabJDTB = "jingdong";

    /**
     * Message 1 is posted by taobaoshouquan with a 10000 ms delay. The dialog is closed right
     * after saveRelationId sends its request, not when that request's answer arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                saveRelationId();
                ViseLog.d("handler 保存 relationID " + Preference.getStringValue("relationId"));
                Util.closeDialog(dialogload);
            }
        }
    };
    /**
     * Once a first message arrives, each one calls countDown and posts another empty message a
     * second later, so it repeats every 1000 ms until its messages are removed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countDown();
            sendEmptyMessageDelayed(0, 1000);
        }
    };

    private void countDown() {


    }

    /**
     * Builds the fragment with an empty arguments Bundle; no argument is read back anywhere in
     * this class.
     */
    public static YouXuanFragment newInstance() {
        YouXuanFragment fragment = new YouXuanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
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
        ButterKnife.bind(this, view);
        // Resets the stored platform tab to JD on every view creation, matching tabJDTB's initial
        // value.
        Preference.setStringValue("tab_jd_tb","jingdong"); //默认京东
        activity = getActivity();
        // The application context serves toasts and the presenter, while the Activity is kept
        // separately because AlertDialog.Builder needs an Activity context.
        context = activity.getApplicationContext();
        // Runs asynchronously; a Taobao request made before its answer arrives sends favoritesId
        // as "0".
        getTabbaoTable();
        presenter = new HomePresenter();
        // The presenter receives this fragment as its view; every later start call goes through
        // this instance.
        presenter.init(this, context);
        return view;
    }

    /**
     * Posts for the favourites list and maps each entry by exact title: two titles set the fields
     * used by the Taobao feed requests, the others go to preferences. 热款 and 9.9专区 both write
     * TBBaoPinId, so whichever comes later in the list wins. Titles matched by none are skipped.
     */
    private void getTabbaoTable() {
        OkHttpUtils.post()
                .url("https://shop.mall.example/f/newMobile/getFavorites")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed favourites request leaves both ID fields at 0 and only shows
                        // the error.
                        PrompUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        ViseLog.v("淘宝商品库 列表返回 ：" + response);

                        BaseJxtEntity jxtEntity = new Gson().fromJson(response, BaseJxtEntity.class);
                        // Only code "200" is read; any other code shows the server message and
                        // leaves every ID unchanged.
                        if (jxtEntity.getCode().equals("200")) {
                            for (int i = 0; i < jxtEntity.getData().getData().size(); i++) {
                                if (jxtEntity.getData().getData().get(i).getFavorites_title().equals("爆品")) {
                                    taobao_baopin = jxtEntity.getData().getData().get(i).getFavorites_id();
                                } else if (jxtEntity.getData().getData().get(i).getFavorites_title().equals("优品")) {
                                    taobao_youpin = jxtEntity.getData().getData().get(i).getFavorites_id();
                                    ViseLog.d("淘宝爆品 ID：" + taobao_youpin);
                                } else if (jxtEntity.getData().getData().get(i).getFavorites_title().equals("热款")) {
                                    Preference.setStringValue("TBBaoPinId", String.valueOf(jxtEntity.getData().getData().get(i).getFavorites_id()));
                                } else if (jxtEntity.getData().getData().get(i).getFavorites_title().equals("9.9专区")) {
                                    Preference.setStringValue("TBBaoPinId", String.valueOf(jxtEntity.getData().getData().get(i).getFavorites_id()));
                                } else if (jxtEntity.getData().getData().get(i).getFavorites_title().equals("超级惠购")) {
                                    Preference.setStringValue("TAOBAOCJHG", String.valueOf(jxtEntity.getData().getData().get(i).getFavorites_id()));
                                } else if (jxtEntity.getData().getData().get(i).getFavorites_title().equals("大牌专区")) {
                                    Preference.setStringValue("TAOBAODPZQ", String.valueOf(jxtEntity.getData().getData().get(i).getFavorites_id()));
                                } else if (jxtEntity.getData().getData().get(i).getFavorites_title().equals("每日拼购")) {
                                    Preference.setStringValue("TAOBAOMRPG", String.valueOf(jxtEntity.getData().getData().get(i).getFavorites_id()));
                                } else if (jxtEntity.getData().getData().get(i).getFavorites_title().equals("高佣专区")) {
                                    Preference.setStringValue("TAOBAOGYZQ", String.valueOf(jxtEntity.getData().getData().get(i).getFavorites_id()));
                                }
                            }
                        } else {
                            PrompUtils.showShortToast(jxtEntity.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 matches the storage request from onCreate; one toast is shown per denied
        // permission, so two denials give two toasts.
        if (requestCode == 0) {
            for (int results : grantResults) {
                if (results == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "write_external_storage denied！", Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void initView() {
        getResources().getInteger(R.integer.grid_span_count);
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); //listview 样式
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // XRecyclerView's pull-to-refresh and end-of-list callbacks; their spinners are ended by
        // refreshComplete in the show, error and Taobao response paths.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh returns to the JD feed at page 1; the lower list is emptied now and
                // refilled once show(HomeTop) requests it again.
                Preference.setStringValue("tab_jd_tb","jingdong"); //默认京东
                tabJDTB = "jingdong";
                page = 1;
                if (listBeanListY != null) {
                    listBeanListY.clear();
                }
                presenter.start(HOME_TOP);
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request, so the first load-more after a top load
                // asks for page 2; networkError and error step it back if the request fails.
                page++;

                // tabJDTB selects the source for paging; it follows the platform the feed shows.
                if(tabJDTB.equals("jingdong")){
                    // JD pages go through the presenter and come back in show(HomeBottom); Taobao
                    // pages come back in getTaobaoDataYouPin's own callback.
                    presenter.start(HOME_BOTTOM, page, pageSize);
                }else if(tabJDTB.equals("taobao")){
                    getTaobaoDataYouPin(page);
                }else {
                    PrompUtils.showShortToast("京东淘宝标识有误"+tabJDTB);
                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visibility changes only when scrolling stops: with first visible position 3 the
                // button hides, with 4 or more it shows.
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItemPosition < 4) {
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
        // Starts the first feed load only after the layout manager and listeners are set, so the
        // answer has a configured list to fill.
        presenter.start(HOME_TOP);
    }

    /**
     * Rebuilds the whole screen from a top response: a new adapter replaces the old one, and both
     * lists are emptied, so earlier lower-list items are dropped.
     */
    @Override
    public void show(HomeTop data) {
        ViseLog.v("show1");
        if (listBeanListB != null) {
            listBeanListB.clear();
        }
        if (listBeanListY != null) {
            listBeanListY.clear();
        }
        //搜索框推荐热门赋值
        Preference.setStringValue("SearchHot", new Gson().toJson(data.getData().getSearchHotList()));

        recyclerView.refreshComplete();
        adapter = new HomeAdapter(context, activity);
        adapter.setLoopList(data.getCarousel());
        adapter.setScreeningList(data.getData().getScreeningList());
        // listBeanListB now refers to the response's own list, so later clear calls empty that
        // same list object.
        listBeanListB = data.getJdHotPro();
        adapter.setJDHotPro(listBeanListB);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // On the initial, refresh and tab-switch paths page has been set to 1 beforehand, so this
        // requests the first page.
        presenter.start(HOME_BOTTOM, page, pageSize);
        // The agreement dialog opens only for an isJdMentor value of 1, 2 or 3; values such as 0
        // or 4 skip it.
        if (data.getData().getIsJdMentor() > 0 && data.getData().getIsJdMentor() < 4) {
            alertJdXieYi();
        }


        // The clipboard check runs after every top load, including each refresh and each switch
        // back to JD.
        alertShowStr();

    }

    @Override
    public void show(HomeBottom data) {
        recyclerView.refreshComplete();
        if (data.getYoulistbeans().size() < 1) {
            recyclerView.setNoMore(true);
        }
        listBeanListY.addAll(data.getYoulistbeans());
        // The adapter receives the same accumulated list each time, and notifyDataSetChanged
        // redraws it whole.
        adapter.setJdYou(listBeanListY);
        ViseLog.v("优品 适配 list:" + listBeanListY);
        adapter.notifyDataSetChanged();
        if (Preference.getStringValue("relationId") == null || Preference.getStringValue("relationId").equals("0")) {
            ViseLog.d("用户还未进行淘宝授权");
        }
    }

    @Override
    public void networkError() {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 1) page--;
        // refreshComplete ends whichever spinner was running, refresh or load-more.
        recyclerView.refreshComplete();
        ToastUtil.showShortToast(context, R.string.toast_network_error);
    }

    /**
     * Also called by the Taobao requests for transport errors and non-200 codes. Page 1 is never
     * decremented, so a failed first load stays at 1; a failed page 3 leaves page at 2.
     */
    @Override
    public void error(String msg) {
        if (page > 1) page--;
        recyclerView.refreshComplete();
        ToastUtil.showShortToast(context, msg);
    }

    /**
     * Unlike error and networkError, leaves page unchanged.
     */
    @Override
    public void showFailed(String msg) {
        recyclerView.refreshComplete();
        ToastUtil.showShortToast(context, msg);
    }

    @Override
    public void loading() {

    }

    /**
     * Position 6 reloads the JD feed through the presenter, position 7 the Taobao feed through
     * direct requests; any other position does nothing.
     */
    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 6:
                Preference.setStringValue("tab_jd_tb","jingdong");
                page=1;
                tabJDTB = "jingdong";
                // The lower list is not cleared here; show(HomeTop) clears it when the answer
                // arrives.
                presenter.start(HOME_TOP);
                break;
            case 7://淘宝
                Preference.setStringValue("tab_jd_tb","taobao");
                tabJDTB = "taobao";
                page = 1;
                getTaobaoData();
                break;
        }
    }

    /**
     * Loads the Taobao upper list from the favourite in taobao_baopin, fixed at page 1 with 20
     * items, then chains into getTaobaoDataYouPin, so the two requests run one after the other.
     */
    private void getTaobaoData() {
        Map<String, String> map = new HashMap<>();
        map.put("favoritesId", String.valueOf(taobao_baopin));
        map.put("unid", "123");
        map.put("pageNo", "1");
        map.put("pageSize", "20");
        // The session id is added after the log line, so it does not appear in the logged map.
        ViseLog.d("获取淘宝初始 参数： " + map);
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        OkHttpUtils.post()
                .url("https://shop.mall.example/f/newMobile/getTBGoodPro")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.d("获取淘宝商品初始 返回 ： " + e.getMessage());
                        // error also steps page back, but page is 1 on this path, so it stays at
                        // 1.
                        error(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.v("获取淘宝商品初始 返回 ： " + response);

                        HomeTop entity = new Gson().fromJson(response, HomeTop.class);
                        // Another code than 200 (e.g. an expired session) has no data: it ends as
                        // a failure.
                        if (!entity.getCode().equals("200")) {
                            error(entity.getMsg());
                            return;
                        }
                        // The Taobao answer carries its list under getListX; copying it into the
                        // hot-list slot lets the same adapter setter show it.
                        entity.setJdHotPro(entity.getData().getListX());
                            // Both lists are emptied before replacement while the existing adapter
                            // is kept, so the Taobao items appear in the current layout.
                            if (listBeanListB != null) {
                                listBeanListB.clear();
                            }
                            if (listBeanListY != null) {
                                listBeanListY.clear();
                            }
                            listBeanListB = entity.getJdHotPro();
                            adapter.setJDHotPro(listBeanListB);
                            adapter.notifyDataSetChanged();
                            // Passes the page field, which onItemClick set to 1 just before
                            // calling getTaobaoData.
                            getTaobaoDataYouPin(page);
                    }
                });
    }

    /**
     * Fetches one lower-list page from the favourite in taobao_youpin. The parameter shadows the
     * page field: onLoadMore passes its incremented value, for example 2, and pageNo is sent as
     * "2"; pageSize is fixed at 10.
     */
    private void getTaobaoDataYouPin(int page) {
        final Map<String, String> map = new HashMap<>();
        map.put("favoritesId", String.valueOf(taobao_youpin));
        map.put("unid", "123");
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", "10");
        ViseLog.d("获取淘宝分页 参数： " + map);
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        OkHttpUtils.post()
                .url("https://shop.mall.example/f/newMobile/getTBGoodPro")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.d("获取淘宝商品 返回 ： " + e.getMessage());
                        error(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.v("获取淘宝商品分页 返回 ： " + response);
                        HomeBottom entityY = new Gson().fromJson(response, HomeBottom.class);
                        if (!entityY.getCode().equals("200")) {
                            error(entityY.getMsg());
                            return;
                        }
                        // In this answer the list sits under getDataX; copying it into
                        // youlistbeans lets the rest mirror show(HomeBottom).
                        entityY.setYoulistbeans(entityY.getDataX().getList());
                        recyclerView.refreshComplete();
                        if (entityY.getYoulistbeans().size() < 1) {
                            recyclerView.setNoMore(true);
                        }
                        listBeanListY.addAll(entityY.getYoulistbeans());
                        adapter.setJdYou(listBeanListY);
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Classifies the clipboard text, checked in this order: http with taobao goes to the Taobao
     * converter; http with jd or jingdong to the JD converter; any other http link asks which one
     * to use; text without http but with u.jd.com becomes a JD link; text matching the code
     * pattern goes to the Taobao converter; anything else is offered as a search. Empty text opens
     * nothing.
     */
    private void alertShowStr() {
        if (!Util.paste().equals("")) {
            if (Util.paste().contains("http")) {
                if (Util.paste().contains("taobao")) {
                    alterZhuanlian("taobao", "/f/newMobile/TbLinkChange", Util.paste());
                } else if (Util.paste().contains("jd") || Util.paste().contains("jingdong")) {
                    alterZhuanlian("jingdong", "/a/mobile/lijifxzl", Util.paste());
                } else {
                    alterZhuanlianno(Util.paste());
                }

            } else if (Util.paste().contains("u.jd.com")) {
                alterZhuanlian("jingdong", "/a/mobile/lijifxzl", Util.paste().replace("u.jd.com", "http://u.jd.com"));
            } else if (verifyTaoKouLing(Util.paste())) {
                alterZhuanlian("taobao", "/f/newMobile/TbLinkChange", Util.paste());
            } else {
                alterSousuo(Util.paste());
            }
        }
    }

    /**
     * Dialog for a link of unknown platform: the positive button converts it as JD, the neutral
     * one as Taobao, and the negative one only calls Util.clear. Each button calls Util.clear
     * before anything else.
     */
    private void alterZhuanlianno(final String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("识别到以下链接").setMessage(content).setPositiveButton("京东转链", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Util.clear();
                    netZhuanlian("jingdong", "/a/mobile/lijifxzl", content);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }).setNeutralButton("淘宝转链", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Util.clear();
                netZhuanlian("taobao", "/f/newMobile/TbLinkChange", content);
            }
        }).setNegativeButton("取消转链", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Util.clear();
            }
        });
        builder.create().show();
    }

    /**
     * type and urlStr pass unchanged to netZhuanlian, where the endpoint path is joined to the
     * shop host.
     */
    private void alterZhuanlian(final String type, final String urlStr, final String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("识别到以下链接").setMessage(content).setPositiveButton("立即转链", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Util.clear();
                    netZhuanlian(type, urlStr, content);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Util.clear();
            }
        });
        builder.create().show();
    }

    /**
     * Posts the text with the session and relation IDs, sending it under both content and link,
     * and toasts the server message whatever the code.
     */
    private void netZhuanlian(final String type, String urlStr, final String content) {
        final Map<String, String> map = new HashMap<>();
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("content", content);
        map.put("relationId", Preference.getStringValue("relationId"));
        map.put("link", content);

        OkHttpUtils.post()
                .url("https://shop.mall.example" + urlStr)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PrompUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("首页 转链 参数 ：" + content + " 返回" + response);
                        BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        PrompUtils.showShortToast(baseEntity.getMsg());
                        String text = "";
                        // Only a 200 answer is parsed again as ZhuanLianTBEntity and opens the
                        // result dialog; for any other code the toast is all the user sees.
                        if (baseEntity.getCode().equals("200")) {
                            ZhuanLianTBEntity tbEntity = new Gson().fromJson(response, ZhuanLianTBEntity.class);
                            // JD shows the converted link alone. For Taobao, a link input gets the
                            // new code on a line below it, while a code input has its matched code
                            // replaced in place by the new one.
                            if (type.equals("jingdong")) {
                                text = tbEntity.getData().getLink();
                            } else {
                                if (content.contains("http")) {
                                    text = content + "\n" + tbEntity.getData().getTpwd();
                                } else {
                                    text = content.replace(findVerifyTaoKouLing(content), tbEntity.getData().getTpwd());
                                    ViseLog.e("不开心啊：" + text);
                                }

                                // A returned code of "1" overrides both Taobao cases, showing the
                                // original text with the not-promoted note on the next line.
                                if (tbEntity.getData().getTpwd().equals("1")) {
                                    text = content + "\n商品未在推广中~";
                                }
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // text is assigned more than once, so this final copy is what the
                            // anonymous listener can capture.
                            final String finalText = text;
                            builder.setTitle("转链成功").setMessage(text).setPositiveButton("立即复制", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        Util.Clipboard(finalText);
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Util.clear();
                                }
                            });

                            builder.create().show();
                        }


                    }
                });
    }

    /**
     * Returns the first match of the code pattern: one mark from the opening class, then 8 to 12
     * word characters, then one mark from the closing class. For example ￥AbCdEfGh12￥ has 10 word
     * characters between two ￥ signs and is returned whole; without a match the literal notFind
     * comes back.
     */
    private String findVerifyTaoKouLing(String str) {
        String regex = "([\\($￥€₤₳¢¤฿฿₵₡₫ƒ₲₭£₥₦₱〒₮₩₴₪៛﷼₢M₰₯₠₣₧ƒ]\\w{8,12}[\\)$￥€₤₳¢¤฿฿₵₡₫ƒ₲₭£₥₦₱〒₮₩₴₪៛﷼₢M₰₯₠₣₧ƒ])";
        // 创建 Pattern 对象
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(str);
        // find searches anywhere in the string, so text around the code does not stop a match.
        if (m.find()) {
            System.out.println("match1: " + m.group());
            return m.group();
        } else return "notFind";

    }

    /**
     * The search button opens SearchProductActivity with the text under the key data; cancel only
     * clears.
     */
    private void alterSousuo(final String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("是否搜索以下内容").setMessage(content).setPositiveButton("搜索", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Util.clear();
                    Bundle bundle = new Bundle();
                    bundle.putString("data", content);
                    startActivity(SearchProductActivity.class, bundle);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Util.clear();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Overload that starts clazz with the bundle's extras; a null bundle starts it with none.
     */
    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Uses the same pattern as findVerifyTaoKouLing but reports only whether a match exists;
     * alertShowStr uses it to send text without http to the Taobao converter.
     */
    private Boolean verifyTaoKouLing(String str) {
        String regex = "([\\($￥€₤₳¢¤฿฿₵₡₫ƒ₲₭£₥₦₱〒₮₩₴₪៛﷼₢M₰₯₠₣₧ƒ]\\w{8,12}[\\)$￥€₤₳¢¤฿฿₵₡₫ƒ₲₭£₥₦₱〒₮₩₴₪៛﷼₢M₰₯₠₣₧ƒ])";
        // 创建 Pattern 对象
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(str);
        if (m.find()) {
            System.out.println("match1: " + m.group());
            return true;
        } else return false;

    }


    /**
     * Shows the agreement text loaded from the asset jddsxieyi and reports the choice: agree sends
     * type "1", refuse sends "0".
     */
    private void alertJdXieYi() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("同意京东导师协议").setMessage(Util.getFileFromAssets("jddsxieyi")).setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    netJdXieYi("1");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    netJdXieYi("0");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Posts the choice with the session id; the only result is a toast of the returned message,
     * and nothing is stored locally.
     */
    private void netJdXieYi(final String type) {
        final Map<String, String> map = new HashMap<>();
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("type", type);

        OkHttpUtils.post()
                .params(map)
                .url("https://shop.mall.example/f/newMobile/agreedOrRefused")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PrompUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        PrompUtils.showShortToast(baseEntity.getMsg());
                    }
                });

    }


    /**
     * Offers Taobao authorisation; only the positive button acts, and the null listener on the
     * other leaves it to just close the dialog.
     */
    private void alertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("小提示").setMessage("淘宝授权后购物更加方便哦~").setPositiveButton("立即授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    taobaoshouquan();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }).setNegativeButton("稍后授权", null);
        builder.create().show();


    }

    /**
     * Runs only while relationId is "0": signs in through AlibcLogin, then opens the Taobao OAuth
     * page with the stored userId as its state value and the shop's getSessionKey address as
     * redirect.
     */
    private void taobaoshouquan() {
        if (Preference.getStringValue("relationId").equals("0")) {
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            alibcLogin.showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {
                    ViseLog.i("获取淘宝用户信息: " + alibcLogin.getSession());
                    Toast.makeText(activity, "淘宝登录成功 ", Toast.LENGTH_LONG).show();
                    ViseLog.d("--获取淘宝用户信息", "获取淘宝用户信息: " + alibcLogin.getSession());
                    Gson gson;
                    gson = new Gson();
                    String s2 = gson.toJson(alibcLogin.getSession());
                    ViseLog.d("--获取淘宝用户信息", "获取淘宝用户信息: " + alibcLogin.getSession());

                    String userId = alibcLogin.getSession().openId;
                    ViseLog.d("--淘宝名称图片：", alibcLogin.getSession().nick + alibcLogin.getSession().avatarUrl);

                    AlibcShowParams alibcShowParams = new AlibcShowParams();
                    alibcShowParams.setOpenType(OpenType.Auto);
                    alibcShowParams.setClientType("taobao_scheme");
                    alibcShowParams.setBackUrl("alisdk://");
                    alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
                    AlibcTaokeParams taokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID",
                            "unionId", "subPid");

                    Map<String, String> exParams = new HashMap<>();
                    exParams.put("isv_code", "appisvcode");

                    AlibcTrade.openByUrl(getActivity(), "", "https://oauth.taobao.com/authorize?response_type=code&client_id=" +
                                    "YOUR_CLIENT_ID&redirect_uri=https://shop.mall.example/f/newMobile/getSessionKey&state=" + Preference.getStringValue("userId") + "&view=wap",
                            null, new WebViewClient(), new WebChromeClient(), alibcShowParams, taokeParams, exParams,
                            new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                    ViseLog.d("淘宝授权request success" + tradeResult.resultType);
                                    Toast.makeText(activity, " 淘宝授权成功 ~ ", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    //错误信息回调。
                                    ViseLog.e("淘宝授权", "code=" + code + ", msg=" + msg);
                                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                    if (code == -1) {
                                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    // The loading dialog and delayed message 1 are set up right after openByUrl is
                    // called, not from its callbacks, so the relation ID request follows ten
                    // seconds later whether or not authorisation has finished.
                    ViseLog.i("淘宝授权结束");
                    dialogload = Util.createLoadingDialog(getActivity(), "获取关系ID...");
                    mHandler.sendEmptyMessageDelayed(1, 10000);
                }

                @Override
                public void onFailure(int i, String s) {
                    Toast.makeText(activity, "请您进行淘宝授权后再进行操作", Toast.LENGTH_LONG).show();
                    ViseLog.i("淘宝授权登录失败信息=" + s);
                }
            });
        }
    }

    /**
     * Asks the server for the user's relation ID only while the stored one is missing or "0", and
     * stores the returned value on code 200; other codes and network errors leave it unchanged.
     */
    private void saveRelationId() {
        if (Preference.getStringValue("relationId") == null || Preference.getStringValue("relationId").equals("0")) {
            Map<String, String> map = new HashMap<>();
            map.put("jeesite.session.id", Preference.getStringValue("session_id"));
            map.put("id", Preference.getStringValue("userId"));
            OkHttpUtils.post()
                    .url("https://shop.mall.example/f/newMobile/getUserRelationId")
                    .params(map)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ViseLog.d("获取relationId" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ViseLog.d("详情获取relationId" + response);

                            BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                            if (baseEntity.getCode().equals("200")) {
                                // The body is parsed twice: once as BaseEntity for the code, then
                                // as BaseJxtEntity for the relation ID.
                                Preference.setStringValue("relationId", new Gson().fromJson(response, BaseJxtEntity.class).getData().getRelationId());
                            }

                        }
                    });
        }
    }

}
