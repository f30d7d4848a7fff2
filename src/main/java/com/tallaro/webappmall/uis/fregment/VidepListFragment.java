/*
 * Shows a two-column grid of video items and loads them page by page from a server path given when
 * the fragment is created. Each page is requested by POSTing the stored session id, user id and
 * page number to the fixed host plus that path. The reply is parsed first for its status code and
 * then, on code "200", as the full video list. Page 1 replaces the shared item list and later
 * pages append to it. Tapping an item opens VideoDouyinActivity with a page and position computed
 * from the tap.
 */
package com.tallaro.webappmall.uis.fregment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.VideoEntity;
import com.tallaro.webappmall.uis.activity.VideoDouyinActivity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.arvin.afbaselibrary.uis.fragments.BaseRefreshLoadFragment;
import net.arvin.afbaselibrary.utils.AFGlideUtil;

import okhttp3.Call;

public class VidepListFragment extends BaseRefreshLoadFragment<VideoEntity.DataBean.ListBean> {
    private VideoEntity videoEntity;
    private String jsonVideoList = "";
    private String url;

    /**
     * The path is stored under the key "FANS", and onCreate reads it back under the same key.
     */
    public static VidepListFragment newInstance(String url) {
        VidepListFragment videoFragment = new VidepListFragment();
        Bundle args = new Bundle();
        args.putString("FANS", url);
        videoFragment.setArguments(args);
        return videoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("FANS");
        // The grid shows two items per row.
        mLayoutManager = new GridLayoutManager(getAFContext(), 2);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        autoRefresh();
    }

    @Override
    protected int getContentView() {
        return R.layout.template_layout_refresh_load;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    public static class FansListAdapter extends BaseQuickAdapter<VideoEntity.DataBean.ListBean, BaseViewHolder> {
        FansListAdapter(@Nullable List<VideoEntity.DataBean.ListBean> data) {
            super(R.layout.item_video_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoEntity.DataBean.ListBean item) {
            helper.setText(R.id.video_name, item.getWxName());
            // Concatenating with "" passes a String, because an int given to setText would be
            // taken as a resource id.
            helper.setText(R.id.videoLike_count, item.getGiveCount() + "");
            helper.setText(R.id.video_title, item.getSkuName());
            // Relative image paths are resolved against the shop host
            if (!item.getImageurl().contains("http")) {
                AFGlideUtil.loadImage("http://mall.example" + item.getImageurl(), (ImageView) helper.getView(R.id.video_img));
            } else {
                AFGlideUtil.loadImage(item.getImageurl(), (ImageView) helper.getView(R.id.video_img));
            }
        }
    }

    @Override
    protected BaseQuickAdapter<VideoEntity.DataBean.ListBean, BaseViewHolder> getAdapter() {
        // The adapter is built on mItems itself, so the clears and appends in loadData are what
        // the grid displays.
        return new FansListAdapter(mItems);
    }

    @Override
    protected void loadData(final int page) {
        ViseLog.d("粉丝 页面 ：" + page + " " + Preference.getStringValue("userId"));
        Map<String, String> map = new HashMap<>();
        // The session id and user id come from Preference, and pageNo is the page number handed to
        // loadData.
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("pageNo", String.valueOf(page));
        map.put("userId", Preference.getStringValue("userId"));
        // Only this exact path gets the extra seq=0 parameter.
        if (url.equals("/f/newMobile/getVideoProductsByUserId")) {
            map.put("seq", "0");
        }
        OkHttpUtils.post()
                .url("https://mall.example" + url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.d("视频列表 ：" + e.getMessage());
                        // On a network error both completion flags are false, and the items
                        // already loaded stay as they are.
                        refreshLoadComplete(false, false);
                    }

                    @Override
                    public void onResponse(final String response, int id1) {
                        ViseLog.d("视频列表 ：" + response);
                        jsonVideoList = response;
                        BaseEntity baseEntity;
                        // The reply is parsed twice: first as BaseEntity just to read code and
                        // msg, then as VideoEntity only when the code is "200".
                        baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        if (baseEntity.getCode().equals("200")) {
                            videoEntity = new Gson().fromJson(response, VideoEntity.class);
                            // Page 1 replaces the list, so a refresh starts fresh, while higher
                            // pages are added after the existing items.
                            if (page == 1) {
                                mItems.clear();
                            }
                            mItems.addAll(videoEntity.getData().getList());
                            // The page just received is passed to isSuccess for the first flag. On
                            // a non-200 code both flags are false and msg is shown as a toast.
                            refreshLoadComplete(isSuccess(videoEntity.getData().getList()), true);
                        } else {
                            PrompUtils.showShortToast(baseEntity.getMsg());
                            refreshLoadComplete(false, false);
                        }
                    }
                });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Intent intent = new Intent();
        intent.setClass(getActivity(), VideoDouyinActivity.class);
        ViseLog.d("list抖音视频 页数page:" + mCurrPage + " 位置position:" + position);
        // The page assumes ten items per page, so position 23 gives 23/10 = 2, then page "3", and
        // position 9 gives page "1". Both values are sent as strings.
        intent.putExtra("videoListPage", String.valueOf((position / 10) + 1));
        intent.putExtra("videoListPostion", String.valueOf(position));
        // IfDianZan is "0" for the user-products path and "1" for any other path.
        if (url.equals("/f/newMobile/getVideoProductsByUserId")) {
            intent.putExtra("IfDianZan", "0");
        } else {
            intent.putExtra("IfDianZan", "1");
        }
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

}
