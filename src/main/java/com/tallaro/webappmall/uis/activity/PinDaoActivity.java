/*
 * Shows a paged product list for one channel, chosen by the "PINGDAO_TYPE" intent extra. Each page
 * is posted to the server and merged into the base class's mItems list, which the adapter shows
 * under a banner header. Each row has two buttons. One copies share text, which comes from the
 * item's own message, from a product lookup (jingdongwenan) or from a Taobao link conversion
 * (taobaoWenan). The other stores the row's image URL and opens a popup whose buttons send that
 * image to WeChat. getAdapter, loadData and getTitleText all depend on type, which getContentView
 * reads from the intent.
 */
package com.tallaro.webappmall.uis.activity;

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
import com.tallaro.webappmall.entity.PinDaoEntity;
import com.tallaro.webappmall.entity.ZhuanLianTBEntity;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.arvin.afbaselibrary.uis.activities.BaseRefreshLoadActivity;
import net.arvin.afbaselibrary.utils.AFGlideUtil;

import okhttp3.Call;

/**
 * The rows are PinDaoEntity list beans held in the inherited mItems. The popup view, the WeChat
 * request and the chosen image URL are kept as fields because the listeners and callbacks run
 * later.
 */
public class PinDaoActivity extends BaseRefreshLoadActivity<PinDaoEntity.DataBean.ListBean> {
    private PopupWindow mPopupWindow;
    private ImageView share_person;
    private ImageView share_circle;
    private View mView;
    /**
     * Built fresh in each successful image load, then given a scene by choiceShareMode before it
     * is sent.
     */
    SendMessageToWX.Req req = null;
    Bitmap share_bitmap = null;
    /**
     * Filled when a row's image button is tapped and read by both popup share buttons, so it stays
     * empty until some row's button has been pressed.
     */
    String imgUrlwx = "";
    String tab = "";
    private IWXAPI api; //微信
    private String miaoTime;
    private String imgUrl;
    private String type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //创建微信
        api = WXAPIFactory.createWXAPI(getAFContext(), "WX_APP_ID", true);
        api.registerApp("WX_APP_ID");

