/*
 * Shows a paged, sortable product list for one category, loaded by POST, and lets each row's sales
 * text be copied or its image shared to WeChat. onCreate reads the arguments, builds the share
 * popup and then looks up the popup's buttons. getAdapter adds a header of three sort buttons; a
 * click sets orderName and order and calls autoRefresh, which reaches initData through loadData,
 * and the response fills mItems. A row's copy button follows a path chosen by tab, "jingdong" or
 * "taobao", and may call the server for the text. A row's image button stores imgUrl, which the
 * popup's buttons pass to shareWxImg.
 */
package com.tallaro.webappmall.uis.fregment;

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
import android.view.ViewGroup;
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
import com.tallaro.webappmall.entity.ZhuanLianTBEntity;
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

public class SearchClassFragment extends BaseRefreshLoadFragment<SearchClassEntity.DataBean.ListBean> {

    /**
     * Comes from the "OrderId" argument and is sent as srcCid in every list request.
     */
    private String orderId;

    /**
     * Comes from the "CId2" argument and is sent as srcCidId in every list request.
     */
    private String cId2;

    /**
     * Sent as index. It is empty until a sort header is clicked, then "1" or "2".
     */
    private String order = "";

    /**
     * Sent as flag: "" before any sort click, then "XL", "SHJ" or "YJ". The header listeners also
     * compare against it to tell whether the same button was clicked again.
     */
    private String orderName = "";

    /**
     * Passed through unchanged as the type parameter of the list request.
     */
    private String type;

    /**
     * Root of the share popup layout, inflated by InitPopWindow. InitView reads the share buttons
     * from it, and ShowPopWindow uses it as the anchor view.
     */
    private View mView;

    private ImageView share_person;

    private ImageView share_circle;

    private PopupWindow mPopupWindow;

    /**
     * One flag is shared by all three sort headers. At 0, the next click sends order "1" with the
     * up arrow; at 1, it sends "2" with the down arrow. A click flips it, and a click on another
     * header than the last starts it over from 0.
     */
    private int selectd = 0;

    /**
     * WeChat API handle created in onCreate. Every share is sent through it in onResourceReady.
     */
    private IWXAPI api;

    /**
     * The share request being built. onResourceReady assigns it before choiceShareMode sets its
     * scene, so choiceShareMode must not run earlier or it would dereference null.
     */
    SendMessageToWX.Req req = null;

    Bitmap share_bitmap = null;


    /**
     * Set by a row's tvImg click. The popup buttons share whatever it holds at tap time, which is
     * "" if no row has been chosen yet.
     */
    String imgUrl = "";


    /**
     * "jingdong" or "taobao" chooses the price label, the platform label and the copy path. Any
     * other value gets none of these. It is also passed on to the detail screen.
     */
    String tab = "";

