/*
 * Shows a list of collected products passed in through the fragment arguments, and lets the user
 * remove one from the collection on the server. newInstance stores the list in a Bundle, onCreate
 * reads it back into productLsitBean, and BaseRefreshLoadFragment then drives loading. initViews
 * starts a refresh, and loadData rebuilds mItems, the list the adapter shows, from
 * productLsitBean. Removing an entry takes it out of productLsitBean and refreshes, then sends the
 * delete request. Unlike CollectionListFragment, this list has no platform type, no row label for
 * it and no item tap into a detail screen, and it uses its own layout.
 */
package com.tallaro.webappmall.uis.fregment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.CollectionEntity;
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

public class CollectionListnouseFragment extends BaseRefreshLoadFragment<CollectionEntity.DataBean.ProductLsitBean> {
    private static final String ARG_PARAM1 = "param1";

    private List<CollectionEntity.DataBean.ProductLsitBean> productLsitBean;

    private Context context;

    public CollectionListnouseFragment() {
        context = getAFContext();
    }

    public static CollectionListnouseFragment newInstance(List<CollectionEntity.DataBean.ProductLsitBean> param1) {
        ViseLog.d("fragment 收藏列表  00"+param1);

        CollectionListnouseFragment fragment = new CollectionListnouseFragment();
        Bundle args = new Bundle();
        // param1 must be an ArrayList at runtime, or the cast throws ClassCastException.
        args.putParcelableArrayList(ARG_PARAM1, (ArrayList<? extends Parcelable>) param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productLsitBean = getArguments().getParcelableArrayList(ARG_PARAM1);

        }
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        autoRefresh();
        ViseLog.d("initViews ：啥时候的事 "+mItems.size());
    }

    @Override
    protected BaseQuickAdapter<CollectionEntity.DataBean.ProductLsitBean, BaseViewHolder> getAdapter() {
        return new CollectionListAdapter(mItems);
    }

    @Override
    protected void loadData(int page) {
        // Page 1 clears the rows, then every stored item is copied in again, so a refresh always
        // shows the current argument list.
        if (page == 1) {
            mItems.clear();
        }

        mItems.addAll(productLsitBean);
        ViseLog.d("loadData 个数 ："+mItems.size()+"page :"+page);

        refreshLoadComplete(isSuccess(mItems), false);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_collection_list_nouse;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        if (view.getId() == R.id.tv_remove) {
            // position indexes both lists because mItems is filled from productLsitBean in the
            // same order. skuId is read before the removal. The row disappears at once, and
            // neither callback brings it back.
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
                        // A network failure is shown in a toast.
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            PrompUtils.showShortToast(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            // The server's message is shown to the user whatever its content.
                            BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                            PrompUtils.showShortToast(baseEntity.getMsg());
                        }
                    });
        }

    }

    /**
     * Binds one item_collection row per product, with no platform label.
     */
    public static class CollectionListAdapter extends BaseQuickAdapter<CollectionEntity.DataBean.ProductLsitBean, BaseViewHolder> {

        CollectionListAdapter(@Nullable List<CollectionEntity.DataBean.ProductLsitBean> data) {
            super(R.layout.item_collection, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CollectionEntity.DataBean.ProductLsitBean item) {
            ImageView iv_collection = helper.getView(R.id.iv_home);
            AFGlideUtil.loadImage(item.getImageurl(), iv_collection);
            helper.setText(R.id.tv_title, item.getSkuName());

            // The new price here comes from wlPrice, and the old price is shown without
            // strike-through.
            helper.setText(R.id.tv_new_price, "￥" + item.getWlPrice());
            helper.setText(R.id.tv_old_price, "￥" + item.getPrice());
            helper.setText(R.id.collection_quan, "  券|" + item.getDiscount() + "  ");

            if (item.getCondition().equals("0")) {
                helper.setImageResource(R.id.collection_status, R.mipmap.affection);
            } else {
                helper.setImageResource(R.id.collection_status, R.mipmap.affection);
            }
            // Only tv_remove is registered here, the one onItemChildClick acts on.
            helper.addOnClickListener(R.id.tv_remove);

        }
    }


}
