/*
 * Lists official announcements on top of a base refresh-and-load activity. The base class calls
 * loadData with a page number, and this class posts the session id to the gonggao endpoint. It
 * checks the reply's code and then appends the parsed announcements to the shared mItems list that
 * the adapter shows. Tapping any row opens WebViewActivity on one fixed page. The nested adapter
 * renders each announcement's image, time, description and title.
 */
package com.tallaro.webappmall.uis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.GonggaoEntity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.arvin.afbaselibrary.uis.activities.BaseRefreshLoadActivity;
import net.arvin.afbaselibrary.utils.AFGlideUtil;

import okhttp3.Call;

public class GongGaoActivity extends BaseRefreshLoadActivity<GonggaoEntity.DataBean> {

    @Override
    protected int getContentView() {
        return R.layout.activity_gong_gao;
    }

    @Override
    protected String getTitleText() {
        return "官方公告";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Starts a refresh as soon as the views are ready, so the list loads without user action.
        autoRefresh();
    }

    @Override
    protected BaseQuickAdapter<GonggaoEntity.DataBean, BaseViewHolder> getAdapter() {
        return new GonggaoListAdapter(mItems);
    }

    @Override
    protected void loadData(final int page) {

        // Only the session id is sent, so each page request is the same; page only decides whether
        // the old items are cleared.
        Map<String, String> params = new HashMap<>();
        params.put("jeesite.session.id", Preference.getStringValue("session_id"));

        OkHttpUtils.post()
                .url("https://mall.example/a/mobile/gonggao")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PrompUtils.showShortToast(e.getMessage());
                        refreshLoadComplete(false, false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("关公 公告 " + response);

                        // The reply is parsed twice: first as BaseEntity to read the code, then as
                        // GonggaoEntity only when the code is "200".
                        BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        if (baseEntity.getCode().equals("200")) {
                            GonggaoEntity gonggaoEntity = new Gson().fromJson(response, GonggaoEntity.class);
                            // Page 1 is a refresh, so earlier items are dropped before the new
                            // ones are added; later pages append.
                            if (page == 1) {
                                mItems.clear();
                            }
                            mItems.addAll(gonggaoEntity.getData());

                            // The load-more flag passed is always false, whether or not the list
                            // got new items.
                            refreshLoadComplete(isSuccess(mItems), false);
                        } else {
                            PrompUtils.showShortToast(baseEntity.getMsg());
                            refreshLoadComplete(false, false);
                        }
                    }
                });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        // The URL is fixed, so every row opens the same page regardless of position.
        bundle.putSerializable("SELF_URL","https://mall.example/f/front/homePage/superbt");
        intent.putExtras(bundle);
        intent.setClass(this,WebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public static class GonggaoListAdapter extends BaseQuickAdapter<GonggaoEntity.DataBean, BaseViewHolder> {

        GonggaoListAdapter(@Nullable List<GonggaoEntity.DataBean> data) {
            super(R.layout.item_gonggao, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GonggaoEntity.DataBean item) {
            ImageView imageView = helper.getView(R.id.gonggao_img);
            // Image paths from the server are joined onto the site's host, which means getImageUrl
            // must return a path starting with "/".
            AFGlideUtil.loadImage("https://mall.example" + item.getImageUrl(), imageView);
            helper.setText(R.id.gonggao_time, item.getCreateTime());
            helper.setText(R.id.gonggao_wenan, item.getAlertDesc());
            helper.setText(R.id.gonggao_title, item.getTitle());
        }
    }
}
