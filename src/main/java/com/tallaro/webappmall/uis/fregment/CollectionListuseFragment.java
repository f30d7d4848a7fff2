/*
 * Shows a fixed list of collected products passed in at creation, in a refresh-and-load list where
 * each row has a remove action. newInstance stores the list in the fragment arguments, and
 * onCreate reads it back into productLsitBean. loadData copies that held list into mItems, which
 * the adapter shares. Removing a row edits productLsitBean, reloads the view from it, and then
 * posts the deletion to the server, whose reply message is toasted.
 */
package com.tallaro.webappmall.uis.fregment;

import android.content.Context;
import android.os.Bundle;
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

/**
 * 使用领券功能 的 收藏列表
 */
public class CollectionListuseFragment extends BaseRefreshLoadFragment<CollectionEntity.DataBean.ProductLsitBean> {

    private static final String ARG_PARAM1 = "param1";
    private List<CollectionEntity.DataBean.ProductLsitBean> productLsitBean;
    private Context context = getAFContext();


    /**
     * pb must be an ArrayList of Parcelable items, because it is cast to ArrayList and stored with
     * putParcelableArrayList; another List type throws ClassCastException.
     */
    public static CollectionListuseFragment newInstance(List<CollectionEntity.DataBean.ProductLsitBean> pb) {
        ViseLog.d("fragment 收藏列表  00"+pb);
        CollectionListuseFragment fragment = new CollectionListuseFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, (ArrayList) pb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Fragment arguments survive re-creation, so the list is restored here rather than
            // from a field set in newInstance.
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
    protected void loadData(int pageNumber) {
        // Page 1 starts from an empty mItems, so a refresh replaces the rows instead of appending
        // to them. productLsitBean must have been set through newInstance, since addAll throws
        // NullPointerException on null.
        if (pageNumber == 1) mItems.clear();

        mItems.addAll(productLsitBean);
        ViseLog.d("loadData 个数 ："+mItems.size()+"page :"+pageNumber);

        refreshLoadComplete(isSuccess(mItems), false);

    }

    /**
     * Binds each item to item_collection. Only tv_remove is registered as a child-click target.
     */
    public static class CollectionListAdapter extends BaseQuickAdapter<CollectionEntity.DataBean.ProductLsitBean, BaseViewHolder> {
        CollectionListAdapter(@Nullable List<CollectionEntity.DataBean.ProductLsitBean> data) {
            super(R.layout.item_collection, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CollectionEntity.DataBean.ProductLsitBean item) {
            // Prices get a ￥ prefix and the discount a padded 券| label; a discount of 5 reads "
            // 券|5  ".
            AFGlideUtil.loadImage(item.getImageurl(), (ImageView) helper.getView(R.id.iv_home));
            helper.setText(R.id.tv_title,item.getSkuName());
            helper.setText(R.id.tv_new_price,"￥"+item.getWlPrice());
            helper.setText(R.id.tv_old_price,"￥"+item.getPrice());
            helper.setText(R.id.collection_quan,"  券|"+item.getDiscount()+"  ");
            // getCondition must not be null, since equals is called on it.
            if(item.getCondition().equals("0")){
                helper.setImageResource(R.id.collection_status,R.mipmap.affection);
            }else{
                helper.setImageResource(R.id.collection_status,R.mipmap.affection);
            }
            helper.addOnClickListener(R.id.tv_remove);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.tv_remove:
                // The skuId is read from mItems before the held list loses the entry.
                long skuId = mItems.get(position).getSkuId();
                // Removing by the same position relies on mItems holding one copy of the held list
                // in the same order, as loadData fills it on page 1. The refresh that follows
                // rebuilds mItems without the entry.
                productLsitBean.remove(position);
                autoRefresh();
                Map<String, String> params = new HashMap<>();
                params.put("jeesite.session.id", Preference.getStringValue("session_id"));
                params.put("skuId", String.valueOf(skuId));
                // The delete request carries the saved session id and the removed skuId. It is
                // sent after the local removal, so the row leaves the screen without waiting for
                // the reply.
                OkHttpUtils.post().url("https://shop.mall.example/f/newMobile/delCollect").params(params)
                        .build().execute(new StringCallback() {


                    @Override
                    public void onResponse(String response, int id) {
                        // The reply's message is toasted whatever its code; a body that is not
                        // JSON makes Gson throw.
                        BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        PrompUtils.showShortToast(baseEntity.getMsg());
                    }

                    // A failure is shown to the user.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PrompUtils.showShortToast(e.getMessage());
                    }
                });
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_collection_list_use;
    }

    @Override
    protected String getTitleText() {
        return null;
    }



}
