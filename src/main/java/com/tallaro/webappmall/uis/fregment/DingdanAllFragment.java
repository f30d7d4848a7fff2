/*
 * Loads a paged list of orders from the server for one status filter and shows each order's
 * details, product image and status badge. newInstance stores two strings. FLAG is sent with every
 * request and decides whether the team name is shown, and DD picks the extra filter parameter in
 * loadData. Each reply is parsed with Gson, checked by refused and merged into mItems, which the
 * adapter shares. Tapping a row opens the product detail screen, and tapping the zero-income label
 * opens a bottom popup that dims the window until it is dismissed.
 */
package com.tallaro.webappmall.uis.fregment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.DingdanEntity;
import com.tallaro.webappmall.uis.activity.DetailActivity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.arvin.afbaselibrary.uis.fragments.BaseRefreshLoadFragment;
import net.arvin.afbaselibrary.utils.AFGlideUtil;

import okhttp3.Call;

public class DingdanAllFragment extends BaseRefreshLoadFragment<DingdanEntity.DataBean.ListBean> {


    /**
     * Sent as the flag parameter and given to the adapter, where "1" hides the team name. It must
     * not be null there, because the adapter calls equals on it.
     */
    String flag ;
    /**
     * Status selector read by loadData. "0" adds no filter, "1" adds validCodeReason=1, "2" adds
     * validCodeState=1, and any other value adds validCodeState=2.
     */
    private String  dd;
    /**
     * Holds the last parsed reply; each response overwrites it.
     */
    private DingdanEntity dingdanEntity ;

    /**
     * Rows asked for per page; for pageNumber 3 the request carries pageNo=3 and pageSize=10.
     */
    private int pageSize = 10;
    /**
     * Created on the first tap of a zero-income label and reused for every later tap, whatever the
     * row.
     */
    private PopupWindow popupBigPhoto;



