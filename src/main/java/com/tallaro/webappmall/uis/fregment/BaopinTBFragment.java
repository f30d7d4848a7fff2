/*
 * Shows a two-column grid of one stored favorites list, fetched once in initViews. The request
 * carries the session id, the favorites id read from preferences, and a fixed first page of 20
 * items. The raw reply is logged, parsed with Gson and appended to mItems before completion is
 * reported to the base refresh/load fragment. Later refresh or page loads send no request. Tapping
 * a cell stores the item as JSON in preferences and opens DetailActivity with the sku id, the link
 * and this fragment's platform tag.
 */
package com.tallaro.webappmall.uis.fregment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaopinEntity;
import com.tallaro.webappmall.uis.activity.DetailActivity;
import com.tallaro.webappmall.utils.Preference;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.arvin.afbaselibrary.uis.fragments.BaseRefreshLoadFragment;
import net.arvin.afbaselibrary.utils.AFGlideUtil;

import okhttp3.Call;

public class BaopinTBFragment extends BaseRefreshLoadFragment<BaopinEntity.DataBean.ListBean> {

    /**
     * Bundle keys shared by newInstance and onCreate; the values read back are kept in mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private BaopinEntity baopinEntity;

    public BaopinTBFragment() {
    }

    public static BaopinTBFragment newInstance(String param1, String param2) {
        BaopinTBFragment fragment = new BaopinTBFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Created in onCreate so the two-span grid exists before the fragment's view is built.
        mLayoutManager = new GridLayoutManager(getAFContext(), 2);
    }

    @Override
    protected int getContentView() {
        return R.layout.template_layout_refresh_load;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Map<String, String> params = new HashMap<>();
        params.put("jeesite.session.id", Preference.getStringValue("session_id"));
        // Which list is fetched depends on the id stored under TBBaoPinId.
        params.put("favoritesId",Preference.getStringValue("TBBaoPinId"));
        params.put("unid","123");
        // Paging is fixed: only page 1 of 20 items is ever asked for, since loadData sends nothing
        // for later pages.
        params.put("pageNo",String.valueOf(1));
        params.put("pageSize","20");
        OkHttpUtils.post()
                .url("https://shop.example/f/newMobile/getTBGoodPro")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request leaves mItems unchanged and only marks the load as
                        // finished.
                        refreshLoadComplete(false,false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The whole response body is logged before parsing, which shows what Gson
                        // received if parsing fails.
                        ViseLog.d("淘宝  爆品  轮播点击 商品 + ："+ response);
                        baopinEntity  = new Gson().fromJson(response,BaopinEntity.class);
                        // New items go after any already present in mItems.
                        mItems.addAll(baopinEntity.getData().getList());
                        refreshLoadComplete(isSuccess(baopinEntity.getData().getList()), false);
                    }
                });
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected BaseQuickAdapter<BaopinEntity.DataBean.ListBean, BaseViewHolder> getAdapter() {
        return new BaojdListAdapter(mItems);
    }

    @Override
    protected void loadData(int page) {
        // No page triggers a request; the grid holds only the first 20 items from initViews.
        refreshComplete();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The sku id must be numeric, because it is parsed to a long for the detail intent.
        long sku = Long.parseLong(mItems.get(position).getSkuId());
        String link = mItems.get(position).getLink();
        String toJSONString = JSON.toJSONString(mItems.get(position));
        ViseLog.d("点击传递爆款（淘宝） ："+toJSONString);

        // The full item is passed through preferences under xiangQing, while the intent carries
        // only the sku id, the link and the tag.
        Preference.setStringValue("xiangQing",toJSONString);
        goToDetial(sku,link);

    }

    private void goToDetial(long skuId, String link) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("skuID", skuId);
        intent.putExtra("Link", link);
        // This platform tag differs from the one BaopinJDFragment sends under the same key, so the
        // detail screen can tell the two sources apart.
        intent.putExtra("class_tab_jd_tb","taobao");
        getActivity().startActivity(intent);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    public static class BaojdListAdapter extends BaseQuickAdapter<BaopinEntity.DataBean.ListBean, BaseViewHolder> {

        BaojdListAdapter(@Nullable List<BaopinEntity.DataBean.ListBean> data) {
            super(R.layout.item_baopin, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaopinEntity.DataBean.ListBean bean) {
            ImageView img = helper.getView(R.id.imgbaopin);
            // The image comes from getImageurl, a different getter from the one BaopinJDFragment's
            // adapter uses for its picture.
            AFGlideUtil.loadImage(bean.getImageurl(), img);
            helper.setText(R.id.tvbaopintitle, " \u3000\u3000 " +bean.getSkuName());// \u3000空格用于换两个字距
            // The platform label and price prefixes are constant text; only the image, name,
            // prices and commission vary per item.
            helper.setText(R.id.tvbppingtai,"淘宝");
            helper.setText(R.id.tvbaopinoldprice,"淘宝价：￥"+ bean.getPcPrice());
            helper.setText(R.id.tvbaopinnewprice,"内购价：￥"+ bean.getPrice());
            // The commission is parsed to a double and shown to two decimals with spaces on both
            // sides, so "3.5" appears as 3.50 between the padding.
            helper.setText(R.id.tvbaopinzhuan,String.format("  推广赚￥%.2f  ",Double.valueOf(bean.getCommissionMoney())));
        }
    }

}
