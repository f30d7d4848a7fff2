/*
 * Lists the flash-sale products of one sale slot in a plain ListView, loading a single page of up
 * to 20 when the view is created. The slot comes from newInstance's arguments; initProducts posts
 * it with the stored session id. On a non-empty reply it copies the items into productList and
 * sets a new MiaoshaListAdapter over that list. Taps read the same list, store the item as JSON
 * under xiangQing and open DetailActivity, and onDestroyView calls the current adapter's
 * cancelTimers.
 */
package com.tallaro.webappmall.uis.fregment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.PinDaoEntity;
import com.tallaro.webappmall.uis.activity.DetailActivity;
import com.tallaro.webappmall.uis.adpater.CountDownAdapter;
import com.tallaro.webappmall.uis.adpater.MiaoshaListAdapter;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * function:  秒杀频道里的商品
 */
public class MiaospdFragment extends Fragment {

    /**
     * Each successful response replaces what this list holds, so a view made again lists the slot
     * once. Click positions index into it.
     */
    private List<PinDaoEntity.DataBean.ListBean> productList = new ArrayList<>();
    private CountDownAdapter miaoshaAdapter;
    /**
     * Set in onCreateView; the request callbacks write to this view and to emptyView, so both must
     * be found before initProducts runs.
     */
    ListView mListView;
    TextView emptyView;

    /**
     * Key under which newInstance stores the slot and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * The sale slot sent as seckillTime; it stays null when no arguments were set.
     */
    private String mParam1;

    public MiaospdFragment() {
        // Required empty public constructor
    }


    public static MiaospdFragment newInstance(String param) {
        MiaospdFragment fragment = new MiaospdFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_miaospd, container,
                false);
        mListView = (ListView) view.findViewById(R.id.miaoshao_rv);
        emptyView = (TextView) view.findViewById(R.id.miaoshao_empty);
        // Called only after both views are found, since the reply sets the adapter and the empty
        // view's visibility.
        initProducts();
        mListView.setVerticalScrollBarEnabled(false);//隐藏系统滚动条
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes productList, which is the same list handed to the adapter.
                PinDaoEntity.DataBean.ListBean listBean = productList.get(i);
                ViseLog.d("秒杀 点击 ：" + listBean.getSkuName());
                long skuId = listBean.getSkuId();
                String link = listBean.getLink();
                String jsonString = JSON.toJSONString(listBean);
                ViseLog.d("点击传递爆款（淘宝） ：" + jsonString);
                Preference.setStringValue("xiangQing", jsonString);
                goToDetial(skuId, link);
            }
        });
        return view;
    }

    private void initProducts() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", "6");
        // Only page 1 is requested; this screen has no paging.
        map.put("pageNo", String.valueOf(1));
        map.put("pageSize", String.valueOf(20));
        map.put("seckillTime", mParam1);
        // The session id goes as a request parameter under this key, alongside the query.
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        // the session id stays out of the logs
        final Map<String, String> logParams = new HashMap<>(map);
        logParams.remove("jeesite.session.id");
        OkHttpUtils
                .post()
                .url("https://shop.example/f/newMobile/productsSpecialIndex")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception message is logged and shown.
                        ViseLog.d("参数 ：" + logParams + "秒杀频道商品 ：" + e.getMessage());
                        PrompUtils.showShortToast(e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("参数 ：" + logParams + "秒杀频道商品 ：" + response);
                        Gson gson = new Gson();
                        PinDaoEntity pinDaoEntity = gson.fromJson(response, PinDaoEntity.class);
                        // A null or empty list shows the empty view; productList and any adapter
                        // from an earlier reply stay as they were.
                        if (pinDaoEntity.getData().getList() == null || pinDaoEntity.getData().getList().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            // Clearing first keeps a second reply from appending a duplicate copy
                            // of the slot.
                            productList.clear();
                            productList.addAll(pinDaoEntity.getData().getList());
                            // Each response builds a new adapter over productList.
                            MiaoshaListAdapter miaoshaAdapter = new MiaoshaListAdapter(getActivity(),
                                    R.layout.item_recomend_miaosha, productList);
                            mListView.setAdapter(miaoshaAdapter);

                        }

                    }
                });


    }

    @Override
    public void onDestroyView() {
        // The existing cast expects the adapter set in onResponse, and the check skips it when no
        // reply has set one.
        super.onDestroyView();
        // the rows' countdowns stop with the list they write to; a new view starts its own
        if (mListView.getAdapter() != null) {
            ((MiaoshaListAdapter) mListView.getAdapter()).cancelTimers();
        }
    }

    private void goToDetial(long skuId, String link) {

        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("skuID", skuId);
        intent.putExtra("Link", link);
        intent.putExtra("class_tab_jd_tb", "jingdong");
        // The item is always tagged jingdong.
        startActivity(intent);

    }


}
