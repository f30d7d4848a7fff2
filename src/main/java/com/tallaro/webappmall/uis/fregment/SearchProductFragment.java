/*
 * Searches a remote product catalogue and shows the results as a paged list with a sort header, a
 * copy-text action and an image share action. initData posts the search text, sort field,
 * direction and page to the server and fills mItems from the reply. Tapping a header tab changes
 * order and orderName and asks for a refresh, so later pages keep that sort. A row's image button
 * opens a bottom popup whose two buttons send the remembered imgUrl as an image through IWXAPI.
 * Its text button either copies the row's message or fetches text from a second endpoint.
 */
package com.tallaro.webappmall.uis.fregment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.DetailEntity;
import com.tallaro.webappmall.entity.SearchClassEntity;
import com.tallaro.webappmall.uis.activity.DetailActivity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.arvin.afbaselibrary.uis.fragments.BaseRefreshLoadFragment;
import net.arvin.afbaselibrary.utils.AFGlideUtil;

import okhttp3.Call;

public class SearchProductFragment extends BaseRefreshLoadFragment<SearchClassEntity.DataBean.ListBean> {

    /**
     * Search text from the arguments, sent as searchBody on every page request.
     */
    private String strsreach;
    private String order;
    private String orderName;
    /**
     * Direction toggle shared by the three sort tabs: 0 means the next tap on the current tab
     * gives desc, 1 means it gives asc.
     */
    private int selectd = 0;
    private View mView;
    private PopupWindow mPopupWindow;
    private ImageView share_person, share_circle;
    private IWXAPI api;
    /**
     * Built in shareWxImg's image callback and finished by choiceShareMode before sending, so both
     * must work on this same field.
     */
    SendMessageToWX.Req req = null;
    Bitmap share_bitmap = null;
    /**
     * Image address of the last row whose image button was tapped. The popup's share buttons read
     * it, so it must be set before either is pressed.
     */
    String imgUrl = "";
    /**
     * Passed on to DetailActivity under the key written in the trailing comment.
     */
    String tab ="";//class_tab_jd_tb;