    /**
     * Stores the four values under the keys onCreate reads back, so the keys in the two places
     * must match.
     */
    public static SearchClassFragment newInstance(String orderId, String cId2, String type, String tab) {
        SearchClassFragment fragment = new SearchClassFragment();
        Bundle args = new Bundle();
        args.putString("OrderId", orderId);
        args.putString("CId2", cId2);
        args.putString("Type", type);
        args.putString("tab_class", tab);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Order matters here. InitPopWindow must run before InitView, because InitView looks the
     * buttons up in mView, which InitPopWindow inflates. The listeners can only be attached once
     * those views exist. The fragment needs arguments, as set by newInstance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getArguments().getString("OrderId");
        cId2 = getArguments().getString("CId2");
        type = getArguments().getString("Type");
        tab = getArguments().getString("tab_class");

        api = WXAPIFactory.createWXAPI(getAFContext(), "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        InitPopWindow();

        InitView();
        share_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores "WeiXinShare" under "login" before sharing. Mode "2" maps to the
                // chat-session scene in choiceShareMode.
                Preference.setStringValue("login", "WeiXinShare");
                shareWxImg("2", imgUrl);
            }
        });

        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the other button, but mode "1" maps to the timeline scene.
                Preference.setStringValue("login", "WeiXinShare");
                shareWxImg("1", imgUrl);
            }
        });

    }


    /**
     * Builds the row adapter plus a header with three sort buttons that share one flag. The arrows
     * are given bounds from their minimum sizes because setCompoundDrawables draws a drawable at
     * its bounds, which would otherwise be empty.
     */
    @Override
    protected BaseQuickAdapter<SearchClassEntity.DataBean.ListBean, BaseViewHolder> getAdapter() {
        SClassListAdapter adapter = new SClassListAdapter(mItems, tab);
        View view = View.inflate(getContext(), R.layout.item_tab_order, null);
        final TextView sell = view.findViewById(R.id.tab_xl);
        final TextView price = view.findViewById(R.id.tab_price);
        final TextView yongjin = view.findViewById(R.id.tab_yj);

        final Drawable d1 = getActivity().getResources().getDrawable(R.drawable.paixu_up);
        d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
        final Drawable d2 = getActivity().getResources().getDrawable(R.drawable.paixu_down);
        d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
        final Drawable d3 = getActivity().getResources().getDrawable(R.drawable.paixu_no);
        d3.setBounds(0, 0, d3.getMinimumWidth(), d3.getMinimumHeight());

        sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other two headers go back to the neutral arrow, so only the clicked one
                // shows a direction.
                price.setCompoundDrawables(null, null, d3, null);
                yongjin.setCompoundDrawables(null, null, d3, null);
                // Example: clicking XL twice sends order "1" with the up arrow, then "2" with the
                // down arrow. A following click on price resets selectd because orderName differs,
                // so price starts at "1".
                if (!"XL".equals(orderName)) selectd = 0;
                orderName = "XL";
                if (selectd == 0) {
                    order = "1";
                    selectd = 1;
                    sell.setCompoundDrawables(null, null, d1, null);


                } else {
                    order = "2";
                    selectd = 0;
                    sell.setCompoundDrawables(null, null, d2, null);


                }
                // Reloads the list so the new flag and index take effect.
                autoRefresh();
            }
        });

        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sell.setCompoundDrawables(null, null, d3, null);
                yongjin.setCompoundDrawables(null, null, d3, null);
                // Same toggle as the sales header, under the name "SHJ".
                if (!"SHJ".equals(orderName)) selectd = 0;
                orderName = "SHJ";
                if (selectd == 0) {
                    order = "1";
                    selectd = 1;
                    price.setCompoundDrawables(null, null, d1, null);

                } else {
                    order = "2";
                    selectd = 0;
                    price.setCompoundDrawables(null, null, d2, null);
                }
                autoRefresh();
            }
        });
        yongjin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sell.setCompoundDrawables(null, null, d3, null);
                price.setCompoundDrawables(null, null, d3, null);
                // Same toggle again, under the name "YJ".
                if (!"YJ".equals(orderName)) selectd = 0;
                orderName = "YJ";
                if (selectd == 0) {
                    order = "1";
                    selectd = 1;
                    yongjin.setCompoundDrawables(null, null, d1, null);
                } else {
                    order = "2";
                    selectd = 0;
                    yongjin.setCompoundDrawables(null, null, d2, null);
                }
                autoRefresh();
            }
        });
        // Inserted at index 0 so the sort bar sits above every row.
        adapter.addHeaderView(view, 0);
        return adapter;
    }

    @Override
    protected void loadData(final int page) {
        initData(page);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        autoRefresh();
    }


    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected int getContentView() {
        return R.layout.template_layout_refresh_load;
    }


    /**
     * Stores the whole clicked row as fastjson text under "xiangQing", then opens the detail
     * screen with the row's skuId and link.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long skuId = mItems.get(position).getSkuId();
        String link = mItems.get(position).getLink();

        String xiangBean = JSON.toJSONString(mItems.get(position));
        ViseLog.d("点击传递爆款（淘宝） ：" + xiangBean);
        Preference.setStringValue("xiangQing", xiangBean);

        goToDetial(skuId, link);
    }

    private void goToDetial(long skuId, String link) {
        // Extras "skuID", "Link" and "class_tab_jd_tb" carry the sku, the link and the tab.
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("skuID", skuId);
        intent.putExtra("Link", link);
        intent.putExtra("class_tab_jd_tb", tab);
        getActivity().startActivity(intent);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.tvImg:
                // Toggles the popup and records the row's image. The URL is set before any share
                // button can be tapped.
                ShowPopWindow();
                imgUrl = mItems.get(position).getImageurl();
                break;

            case R.id.tvWenan:
                ViseLog.d("分类搜索 复制文案 ：" + mItems.get(position).getMessage());
                // Jingdong takes one of three cases. A null or empty message copies the name plus
                // the link. A message without "http" is regenerated by jingdongwenan. A message
                // containing "http" is copied as it is.
                if (tab.equals("jingdong")) {
                    if (mItems.get(position).getMessage() == null || mItems.get(position).getMessage().equals("")) {
                        Util.Clipboard(mItems.get(position).getSkuName() + "\n" + mItems.get(position).getLink());
                        PrompUtils.showShortToast("已复制文案,快去分享吧~");
                    } else {
                        if (!mItems.get(position).getMessage().contains("http")) {
                            PrompUtils.showShortToast("正在生成文案~");
                            jingdongwenan(mItems.get(position).getSkuId(), mItems.get(position).getLink());
                        } else {
                            Util.Clipboard(mItems.get(position).getMessage());
                            PrompUtils.showShortToast("已复制文案,快去分享吧~");
                        }
                    }
                } else if (tab.equals("taobao")) {
                    // A relationId of "0" stops the request and shows an authorization prompt
                    // instead.
                    if (Preference.getStringValue("relationId").equals("0")) {
                        PrompUtils.showShortToast("请先进行淘宝授权操作,浏览小兔任一淘宝商品即可");
                    } else {
                        PrompUtils.showShortToast("正在生成文案~");
                        taobaoWenan(mItems.get(position).getSkuName(), mItems.get(position).getLink(), mItems.get(position).getPrice(), mItems.get(position).getWlPrice());
                    }
                }
                break;


            default:
                break;
        }
    }


    /**
     * Static, so it holds no reference to the fragment; it binds each row from its item and the
     * tab it was given.
     */
    public static class SClassListAdapter extends BaseQuickAdapter<SearchClassEntity.DataBean.ListBean, BaseViewHolder> {
        String tab = "";

        SClassListAdapter(@Nullable List<SearchClassEntity.DataBean.ListBean> data, String tab) {
            super(R.layout.item_home_type_recommend, data);
            this.tab = tab;
        }

        @Override
        protected void convert(final BaseViewHolder holder, SearchClassEntity.DataBean.ListBean item) {
            ImageView iv_home = holder.getView(R.id.iv_home);
            AFGlideUtil.loadImage(item.getImageurl(), iv_home);
            // Two full-width spaces are prefixed to the title.
            holder.setText(R.id.tv_title, "　　" + item.getSkuName());
            if(tab.equals("jingdong")) {
                holder.setText(R.id.tv_price, "京东价：￥" + item.getPcPrice());
                holder.setText(R.id.recomend_pingtai, "京东");
            }else if(tab.equals("taobao")) {
                holder.setText(R.id.tv_price, "淘宝价：￥" + item.getWlPrice());
                holder.setText(R.id.recomend_pingtai, "淘宝");
            }
            holder.setText(R.id.tv_price_new, "内购价：￥" + item.getPrice());
            holder.setText(R.id.tv_count, "已 售" + item.getSaleNum() + "件");
            // The commission is shown with two decimals, e.g. 3.5 becomes "推广赚￥3.50".
            holder.setText(R.id.tv_tuiguang, String.format("推广赚￥%.2f", item.getCommissionMoney()));
            holder.setText(R.id.shengji, "  "+item.getRemarksApp()+"  ");

            // These registrations route taps on tvWenan and tvImg to onItemChildClick.
            holder.addOnClickListener(R.id.tvWenan);
            holder.addOnClickListener(R.id.tvImg);
        }
    }

    /**
     * Sends a page of 20 with the current sort. Before any header click, flag and index are both
     * "". After two clicks on price, flag is "SHJ" and index is "2".
     */
    public void initData(final int pageNo) {
        Map<String, String> map = new HashMap<>();
        map.put("srcCid", orderId);
        map.put("srcCidId", cId2);
        map.put("flag", orderName);
        map.put("index", order);
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", "20");
        map.put("type", type);
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));

        OkHttpUtils.post()
                .url("https://shop.example/f/newMobile/orderByPro")
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure ends the refresh or load as failed and toasts the exception
                // message.
                ViseLog.d("分类页搜索返回商品"+e.getMessage());
                refreshLoadComplete(false, false);
                PrompUtils.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // the session id is kept out of the log
                Map<String, String> logParams = new HashMap<>(map);
                logParams.remove("jeesite.session.id");
                ViseLog.d("参数："+logParams+"分类页搜索返回商品"+response);
                // Only code "200" reaches the list. Any other code leaves mItems unchanged and
                // ends the refresh or load as failed.
                String code = new Gson().fromJson(response, BaseEntity.class).getCode();
                if (code.equals("200")) {
                    SearchClassEntity searchClassEntity = new Gson().fromJson(response, SearchClassEntity.class);
                    // A first-page response clears the list. orderName and order are kept, so later
                    // pages are sent with the same flag and index.
                    if (pageNo == 1) {
                        mItems.clear();
                    }
                    mItems.addAll(searchClassEntity.getData().getList());
                    refreshLoadComplete(isSuccess(searchClassEntity.getData().getList()), true);
                } else {
                    refreshLoadComplete(false, false);
                }
            }
        });
    }


    /**
     * Asks codeDetail for this sku with type "0". On "200" it uses the same three cases as the row
     * message, applied to the returned text, with jdLink as the link. Code "301" asks the user to
     * log in; any other code toasts the code and msg.
     */
    private void jingdongwenan(long skuId, String link) {
        OkHttpUtils
                .post()
                .url("https://shop.example/f/newMobile/codeDetail")
                .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                .addParams("skuId", String.valueOf(skuId))
                .addParams("type", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.d("京东详情 " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("京东详情 " + response);
                        DetailEntity entity = new Gson().fromJson(response, DetailEntity.class);
                        if (entity.getCode().equals("200")) {
                            if (entity.getData().getText() == null || entity.getData().getText().equals("")) {
                                Util.Clipboard(entity.getData().getProList().getSkuName() + "\n" + entity.getData().getJdLink());
                                PrompUtils.showShortToast("已复制文案,快去分享吧~");
                            } else {
                                if (!entity.getData().getText().contains("http")) {
                                    // Text without a link gets "链接：" and the jdLink appended on a
                                    // new line.
                                    Util.Clipboard(entity.getData().getText() + "\n" + "链接：" + entity.getData().getJdLink());
                                    PrompUtils.showShortToast("已复制文案,快去分享吧~");
                                } else {
                                    Util.Clipboard(entity.getData().getText());
                                    PrompUtils.showShortToast("已复制文案,快去分享吧~");
                                }
                            }

                        } else if(entity.getCode().equals("301")){
                            PrompUtils.showShortToast("请先登录哦~");
                        }else {
                            PrompUtils.showShortToast("商品详情" + entity.getCode() + ":" + entity.getMsg());
                        }
                    }
                });
    }


    /**
     * The item link is sent as content together with relationId. On "200", the copied text is the
     * name, both prices and the returned tpwd. wlPrice is the 淘宝价 the row shows.
     */
    private void taobaoWenan(final String skuName, String link, final double price, final double wlPrice) {
        // Only runs when relationId is not "0", since onItemChildClick checks that first.
        Map<String, String> map = new HashMap<>();
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("content", link);
        map.put("relationId", Preference.getStringValue("relationId"));

        OkHttpUtils.post()
                .url("https://shop.example/f/newMobile/TbLinkChange")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // the session id is kept out of the log
                        Map<String, String> logParams = new HashMap<>(map);
                        logParams.remove("jeesite.session.id");
                        ViseLog.d("淘宝文案 需要转链 参数 ：" + logParams + " 返回" + response);
                        BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        if (baseEntity.getCode().equals("200")) {
                            ZhuanLianTBEntity entity = new Gson().fromJson(response, ZhuanLianTBEntity.class);
                            // Example: name A, wlPrice 99.0, price 59.0 and tpwd T copy as A, a
                            // dashed line, "淘宝价：99.0", "内购价：59.0", another dashed line, then T.
                            Util.Clipboard(skuName + "\n----------\n淘宝价："
                                    + wlPrice + "\n内购价：" + price + "\n----------\n" + entity.getData().getTpwd());
                            PrompUtils.showShortToast("已复制文案,快去分享吧~");
                        } else {
                            // Any code other than "200" toasts the server's msg.
                            PrompUtils.showShortToast(baseEntity.getMsg());
                        }
                    }
                });

    }


    /**
     * Reads the share buttons from mView, so it needs InitPopWindow to have run first.
     */
    private void InitView() {

        share_person = (ImageView) mView.findViewById(R.id.btn_share_people);
        share_circle = (ImageView) mView.findViewById(R.id.btn_share_circle);
    }

    /**
     * The image button toggles the popup. When opening, it is shown at the bottom of the screen
     * with a 20-pixel offset and the contextMenuAnim style.
     */
    private void ShowPopWindow() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.setAnimationStyle(R.style.contextMenuAnim);
            mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 20);
        }
    }

    /**
     * Builds a transparent oval to serve as the popup background.
     */
    private Drawable getDrawable() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return shapeDrawable;
    }

    private void InitPopWindow() {
        mView = getLayoutInflater().inflate(R.layout.popwindow_share, null);
        mView.setBackgroundColor(Color.WHITE);
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup gets a background so that, together with setOutsideTouchable, a touch outside
        // it can dismiss it.
        mPopupWindow.setBackgroundDrawable(getDrawable());
        mPopupWindow.setOutsideTouchable(true);
    }


    /**
     * Glide loads the image as a bitmap asynchronously, and only onResourceReady builds and sends
     * the request. A failed load sends nothing. Exceptions thrown while starting the load are
     * caught and printed.
     */
    private void shareWxImg(final String sendMode, String ImageUrl) {

        try {
            Glide.with(this).load(ImageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    WXImageObject imageObject = new WXImageObject(resource);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imageObject;
                    // The thumbnail is a 120×120 scaled copy, turned into bytes for thumbData.
                    Bitmap thbBmp = Bitmap.createScaledBitmap(resource, 120, 120, true);
                    msg.thumbData = Util.bmpToByteArray(thbBmp, true);  // 设置缩略图
                    req = new SendMessageToWX.Req();
                    // Gives each request a transaction string.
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

    private String buildTransaction(final String type) {

        // The result is the type followed by the current milliseconds, e.g. "img" plus the digits.
        // A null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void choiceShareMode(String sendMode) {
        // "1" gives timeline, "2" chat session and "3" favorites. Any other value falls back to
        // timeline. It writes into req, which must already be assigned.
        switch (sendMode) {
            case "1":
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case "2":
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case "3":
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
    }


}