        //创建分享弹出窗口
        InitPopWindow();
        //找控件
        InitView();
        //设置监听
        share_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes "WeiXinShare" under the "login" preference before sharing. Send mode "2"
                // makes choiceShareMode pick a chat session.
                Preference.setStringValue("login","WeiXinShare");
                shareWxImg("2",imgUrlwx);
            }
        });
        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preference.setStringValue("login","WeiXinShare");
                // Send mode "1" makes choiceShareMode pick the timeline scene.
                shareWxImg("1",imgUrlwx);
            }
        });
    }

    @Override
    protected int getContentView() {
        // The type, time and banner URL read here are kept for the adapter, the request and the
        // title.
        type = getIntent().getStringExtra("PINGDAO_TYPE");
        miaoTime = getIntent().getStringExtra("MIAOSHA_TIME");
        imgUrl = getIntent().getStringExtra("PINDAO_IMG");
        // Type "3" gets its own layout and every other type shares one. The extra must be present,
        // because a missing PINGDAO_TYPE makes the equals call throw.
        return getIntent().getStringExtra("PINGDAO_TYPE").equals("3") ? R.layout.activity_pin_dao_jdps : R.layout.activity_pin_dao;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        autoRefresh();
    }


    @Override
    protected BaseQuickAdapter<PinDaoEntity.DataBean.ListBean, BaseViewHolder> getAdapter() {
        // The adapter wraps the same mItems list that loadData clears and fills, so changes to the
        // list show up in the adapter's data.
        BaseQuickAdapter<PinDaoEntity.DataBean.ListBean, BaseViewHolder> adapter = new PinDaoAdapter(mItems);
        // The banner header is inflated separately and added above the rows. For type "7" it is
        // hidden, and for any other type it is loaded from the PINDAO_IMG URL.
        View view = View.inflate(getAFContext(), R.layout.item_pindao_img, null);
        ImageView pindao_image = (ImageView) view.findViewById(R.id.pindao_image);
        if (type.equals("7")) {
            pindao_image.setVisibility(View.GONE);
        } else {
            AFGlideUtil.loadImage(imgUrl, pindao_image);
        }
        ViseLog.d("频道 图片地址：" + imgUrl);
        adapter.addHeaderView(view);
        return adapter;
    }

    /**
     * Binds each list bean to a recommendation row that shows the image, name, both prices, sales
     * count, commission and remark.
     */
    public static class PinDaoAdapter extends BaseQuickAdapter<PinDaoEntity.DataBean.ListBean,
            BaseViewHolder> {

        PinDaoAdapter(@Nullable List<PinDaoEntity.DataBean.ListBean> data) {
            super(R.layout.item_home_type_recommend, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PinDaoEntity.DataBean.ListBean item) {
            ImageView iv_home = helper.getView(R.id.iv_home);
            AFGlideUtil.loadImage(item.getImageurl(), iv_home);
            // Two full-width spaces are put in front of the product name.
            helper.setText(R.id.tv_title, "　　" + item.getSkuName());
            helper.setText(R.id.tv_price, "京东价：￥" + item.getWlPrice());
            helper.setText(R.id.recomend_pingtai, "京东");
            helper.setText(R.id.tv_price_new, "内购价：￥" + item.getPrice());
            helper.setText(R.id.tv_count, "已售" + item.getSaleNum() + "件");
            // The commission is formatted to two decimals, so 3.456 shows as 3.46.
            helper.setText(R.id.tv_tuiguang, String.format("推广赚￥%.2f", item.getCommissionMoney()));
            helper.setText(R.id.shengji, "  " + item.getRemarksApp() + "  ");
            //复制文案
            helper.addOnClickListener(R.id.tvWenan);
            //生成图片
            helper.addOnClickListener(R.id.tvImg);
        }
    }

    @Override
    protected void loadData(final int page) {
        // Form fields for one page: the channel type, the page number and a fixed page size of 20.
        // seckillTime is the MIAOSHA_TIME extra, which may be null.
        final Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", String.valueOf(20));
        map.put("seckillTime", miaoTime);
        // The session id saved in preferences is sent with every request in this class.
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://api.mall.example/f/newMobile/productsSpecialIndex");

        builder
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows the exception message and ends the load with
                        // both flags false.
                        PrompUtils.showShortToast(e.getMessage());
                        refreshLoadComplete(false, false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("参数 ："+String.valueOf(map.keySet()) + "频道商品 ："+response);
                        Gson gson = new Gson();
                        PinDaoEntity pindao = gson.fromJson(response, PinDaoEntity.class);
                        // A null list keeps the items already shown and passes false as the second
                        // flag. getData() itself must be non-null here.
                        if (pindao.getData().getList() == null) {
                            PrompUtils.showShortToast("暂无产品哦~");
                            refreshLoadComplete(isSuccess(mItems), false);
                        } else {
                            // Page 1 replaces the list and later pages append to it. For example,
                            // page 2 adds up to 20 more items after the first 20.
                            if (page == 1) {
                                mItems.clear();
                            }
                            mItems.addAll(pindao.getData().getList());
                            refreshLoadComplete(isSuccess(mItems), true);
                        }
                    }
                });


    }

    @Override
    protected String getTitleText() {
        // Channel codes "1" through "7" map to fixed titles, and any other code gives a null
        // title.
        switch (type) {
            case "1":
                return "特价9.9";
            case "2":
                return "超级惠购";
            case "3":
                return "京东配送";
            case "4":
                return "大牌专区";
            case "5":
                return "高佣专区";
            case "6":
                return "限时秒杀";
            case "7":
                return "每日拼购";
        }
        return null;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Only the two child ids registered in convert arrive here.
        switch (view.getId()) {
            case R.id.tvWenan://生成文案
                ViseLog.d("频道商品 复制文案 ："+mItems.get(position).getMessage());

                // A non-empty item message that contains "http" is copied as it is. A message
                // without a link leads to a lookup by skuId in jingdongwenan.
                if (mItems.get(position).getMessage() != null && !mItems.get(position).getMessage().equals("")) {//后台传送来的文案
                    if (mItems.get(position).getMessage().contains("http")) {//文案包含链接 淘宝
                        Util.Clipboard(mItems.get(position).getMessage());
                        PrompUtils.showShortToast("已复制文案,快去分享吧~");
                    } else {//文案不包含链接 京东
                        PrompUtils.showShortToast("正在生成文案~");
                        jingdongwenan(mItems.get(position).getSkuId(),
                                mItems.get(position).getLink()
                        );
                    }
                } else if(Preference.getStringValue("relationId").equals("0")){//淘宝并没有授权
                    PrompUtils.showShortToast("请先进行淘宝授权操作,浏览小兔任一淘宝商品即可");
                } else {//全部没有的情况
                        // Otherwise the item link is converted, and the copied text is built from
                        // the name and both prices.
                        PrompUtils.showShortToast("正在生成文案~");
                        taobaoWenan(mItems.get(position).getSkuName(),//商品名称
                                mItems.get(position).getLink(),//链接
                                mItems.get(position).getPrice(),//内购价
                                mItems.get(position).getPcPrice()
                        );
                }

                break;
            case R.id.tvImg://生成图片
                // If the popup is already open, the tap closes it. imgUrlwx is still replaced, so
                // the next share sends this row's image.
                ShowPopWindow();
                imgUrlwx=mItems.get(position).getImageurl();
                break;
        }
    }

    /**
     * Posts skuId with type "0" to the detail endpoint. On code "200", empty text is replaced by
     * the product name plus the JD link, text containing "http" is copied as it is, and other text
     * gets the JD link appended. Code "301" asks the user to log in, and any other code shows the
     * code and message.
     */
    private void jingdongwenan(long skuId, String link) {
        OkHttpUtils
                .post()//
                .url("https://api.mall.example/f/newMobile/codeDetail")//
                .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                .addParams("skuId", String.valueOf(skuId))
                .addParams("type", "0")
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.d("京东详情 " + e.getMessage());
                        PrompUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("京东详情 " + response);
                        DetailEntity entity = new Gson().fromJson(response, DetailEntity.class);
                        if (entity.getCode().equals("200")) {
                            if (entity.getData().getText() == null || entity.getData().getText().equals("")) {//手动复制
                                Util.Clipboard(entity.getData().getProList().getSkuName() + "\n" + entity.getData().getJdLink());
                                PrompUtils.showShortToast("已复制文案,快去分享吧~");
                            } else if (entity.getData().getText().contains("http")) {//自动转链
                                Util.Clipboard(entity.getData().getText());
                                PrompUtils.showShortToast("已复制文案,快去分享吧~");
                            } else {
                                Util.Clipboard(entity.getData().getText() +
                                        "\n" +
                                        "链接：" + entity.getData().getJdLink()
                                );
                                PrompUtils.showShortToast("已复制文案,快去分享吧~");
                            }

                        } else if (entity.getCode().equals("301")) {
                            PrompUtils.showShortToast("请先登录哦~");
                        } else {
                            PrompUtils.showShortToast("商品详情" + entity.getCode() + ":" + entity.getMsg());
                        }
                    }
                });
    }

    /**
     * Posts the item link and the saved relationId to the link-conversion endpoint, then copies a
     * block of text: the name, a separator, pcPrice, price, a separator and the returned tpwd.
     */
    private void taobaoWenan(final String skuName, String link, final double price, final double pcPrice) {

        //转链
        final Map<String, String> map = new HashMap<>();
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("content", link);
        map.put("relationId", Preference.getStringValue("relationId"));
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://api.mall.example/f/newMobile/TbLinkChange")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("淘宝文案 需要转链 参数 ："+String.valueOf(map.keySet())+" 返回"+response);

                        // The response is first parsed into BaseEntity only to read the code and
                        // message. It is parsed again into ZhuanLianTBEntity only on "200", where
                        // the data is expected.
                        BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        if (baseEntity.getCode().equals("200")) {
                            ZhuanLianTBEntity tblist = new Gson().fromJson(response, ZhuanLianTBEntity.class);
                            // The prices are doubles concatenated by Java, so 20 shows as "20.0"
                            // and 19.9 as "19.9".
                            Util.Clipboard(skuName + "\n----------\n淘宝价：" + pcPrice + "\n内购价：" + price + "\n----------\n" + tblist.getData().getTpwd());
                            PrompUtils.showShortToast("已复制文案,快去分享吧~");
                        } else {
                            PrompUtils.showShortToast(baseEntity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PrompUtils.showShortToast(e.getMessage());
                    }
                });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A row tap saves the whole item as JSON under "xiangQing" before opening the detail
        // screen, so the JSON is stored by the time DetailActivity starts.
        long skuId = mItems.get(position).getSkuId();
        String link = mItems.get(position).getLink();
        String xiangQing = JSON.toJSONString(mItems.get(position));
        ViseLog.d("点击传递爆款（淘宝） ："+xiangQing);
        Preference.setStringValue("xiangQing", xiangQing);

        goToDetial(skuId, link);
    }

    private void goToDetial(long skuId, String link) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("skuID", skuId);
        intent.putExtra("Link", link);
        // Every item from this screen is opened with the tab value "jingdong".
        intent.putExtra("class_tab_jd_tb","jingdong");
        startActivity(intent);
    }

    private void InitView() {
        // The buttons belong to the popup's own view, not the activity layout, so mView must
        // already be inflated.
        share_person = (ImageView) mView.findViewById(R.id.btn_share_people);
        share_circle = (ImageView) mView.findViewById(R.id.btn_share_circle);
    }

    private void ShowPopWindow() {
        // Each call toggles the popup: an open popup is closed, otherwise it slides in at the
        // bottom with a 20-pixel offset.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.setAnimationStyle(R.style.contextMenuAnim);
            mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 20);
        }
    }

    /**
     * A transparent oval gives the popup a non-null background. On older Android releases this is
     * what lets setOutsideTouchable close it on outside taps.
     */
    private Drawable getDrawable() {
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return shape;
    }

    private void InitPopWindow() {
        mView = getLayoutInflater().inflate(R.layout.popwindow_share, null);
        mView.setBackgroundColor(Color.WHITE);
        // The popup is full width and only as tall as its content.
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(getDrawable());
        mPopupWindow.setOutsideTouchable(true);
    }


    /**
     * Glide loads the image URL as a bitmap in the background. The full bitmap becomes the WeChat
     * image object, and a 120×120 scaled copy becomes its thumbnail. A failed load only calls
     * super, so nothing is sent and no message is shown. The try block covers only starting the
     * load, not the callback.
     */
    private void shareWxImg(final String sendMode, String imageUrl) {
        //网络
        try {
            Glide.with(this).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    WXImageObject imgObj = new WXImageObject(resource);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    Bitmap sbt = Bitmap.createScaledBitmap(resource, 120, 120, true);//重新构造一个缩略图
                    msg.thumbData = Util.bmpToByteArray(sbt, true);
                    req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    // The scene can only be set after req has been created just above, because
                    // choiceShareMode writes into req.
                    choiceShareMode(sendMode);
                    api.sendReq(req);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private String buildTransaction(final String type) {
        // The text is followed by the current time in milliseconds, so "img" at 12345 gives
        // "img12345". A null type gives just the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void choiceShareMode(String sendMode) {
        // "1" selects the timeline, "2" a chat session and "3" favourites. Any other value falls
        // back to the timeline.
        switch (sendMode) {
            case "1"://"发送到朋友圈"
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case "2"://"发送给微信好友"
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case "3"://发送给微信收藏
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }

    }

}