    /**
     * Packs the four values into arguments under the same keys onCreate reads back, so the values
     * outlive fragment re-creation.
     */
    public static SearchProductFragment newInstance(String strs, String order, String orderNmae, String tab) {

        Bundle args = new Bundle();
        args.putString("strsreach", strs);
        args.putString("order", order);
        args.putString("orderName", orderNmae);
        args.putString("tab", tab);
        SearchProductFragment fragment = new SearchProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        strsreach = getArguments().getString("strsreach");
        order = getArguments().getString("order");
        orderName = getArguments().getString("orderName");
        tab = getArguments().getString("tab");

        // The API object is kept in api and used later by shareWxImg to send each request.
        api = WXAPIFactory.createWXAPI(getAFContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // InitPopWindow must run first, because InitView looks up the share buttons inside the
        // mView it inflates; the click listeners below need those buttons to exist.
        InitPopWindow();
        InitView();
        share_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both share buttons write this preference value before sending; the value is the
                // same for both and only sendMode differs.
                Preference.setStringValue("login", "WeiXinShare");
                shareWxImg("2", imgUrl);
            }
        });

        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Preference.setStringValue("login", "WeiXinShare");
                shareWxImg("1", imgUrl);
            }
        });
    }

    /**
     * Posts one page of results; page 1 means a fresh list and any other page appends. The request
     * always uses the current order and orderName fields, which the sort tabs change.
     */
    public void initData(final int page) {
        final Map<String, String> map = new HashMap<>();
        map.put("searchBody", strsreach);
        map.put("order", order);
        map.put("orderName", orderName);
        map.put("pageNo", String.valueOf(page));
        // The page size is fixed at 20 and is sent with each page number.
        map.put("pageSize", "20");
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        // the session id is kept out of the logged parameters
        final Map<String, String> loggedParams = new HashMap<>(map);
        loggedParams.remove("jeesite.session.id");

        ViseLog.d("搜索京东 参数 ： " + loggedParams.toString());
        OkHttpUtils.post().url("https://shop.mall.example/f/newMobile/searchProIndex").params(map).build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                ViseLog.d("京东搜索返回商品" + e.getMessage());
                refreshLoadComplete(false, false);
                PrompUtils.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                ViseLog.d("参数：" + String.valueOf(loggedParams) + "search京东搜索返回商品" + response);
                BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                // Only code "200" touches the list. Any other code leaves the items unchanged and
                // ends the refresh or load as failed.
                if (baseEntity.getCode().equals("200")) {

                    //成功
                    SearchClassEntity jdEsData = new Gson().fromJson(response, SearchClassEntity.class);
                    // Page 1 replaces the list. The chosen sort stays in order and orderName, so
                    // later pages are fetched in the same order.
                    if (page == 1) {
                        mItems.clear();
                    }
                    // The new page is appended after existing items. For example, page 2 with 20
                    // items makes a 40-item list after a 20-item page 1.
                    mItems.addAll(jdEsData.getData().getList());
                    refreshLoadComplete(isSuccess(jdEsData.getData().getList()), true);

                } else {
                    refreshLoadComplete(false, false);
                }
            }
        });
    }

    @Override
    protected BaseQuickAdapter<SearchClassEntity.DataBean.ListBean, BaseViewHolder> getAdapter() {
        // Builds the list adapter and adds a header with three sort tabs: sales count, price and
        // commission.
        SClassListAdapter adapter = new SClassListAdapter(mItems);
        View view = View.inflate(getContext(), R.layout.item_tab_order, null);
        // setCompoundDrawables draws with each drawable's own bounds, so every icon gets bounds
        // from its minimum size first, or it would not show.
        final Drawable up = getActivity().getResources().getDrawable(R.drawable.paixu_up);
        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
        final Drawable down = getActivity().getResources().getDrawable(R.drawable.paixu_down);
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        final Drawable non = getActivity().getResources().getDrawable(R.drawable.paixu_no);
        non.setBounds(0, 0, non.getMinimumWidth(), non.getMinimumHeight());

        final TextView jd_xl = (TextView) view.findViewById(R.id.tab_xl);
        final TextView jd_price = (TextView) view.findViewById(R.id.tab_price);
        final TextView jd_yj = (TextView) view.findViewById(R.id.tab_yj);

        // selectd is shared by all three tabs and starts over when another tab is tapped, so each
        // tab's first tap gives desc. For example, tapping sales gives desc, then price gives desc.
        jd_xl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jd_price.setCompoundDrawables(null, null, non, null);
                jd_yj.setCompoundDrawables(null, null, non, null);
                // Comparing against the old orderName before overwriting it is what resets the
                // toggle when switching from another tab.
                if (!"inOrderCount30Days".equals(orderName)) selectd = 0;
                orderName = "inOrderCount30Days";
                if (selectd == 0) {
                    order = "desc";
                    selectd = 1;
                    jd_xl.setCompoundDrawables(null, null, up, null);
                } else {
                    order = "asc";
                    selectd = 0;
                    jd_xl.setCompoundDrawables(null, null, down, null);
                }
                // Each tab tap asks for a refresh, so the list is reloaded with the new order and
                // orderName.
                autoRefresh();
            }
        });

        jd_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jd_xl.setCompoundDrawables(null, null, non, null);
                jd_yj.setCompoundDrawables(null, null, non, null);
                if (!"price".equals(orderName)) selectd = 0;
                orderName = "price";
                if (selectd == 0) {
                    order = "desc";
                    selectd = 1;
                    jd_price.setCompoundDrawables(null, null, up, null);
                } else {
                    order = "asc";
                    selectd = 0;
                    jd_price.setCompoundDrawables(null, null, down, null);
                }
                autoRefresh();
            }
        });
        jd_yj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jd_xl.setCompoundDrawables(null, null, non, null);
                jd_price.setCompoundDrawables(null, null, non, null);
                if (!"commission".equals(orderName)) selectd = 0;
                orderName = "commission";
                if (selectd == 0) {
                    order = "desc";
                    selectd = 1;
                    jd_yj.setCompoundDrawables(null, null, up, null);
                } else {
                    order = "asc";
                    selectd = 0;
                    jd_yj.setCompoundDrawables(null, null, down, null);
                }
                autoRefresh();

            }
        });

        // The sort tabs are added as the first header, above all product rows.
        adapter.addHeaderView(view, 0);

        return adapter;
    }

    @Override
    protected void loadData(int page) {
        initData(page);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The first load starts as soon as the views are set up, with the sort given in the
        // arguments.
        autoRefresh();
    }

    @Override
    protected int getContentView() {
        return R.layout.template_layout_refresh_load;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The sku id and link are read from the tapped item and passed to the detail screen.
        long skuId = mItems.get(position).getSkuId();
        String link = mItems.get(position).getLink();

        String jsonString = JSON.toJSONString(mItems.get(position));
        ViseLog.d("点击传递爆款（淘宝） ："+jsonString);
        // The whole item is stored as JSON under this preference key before the detail screen
        // opens, so that screen can read it without a new request.
        Preference.setStringValue("xiangQing",jsonString);
        goToDetial(skuId, link);
    }

    private void goToDetial(long skuId, String link) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("skuID", skuId);
        intent.putExtra("Link", link);
        intent.putExtra("class_tab_jd_tb",tab);
        getActivity().startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // Only the two child views registered in SClassListAdapter.convert reach this method; any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.tvImg:

                ShowPopWindow();
                // The popup is toggled first and imgUrl is set after. This is fine because sharing
                // only happens on a later tap of a popup button.
                imgUrl = mItems.get(position).getImageurl();
                break;
            case R.id.tvWenan:
                ViseLog.d("京东搜索 复制文案 ："+ mItems.get(position).getMessage());
                ViseLog.d("");
                // A message that is non-empty and contains "http" or "u.jd.com" already holds a
                // link and is copied as it is. Any other message, including null or empty, is
                // fetched again through jingdongwenan. For example, a message of plain words with
                // no link goes to the server.
                if (mItems.get(position).getMessage()!=null && !mItems.get(position).getMessage().equals("")){
                    if (mItems.get(position).getMessage().contains("http") || mItems.get(position).getMessage().contains("u.jd.com")){
                        Clipboard(mItems.get(position).getMessage());
                        PrompUtils.showShortToast("已复制文案,快去分享吧~");
                    } else {
                        PrompUtils.showShortToast("正在生成文案~");
                        jingdongwenan(mItems.get(position).getSkuId(),mItems.get(position).getLink());
                    }
                } else {
                    PrompUtils.showShortToast("正在生成文案~");
                    jingdongwenan(mItems.get(position).getSkuId(),mItems.get(position).getLink());
                }
                break;
        }
    }
    /**
     * Asks the detail endpoint for share text for one sku and puts the result on the clipboard;
     * the link argument is not sent. A network error is only logged, so the user sees no further
     * message after the earlier toast.
     */
    private void jingdongwenan(long skuId,String link){
        OkHttpUtils.post().url("https://shop.mall.example/f/newMobile/codeDetail").addParams("jeesite.session.id",Preference.getStringValue("session_id")).
                addParams("skuId",String.valueOf(skuId)).addParams("type","0").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ViseLog.d("京东详情 "+e.getMessage());


            }

            @Override
            public void onResponse(String response, int id) {
                ViseLog.d("京东详情 "+ response);
                DetailEntity detailEntity = new Gson().fromJson(response,DetailEntity.class);

                // With code 200, empty text gives the product name, a newline and the link. Text
                // containing "http" is copied as it is. Other text gets a newline and a labelled
                // link added.
                if (detailEntity.getCode().equals("200")){
                    if (detailEntity.getData().getText()==null || detailEntity.getData().getText().equals("")){

                        Clipboard(detailEntity.getData().getProList().getSkuName()+"\n"+ detailEntity.getData().getJdLink());
                        PrompUtils.showShortToast("已复制文案,快去分享吧~");
                    } else {
                        if (detailEntity.getData().getText().contains("http")){
                            Clipboard(detailEntity.getData().getText());
                            PrompUtils.showShortToast("已复制文案,快去分享吧~");
                        } else {
                            Clipboard(detailEntity.getData().getText() +"\n链接："+detailEntity.getData().getJdLink());
                            PrompUtils.showShortToast("已复制文案,快去分享吧~");
                        }
                    }
                } else if (detailEntity.getCode().equals("301")){
                    PrompUtils.showShortToast("请先登录哦~");
                } else {
                    PrompUtils.showShortToast("商品详情"+detailEntity.getCode()+":"+detailEntity.getMsg());
                }
            }
        });
    }



    /**
     * Puts the text on the system clipboard as plain text, replacing what was there.
     */
    private void Clipboard(String s) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getAFContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", s);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    private void InitView() {
        share_person = (ImageView) mView.findViewById(R.id.btn_share_people);
        share_circle = (ImageView) mView.findViewById(R.id.btn_share_circle);
    }

    /**
     * Toggles the share popup: a second tap while it is showing closes it. Otherwise it opens at
     * the bottom of the window, raised 20 pixels.
     */
    private void ShowPopWindow() {
        if (mPopupWindow.isShowing())
            mPopupWindow.dismiss();
        else {
            mPopupWindow.setAnimationStyle(R.style.contextMenuAnim);
            mPopupWindow.showAtLocation(mView,
                    Gravity.BOTTOM, 0, 20);
        }
    }

    /**
     * A transparent oval used only as the popup background, which lets outside touches reach the
     * popup.
     */
    private Drawable getDrawable() {
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return oval;
    }

    /**
     * Builds the share popup once, full width and as tall as its content; ShowPopWindow reuses
     * this same instance.
     */
    private void InitPopWindow() {
        mView = getLayoutInflater().inflate(R.layout.popwindow_share, null);
        mView.setBackgroundColor(Color.WHITE);

        // 得到一个PopupWindow对象
        mPopupWindow = new PopupWindow(mView, android.app.ActionBar.LayoutParams.MATCH_PARENT,
                android.app.ActionBar.LayoutParams.WRAP_CONTENT);

        // 要为popWindow设置一个背景才有效
        mPopupWindow.setBackgroundDrawable(getDrawable());
        // With the background set above, a touch outside the popup closes it.
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * Loads the image as a bitmap with Glide and sends it only when loading succeeds. If loading
     * fails, nothing is sent and the user gets no message. The try block covers only starting the
     * load, not the later callback.
     */
    private void shareWxImg(final String sendMode, String url) {

        try {
            Glide.with(this)
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    GlideAnimation<? super Bitmap> animation) {
                            // The full bitmap is the shared image, and a 120 by 120 scaled copy
                            // becomes the thumbnail bytes.
                            WXImageObject imageObject = new WXImageObject(resource);
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imageObject;
                            Bitmap thumbBitmap = Bitmap.createScaledBitmap(resource, 120, 120, true);
                            msg.thumbData = Util.bmpToByteArray(thumbBitmap, true);
                            req = new SendMessageToWX.Req();
                            // The transaction is "img" followed by the current time in
                            // milliseconds, so each request gets a different label.
                            req.transaction = buildTransaction("img");
                            req.message = msg;
                            choiceShareMode(sendMode);
                            api.sendReq(req);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With a null type only the milliseconds are returned. For example, "img" gives "img" followed
     * by those digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Sets the scene on the field req, so it must run after req is built and before api.sendReq.
     * "1" gives timeline, "2" gives session and "3" gives favourites. Any other value falls back
     * to timeline.
     */
    private void choiceShareMode(String sendMode) {
        switch (sendMode) {
            case "1":
                req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
                break;

            case "2":
                req.scene = SendMessageToWX.Req.WXSceneSession;//分享给好友
                break;
            case "3":
                req.scene = SendMessageToWX.Req.WXSceneFavorite;//添加到微信收藏
                break;
            default:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
    }

    /**
     * Binds each result row. It is static, so it holds no link to the fragment, and clicks reach
     * the fragment through the registered child ids.
     */
    public static class SClassListAdapter extends BaseQuickAdapter<SearchClassEntity.DataBean.ListBean, BaseViewHolder> {

        SClassListAdapter(@Nullable List<SearchClassEntity.DataBean.ListBean> data) {
            super(R.layout.item_home_type_recommend, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchClassEntity.DataBean.ListBean item) {
            ImageView ivHome = helper.getView(R.id.iv_home);
            AFGlideUtil.loadImage(item.getImageurl(), ivHome);

            // The title is indented with two full-width spaces.
            helper.setText(R.id.tv_title, "　　" + item.getSkuName());
            helper.setText(R.id.tv_price,
                    "京东价：￥" + item.getWlPrice() );
            helper.setText(R.id.tv_price_new,
                    "内购价：￥" + item.getPrice());
            helper.setText(R.id.tv_count, "已售" + item.getSaleNum()+ "件");
            // The commission is shown with two decimals. For example, 3.5 becomes 3.50 after the
            // label.
            helper.setText(R.id.tv_tuiguang,
                    String.format("推广赚￥%.2f", Double.valueOf(item.getCommissionMoney())));

            helper.setText(R.id.shengji, "  "+item.getRemarksApp()+"  ");
            helper.setText(R.id.recomend_pingtai,"京东");
            // These registrations are what route taps on the text and image buttons to
            // onItemChildClick.
            helper.addOnClickListener(R.id.tvWenan);
            helper.addOnClickListener(R.id.tvImg);
        }
    }
}
