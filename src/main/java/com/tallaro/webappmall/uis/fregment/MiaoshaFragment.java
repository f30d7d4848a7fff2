/*
 * Shows a paged list of flash-sale products for one sale slot, each row counting down to the end
 * of its sale. The slot string arrives through newInstance's arguments, is read in onCreate and is
 * sent as seckillTime by loadData. loadData posts to the product endpoint and fills mItems, the
 * same list PinDaoAdapter draws its rows from. The adapter binds each row and keeps one
 * CountDownTimer per countdown view, and onDestroyView cancels them. A tapped item is stored as
 * JSON under the preference key xiangQing before DetailActivity opens with its sku id and link.
 */
package com.tallaro.webappmall.uis.fregment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.PinDaoEntity;
import com.tallaro.webappmall.uis.activity.DetailActivity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.arvin.afbaselibrary.uis.fragments.BaseRefreshLoadFragment;
import net.arvin.afbaselibrary.utils.AFGlideUtil;

import okhttp3.Call;

/**
 * function:  秒杀
 */
public class MiaoshaFragment extends BaseRefreshLoadFragment<PinDaoEntity.DataBean.ListBean> {


    /**
     * Key under which newInstance stores the sale slot and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";


    /**
     * The sale slot sent as seckillTime; it stays null when the fragment was given no arguments.
     */
    private String mParam1;

    private PinDaoAdapter adapter;

    public MiaoshaFragment() {
        // Required empty public constructor
    }


    /**
     * The slot travels in the arguments Bundle rather than a constructor parameter because Android
     * restores arguments when it recreates a fragment through the empty constructor.
     */
    public static MiaoshaFragment newInstance(String param) {
        MiaoshaFragment fragment = new MiaoshaFragment();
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
    protected int getContentView() {
        return R.layout.template_layout_refresh_load;
    }


    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Starts a refresh as soon as the views exist, so the first page loads without the user
        // pulling.
        autoRefresh();
    }


    @Override
    protected BaseQuickAdapter<PinDaoEntity.DataBean.ListBean, BaseViewHolder> getAdapter() {
        // The adapter is kept in a field so onDestroyView can reach it; it wraps mItems itself, so
        // what loadData puts into mItems is what the rows show.
        return adapter = new PinDaoAdapter(mItems);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The rows' countdowns end with the list; a view made again binds its rows and timers anew.
        adapter.cancelTimers();
    }

    public static class PinDaoAdapter extends BaseQuickAdapter<PinDaoEntity.DataBean.ListBean, BaseViewHolder> {
        /**
         * Holds only the timer made by the latest convert call; the per-row timers are tracked in
         * timers.
         */
        public CountDownTimer countDownTimer;

        /**
         * The running timer of each row, by its countdown view, so that a recycled row stops the
         * timer of the item it showed before.
         */
        private final Map<TextView, CountDownTimer> timers = new HashMap<>();

        /**
         * Stops each timer in the map; cancelling one that has already finished has no effect.
         */
        void cancelTimers() {
            for (CountDownTimer timer : timers.values()) {
                timer.cancel();
            }
        }

