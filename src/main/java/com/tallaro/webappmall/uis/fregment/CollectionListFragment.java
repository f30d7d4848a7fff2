/*
 * Shows a list of collected products passed in through the fragment arguments, and lets the user
 * open one in DetailActivity or remove it from the collection on the server. newInstance stores
 * the list and a platform type in a Bundle, and onCreate reads them back into productLsitBean and
 * type. BaseRefreshLoadFragment drives loading: initViews starts a refresh, and loadData rebuilds
 * mItems, the list the adapter renders, from productLsitBean. So removing an entry means taking it
 * out of productLsitBean and refreshing. A type of "0" marks JD items and any other value marks
 * Taobao, both in the row label and in the extra sent to the detail screen.
 */
package com.tallaro.webappmall.uis.fregment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.CollectionEntity;
import com.tallaro.webappmall.uis.activity.DetailActivity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.arvin.afbaselibrary.uis.fragments.BaseRefreshLoadFragment;
import net.arvin.afbaselibrary.utils.AFGlideUtil;

import okhttp3.Call;

public class CollectionListFragment extends BaseRefreshLoadFragment<CollectionEntity.DataBean.ProductLsitBean> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private List<CollectionEntity.DataBean.ProductLsitBean> productLsitBean;
    private String type;
    private Context context;

    public CollectionListFragment() {
        context = getAFContext();
    }

    /**
     * param1 must be an ArrayList at runtime, or the cast throws ClassCastException.
     */
    public static CollectionListFragment newInstance( List<CollectionEntity.DataBean.ProductLsitBean> param1, String param2) {
        ViseLog.d("fragment 收藏列表  00"+param1);

        CollectionListFragment fragment = new CollectionListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, (ArrayList<? extends Parcelable>) param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productLsitBean = getArguments().getParcelableArrayList(ARG_PARAM1);
            // type falls back to "0", and so to JD, when no value was stored.
            type = getArguments().getString(ARG_PARAM2,"0");

        }
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        autoRefresh();
        ViseLog.d("initViews ：啥时候的事 "+mItems.size());
    }

    @Override
    protected BaseQuickAdapter<CollectionEntity.DataBean.ProductLsitBean, BaseViewHolder> getAdapter() {
        return new CollectionListAdapter(mItems, type);
    }

    @Override
    protected void loadData(int page) {
        // Page 1 clears the rows, then the whole argument list is copied in. For example, 3 stored
        // items give 3 rows after a refresh.
        if (page == 1) {
            mItems.clear();
        }

        mItems.addAll(productLsitBean);
        ViseLog.d("loadData 个数 ："+mItems.size()+"page :"+page);

        refreshLoadComplete(isSuccess(mItems), false);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_collection_list;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        ViseLog.d("收藏列表取消");
        // position indexes both lists because mItems is copied from productLsitBean in the same
        // order. skuId is read before the removal. The row leaves the screen at once, and the
        // server reply does not bring it back.
        if (view.getId() == R.id.tv_remove) {
            long skuId = mItems.get(position).getSkuId();
            productLsitBean.remove(position);
            autoRefresh();

            Map<String, String> params = new HashMap<>();
            // The request carries the saved session id and the removed item's skuId.
            params.put("jeesite.session.id", Preference.getStringValue("session_id"));
            params.put("skuId", String.valueOf(skuId));

            OkHttpUtils.post().url("https://shop.mall.example/f/newMobile/delCollect")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ViseLog.d("取消收藏失败："+e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            // The server's message is shown to the user whatever it says.
                            BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                            PrompUtils.showShortToast(baseEntity.getMsg());
                        }
                    });
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        long skuId = mItems.get(position).getSkuId();
        String link = mItems.get(position).getLink();
        // The whole item is stored as JSON under "xiangQing" in Preference before the detail
        // screen opens.
        String toJSONString = JSON.toJSONString(mItems.get(position));
        ViseLog.d("点击传递爆款（淘宝） ："+toJSONString);
        Preference.setStringValue("xiangQing",toJSONString);
        goToDetial(skuId, link);
    }

    private void goToDetial(long skuId, String link) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("skuID", skuId);
        intent.putExtra("Link", link);
        // This maps the platform code to the name DetailActivity receives: "0" gives "jingdong",
        // and anything else gives "taobao".
        if (type.equals("0")) {
            intent.putExtra("class_tab_jd_tb", "jingdong");
        } else {
            intent.putExtra("class_tab_jd_tb", "taobao");
        }
        getActivity().startActivity(intent);
    }

    /**
     * Binds one item_collection row per collected product. type picks the platform label, the same
     * way goToDetial picks the platform extra.
     */
    public static class CollectionListAdapter extends BaseQuickAdapter<CollectionEntity.DataBean.ProductLsitBean, BaseViewHolder> {
        String type;

        CollectionListAdapter(@Nullable List<CollectionEntity.DataBean.ProductLsitBean> data, String type) {
            super(R.layout.item_collection, data);
            this.type = type;
        }

        @Override
        protected void convert(BaseViewHolder helper, CollectionEntity.DataBean.ProductLsitBean item) {
            ImageView iv_collection = helper.getView(R.id.iv_home);
            AFGlideUtil.loadImage(item.getImageurl(), iv_collection);
            helper.setText(R.id.tv_title, "　　　" + item.getSkuName());

            if (type.equals("0")) {
                helper.setText(R.id.pingtai, "京东");
            } else {
                helper.setText(R.id.pingtai, "淘宝");
            }
            // The new price comes from pcPrice, and the old price is drawn struck through.
            helper.setText(R.id.tv_new_price, "￥" + item.getPcPrice());
            helper.setText(R.id.tv_old_price, "￥" + item.getPrice());
            TextView oldPriceView = helper.getView(R.id.tv_old_price);
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setText(R.id.collection_quan, "  券|" + item.getDiscount() + "  ");

            // Condition "0" shows the affection icon, and any other value shows status_shixiao.
            if (item.getCondition().equals("0")) {
                helper.setImageResource(R.id.collection_status, R.mipmap.affection);
            } else {
                helper.setImageResource(R.id.collection_status, R.mipmap.status_shixiao);
            }
            // This registers tv_remove so taps on it reach onItemChildClick with the row position.
            helper.addOnClickListener(R.id.tv_remove);

        }
    }


}