    public static DingdanAllFragment newInstance(String type ,String dd) {

        DingdanAllFragment fragment = new DingdanAllFragment();
        Bundle args = new Bundle();
        args.putString("FLAG", type);
        args.putString("DD",dd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is not checked, so the fragment must come from newInstance. A null DD would
        // make the switch in loadData throw NullPointerException.
        flag = getArguments().getString("FLAG"); //         String type
        dd = getArguments().getString("DD");    // 订单状态
    }

    @Override
    protected BaseQuickAdapter<DingdanEntity.DataBean.ListBean, BaseViewHolder> getAdapter() {

        return new DingdanListAdapter(mItems,flag);
    }


    @Override
    protected void loadData(final int pageNumber) {

        ViseLog.d("订单状态 :"+dd+"  页码: "+pageNumber);
        // The four branches send the same request and differ only in the extra filter parameter;
        // their callbacks handle the reply the same way.
        switch (dd){
            case "0":
                OkHttpUtils.post().url("https://shop.mall.example/a/mobile/orderDetails").addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                        .addParams("flag",flag)
                        .addParams("pageNo",String.valueOf(pageNumber))
                        .addParams("pageSize",String.valueOf(pageSize))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or HTTP failure ends the refresh or load as failed and leaves
                        // mItems unchanged.
                        ViseLog.d("订单 ："+e.getMessage());
                        refreshLoadComplete(false, false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("参数 ："+flag+"订单 ："+response);

                        dingdanEntity = new Gson().fromJson(response, DingdanEntity.class);
                        if (refused(dingdanEntity)) return;
                        // Clearing waits until the reply has passed refused, so a refused page 1
                        // keeps the rows already shown. Page 1 replaces the list, and later pages
                        // append to it.
                        if (pageNumber == 1) mItems.clear();
                        // On a 200 reply getData and getList must be non-null, or this line
                        // throws.
                        mItems.addAll(dingdanEntity.getData().getList());
                        // Success is judged on the page just received, not on all of mItems.
                        refreshLoadComplete(isSuccess(dingdanEntity.getData().getList()), true);
                    }
                });
                break;
            case "1":
                OkHttpUtils.post().url("https://shop.mall.example/a/mobile/orderDetails").addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                        .addParams("flag",flag)
                        .addParams("pageNo",String.valueOf(pageNumber))
                        .addParams("pageSize",String.valueOf(pageSize))
                        .addParams("validCodeReason","1")
                        .build().execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.d("订单 ："+e.getMessage());
                        refreshLoadComplete(false, false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("订单 ："+response);

                        dingdanEntity = new Gson().fromJson(response, DingdanEntity.class);
                        if (refused(dingdanEntity)) return;
                        if (pageNumber == 1) mItems.clear();
                        mItems.addAll(dingdanEntity.getData().getList());
                        refreshLoadComplete(isSuccess(dingdanEntity.getData().getList()), true);
                    }
                });
                break;
            case "2":
                OkHttpUtils.post().url("https://shop.mall.example/a/mobile/orderDetails").addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                        .addParams("flag",flag)
                        .addParams("pageNo",String.valueOf(pageNumber))
                        .addParams("pageSize",String.valueOf(pageSize))
                        .addParams("validCodeState","1")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.d("订单 ："+e.getMessage());
                        refreshLoadComplete(false, false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("订单 ："+response);
                        dingdanEntity = new Gson().fromJson(response, DingdanEntity.class);
                        if (refused(dingdanEntity)) return;
                        if (pageNumber == 1) mItems.clear();
                        mItems.addAll(dingdanEntity.getData().getList());
                        refreshLoadComplete(isSuccess(dingdanEntity.getData().getList()), true);
                    }
                });
                break;
                default:
                    OkHttpUtils.post().url("https://shop.mall.example/a/mobile/orderDetails").addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                            .addParams("flag",flag)
                            .addParams("pageNo",String.valueOf(pageNumber))
                            .addParams("pageSize",String.valueOf(pageSize))
                            .addParams("validCodeState","2")
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ViseLog.d("订单 ："+e.getMessage());
                            refreshLoadComplete(false, false);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ViseLog.d("订单 ："+response);
                            dingdanEntity = new Gson().fromJson(response, DingdanEntity.class);
                            if (refused(dingdanEntity)) return;
                            if (pageNumber == 1) mItems.clear();
                            mItems.addAll(dingdanEntity.getData().getList());
                            refreshLoadComplete(isSuccess(dingdanEntity.getData().getList()), true);
                        }
                    });
                    break;

        }
    }

    /**
     * A reply with another code than 200 (e.g. an expired session) has no data: its message is shown
     * and the refresh or load ends as failed.
     */
    private boolean refused(DingdanEntity entity) {
        if (entity.getCode().equals("200")) return false;
        PrompUtils.showShortToast(entity.getMsg());
        refreshLoadComplete(false, false);
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.template_layout_refresh_load;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        autoRefresh();
    }

    /**
     * item 子类点击
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.dingdan_shouyi0:
                // The popup is built once. backgroundAlpha(0.5f) runs here and again when it is
                // shown, and the dismiss listener sets the alpha back to 1.
                if (popupBigPhoto == null) {
                    View popView = getLayoutInflater().inflate(R.layout.popwindow_yugushouyi, null);
                    // With the focus flag true and outside touches on, a tap outside closes the
                    // popup, which fires the dismiss listener.
                    popupBigPhoto = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupBigPhoto.setOutsideTouchable(true);
                    backgroundAlpha(0.5f);
                    popupBigPhoto.setOnDismissListener(new poponDismissListener());
                }
                // A tap while the popup is open closes it instead of showing it again.
                if (popupBigPhoto.isShowing()) {
                    popupBigPhoto.dismiss();
                } else {
                    // The popup is placed at the bottom of the tapped view's window.
                    popupBigPhoto.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    backgroundAlpha(0.5f);
                }
                break;
        }
    }

    /**
     * 控制背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha is set on the whole window of the hosting activity, so the fragment must be
        // attached; getActivity returns null otherwise.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);



    }
    /**
     * 弹框消失监听
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {//弹框消失时背景透明度增强
            backgroundAlpha(1f);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // A type of "0" opens the detail as jingdong, and any other value opens it as taobao.
        goToDetial(mItems.get(position).getSkuId(), mItems.get(position).getType().equals("0") ? "jingdong" : "taobao");

    }
    private void goToDetial(long skuId, String type) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        // skuId is put as a long extra and the source as a string extra.
        intent.putExtra("skuID", skuId);
        intent.putExtra("class_tab_jd_tb", type);
        getActivity().startActivity(intent);
    }
    public static class DingdanListAdapter extends BaseQuickAdapter<DingdanEntity.DataBean.ListBean,BaseViewHolder>{
        /**
         * Copied from the fragment's flag when the adapter is built and fixed for the adapter's
         * lifetime.
         */
        String typeTab = "";
        DingdanListAdapter(@Nullable List<DingdanEntity.DataBean.ListBean> data, String flag) {
            super(R.layout.item_dingdan_img, data);

            typeTab  = flag ;
        }

        @Override
        protected void convert(BaseViewHolder helper, DingdanEntity.DataBean.ListBean item) {
            // Registering the label on each bind routes its taps to onItemChildClick.
            helper.addOnClickListener(R.id.dingdan_shouyi0);
            helper.setText(R.id.dingdan_number, item.getId());
            helper.setText(R.id.dingdan_ifjiesuan, "-" + item.getValidCodeState());
            helper.setText(R.id.dingdan_ifyouxiao, "-" + item.getState());
            // Type "0" gets the jingdong badge, and any other value gets the taobao one.
            if (item.getType().equals("0")) {
                AFGlideUtil.loadImage(R.mipmap.bindjd, (ImageView) helper.getView(R.id.ddImg));
            } else {
                AFGlideUtil.loadImage(R.mipmap.bindtb, (ImageView) helper.getView(R.id.ddImg));
            }
            helper.setText(R.id.dingdan_skuName, item.getSkuName());
            helper.setText(R.id.dingdan_price, "￥" + item.getEstimateCosPrice());
            helper.setText(R.id.dingdan_time, item.getOrderEmt());

            TextView teasm = (TextView) helper.getView(R.id.dingdan_team);
            // typeTab is the same for every row, so all rows take one branch and a recycled row
            // never needs its visibility set back.
            if(typeTab.equals("1")){
                teasm.setVisibility(View.GONE);
            }else{
                helper.setText(R.id.dingdan_team, item.getWxName());
            }


//            Glide加载图片
            ImageView shop = (ImageView) helper.getView(R.id.shopImg);
            // The image is requested twice into the same view. The Glide request after this one,
            // with its placeholder and error images, is made last.
            AFGlideUtil.loadImage(item.getImgUrl(), shop);
            Glide.with(mContext).load(item.getImgUrl())
                    .asBitmap()
                    .placeholder(R.drawable.jxt108)
                    .error(R.mipmap.bindtb)
                    .into(shop);
            ViseLog.d("商品图片 "+item.getImgUrl());
            helper.setText(R.id.dingdan_shouyi, "￥" + item.getEstimateFeeSelf());

            TextView shouyiQian = (TextView)helper.getView(R.id.dingdan_shouyi0);
            // The label is shown only when the fee is exactly zero: 0.0 shows it and 0.01 hides
            // it. Both branches set visibility, so a recycled row keeps no earlier state.
            if(item.getEstimateFeeSelf()==0.0000){
                shouyiQian.setVisibility(View.VISIBLE);
            }else{
                shouyiQian.setVisibility(View.GONE);
            }

            ImageView states = (ImageView)helper.getView(R.id.dingdan_imgstate);
            // Status text picks the badge image. Values not listed clear it, so a recycled row
            // keeps no earlier order's badge, and a null status throws NullPointerException.
            switch (item.getValidCodeWxYy()){
                case "拆单":
                    AFGlideUtil.loadImage(R.mipmap.status_chaidan,states);
                    break;
                case "待付款":
                    AFGlideUtil.loadImage(R.mipmap.status_daifukuan,states);
                    break;
                case "违规":
                    AFGlideUtil.loadImage(R.mipmap.status_weigui,states);
                    break;
                case "乡推":
                    AFGlideUtil.loadImage(R.mipmap.status_xiangtui,states);
                    break;
                case "已付款":
                    AFGlideUtil.loadImage(R.mipmap.status_yifukuan,states);
                    break;
                case "已取消":
                    AFGlideUtil.loadImage(R.mipmap.status_yiquxiao,states);
                    break;
                case "已完成":
                    AFGlideUtil.loadImage(R.mipmap.status_yiwancheng,states);
                    break;
                case "赠品":
                    AFGlideUtil.loadImage(R.mipmap.status_zengpin,states);
                    break;
                default:
                    states.setImageDrawable(null);
                    break;
            }
        }
        /**
         * Turns a numeric timestamp string into yyyy-MM-dd HH:mm in the device's default time
         * zone. A 10-character value is taken as seconds and gets three zeros appended to become
         * milliseconds; values of other lengths are used as milliseconds as they are. Null input
         * throws NullPointerException and non-numeric input throws NumberFormatException.
         */
        String stampToDate(String s){
            String res;
            String origin = s;
            if(origin.length()==10){
                origin = origin+"000";
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long lt = new Long(origin);
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
            return res;
        }
    }
}
