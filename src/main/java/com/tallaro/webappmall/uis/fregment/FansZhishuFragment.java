/*
 * Shows a paged, pull-to-refresh list of a member's fans, with one instance per fan group selected
 * by the string passed to newInstance. The base refresh/load fragment calls loadData with a page
 * number, and each page asks the server for 20 entries using the stored session id and that group
 * value. The reply replaces the list on page 1 or extends it on later pages. FansListAdapter draws
 * each entry from the shared mItems list, showing name, creation date, level, a round avatar and a
 * badge whose visibility depends on isOk.
 */
package com.tallaro.webappmall.uis.fregment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.FansEntity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import net.arvin.afbaselibrary.uis.fragments.BaseRefreshLoadFragment;
import net.arvin.afbaselibrary.utils.AFGlideUtil;

import okhttp3.Call;

//粉丝 直属 间属共用模板
public class FansZhishuFragment extends BaseRefreshLoadFragment<FansEntity.DataBean.ListBean> {

    /**
     * Group value taken from the "FANS" argument and sent as the mem parameter on every page
     * request.
     */
    private String low;
    private FansEntity fansEntity;

    public static FansZhishuFragment newInstance(String low) {
        FansZhishuFragment fragment = new FansZhishuFragment();
        Bundle args = new Bundle();
        args.putString("FANS",low);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built by newInstance, so a fragment
        // made with the bare constructor would fail here.
        low =  getArguments().getString("FANS");
    }

    public static class FansListAdapter extends BaseQuickAdapter<FansEntity.DataBean.ListBean, BaseViewHolder> {

        FansListAdapter(@Nullable List<FansEntity.DataBean.ListBean> data) {
            super(R.layout.item_movie, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FansEntity.DataBean.ListBean item) {
            helper.setText(R.id.fans_nick,item.getName());
            helper.setText(R.id.fans_time,item.getCreateDate());
            helper.setText(R.id.fas_leavel,item.getLevelName());
            // 头像
            ImageView imageView = (ImageView) helper.getView(R.id.img_article);
            AFGlideUtil.loadCircleImg(item.getHeadUrl(),imageView);
            ImageView img_hege = (ImageView) helper.getView(R.id.fens_hege);
            // Any isOk other than "0" shows the fens_hege badge. The else branch hides it again,
            // so a recycled row does not keep the badge from an earlier item.
            if(!item.getIsOk().equals("0")) {
                img_hege.setVisibility(View.VISIBLE);
            }else{
                img_hege.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected BaseQuickAdapter<FansEntity.DataBean.ListBean, BaseViewHolder> getAdapter() {
        // The adapter is handed mItems itself, so the clear and addAll in loadData change what the
        // list shows.
        return new FansListAdapter(mItems);
    }

    @Override
    protected void loadData(final int page) {
        ViseLog.d("粉丝 页面 ："+page);
        OkHttpUtils
                .post()
                .url("https://shop.example/a/mobile/fanteam")
                .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                .addParams("mem",low)
                .addParams("pageNo",String.valueOf(page))
                .addParams("pageSize","20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.d("直属粉丝 ："+e.getMessage());
                        refreshLoadComplete(false,false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("直属粉丝 ："+response);
                        Gson gson = new Gson();
                        fansEntity = gson.fromJson(response,FansEntity.class);
                        // A reply with another code (e.g. an expired session) has no data: its
                        // message is shown and the refresh or load ends, as FansActivity does.
                        if (!fansEntity.getCode().equals("200")) {
                            PrompUtils.showShortToast(fansEntity.getMsg());
                            refreshLoadComplete(false, false);
                            return;
                        }

                        // Page 1 means a refresh, so earlier rows are dropped, and later pages
                        // append; for example, page 2 adds up to 20 more rows after the first 20.
                        if(page == 1){
                            mItems.clear();
                        }
                        mItems.addAll(fansEntity.getData().getList());
                        // The first flag comes from isSuccess on the returned page, and the second
                        // marks the request as answered, whereas onError passes false for both.
                        refreshLoadComplete(isSuccess(fansEntity.getData().getList()), true);
                    }
                });

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Starts a refresh as soon as the views are ready, so the first page loads without any
        // user gesture.
        autoRefresh();
    }

    @Override
    protected int getContentView() {
        return R.layout.template_layout_refresh_load;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Clicks on child views in a row are accepted and ignored.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