        PinDaoAdapter(@Nullable List<PinDaoEntity.DataBean.ListBean> data) {
            // Each row is inflated from item_home_type_recommend.
            super(R.layout.item_home_type_recommend, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PinDaoEntity.DataBean.ListBean item) {

            ImageView imageView = helper.getView(R.id.iv_home);
            AFGlideUtil.loadImage(item.getImageurl(), imageView);

            helper.setText(R.id.tv_title, item.getSkuName());
            // The label depends on the tab stored under tab_jd_tb: jingdong or taobao; for any
            // other value this call leaves tv_price as it was.
            if (Preference.getStringValue("tab_jd_tb").equals("jingdong")) {
                helper.setText(R.id.tv_price, "京东价：￥" + item.getPcPrice());
            } else if (Preference.getStringValue("tab_jd_tb").equals("taobao")) {
                helper.setText(R.id.tv_price, "淘宝价：￥" + item.getPcPrice());
            }
            helper.setText(R.id.tv_price_new, "内购价：￥" + item.getPrice());
            helper.setText(R.id.tv_count, item.getSaleNum() + "人已付款");

            // Commission is shown with two decimals, e.g. 3.5 becomes 推广赚￥3.50.
            helper.setText(R.id.tv_tuiguang, String.format("推广赚￥%.2f", item.getCommissionMoney()));
            // Taps on these two children go to onItemChildClick, which does nothing here.
            helper.addOnClickListener(R.id.tvWenan);
            helper.addOnClickListener(R.id.tvImg);


            final TextView shengji = helper.getView(R.id.shengji);
            // Rows are reused for other items, so this view may still own the previous item's
            // timer; cancelling it first keeps two timers from writing to one TextView.
            if (timers.containsKey(shengji)) {
                timers.get(shengji).cancel();
            }


                // endTime is in epoch milliseconds, the same scale as System.currentTimeMillis.
                long endTime =item.getSeckillEndTime();
                // miao is the time left from now until the end of the sale, in milliseconds; at
                // or below zero the timer goes straight to onFinish and shows "已结束".
                long miao = endTime - System.currentTimeMillis();


                countDownTimer = new CountDownTimer(miao, 1000) { //第一个参数是总时间，第二个参数是倒计时的间隔
                    @Override
                    public void onTick(long millisUntilFinished) {
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                        // Formatting the remaining milliseconds as a date in GMT makes HH:mm:ss
                        // read as a duration: 3,725,000 ms left becomes 01:02:05, where the local
                        // zone would add its offset.
                        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                        String hms = formatter.format(new Date(millisUntilFinished));
                        shengji.setText("还剩 " + hms + " 结束");

                    }

                    @Override
                    public void onFinish() {    //倒计时完成
                        shengji.setText("已结束");
                    }
                }.start();  //开始调用
                // Replaces any entry for this view, so the map holds one timer per countdown view.
                timers.put(shengji, countDownTimer);


        }
    }

    @Override
    protected void loadData(final int page) {
        // The refresh animation is stopped before the request goes out; the result is reported
        // later through refreshLoadComplete.
        refreshComplete(); //关闭加载动画

        final Map<String, String> map = new HashMap<>();
        map.put("type", "6");
        map.put("pageNo", String.valueOf(page));
        // Pages hold 20 items, and the page number from the base class goes straight into pageNo.
        map.put("pageSize", String.valueOf(20));
        map.put("seckillTime", mParam1);


        OkHttpUtils
                .post()
                .url("https://shop.example/f/newMobile/productsSpecialIndex")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    // On failure the list is left as it was; the load ends and the user is told.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLoadComplete(false, false);
                        PrompUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("参数 ：" + String.valueOf(map) + "秒杀频道商品 ：" + response);
                        Gson gson = new Gson();
                        PinDaoEntity pinDaoEntity = gson.fromJson(response, PinDaoEntity.class);

                        // A null list means nothing came back for this page: items already loaded
                        // stay, and the second argument is false.
                        if (pinDaoEntity.getData().getList() == null) {
                            PrompUtils.showShortToast("暂无产品哦~");
                            refreshLoadComplete(isSuccess(mItems), false);
                        } else {
                            // Page 1 replaces the list, as a refresh does; later pages append,
                            // e.g. page 2 adds items 21 to 40 after the first 20.
                            if (page == 1) {
                                mItems.clear();
                            }
                            mItems.addAll(pinDaoEntity.getData().getList());
                            refreshLoadComplete(isSuccess(mItems), true);


                        }

                    }
                });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mItems, the list the adapter shows.
        long skuId = mItems.get(position).getSkuId();
        String link = mItems.get(position).getLink();

        String jsonString = JSON.toJSONString(mItems.get(position));
        ViseLog.d("点击传递爆款（淘宝） ：" + jsonString);
        // The detail screen's item data is passed through this preference, not through the intent.
        Preference.setStringValue("xiangQing", jsonString);

        goToDetial(skuId, link);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }


    private void goToDetial(long skuId, String link) {

        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("skuID", skuId);
        intent.putExtra("Link", link);
        // The item is tagged jingdong whatever value tab_jd_tb holds.
        intent.putExtra("class_tab_jd_tb", "jingdong");
        startActivity(intent);

    }


}
