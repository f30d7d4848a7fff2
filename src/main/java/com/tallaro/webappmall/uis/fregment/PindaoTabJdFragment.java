/*
 * Shows one channel's product list as pages fetched from the server, with the channel's banner
 * image as the list header, and lets the user copy promotional text or share a product image
 * through WeChat. newInstance stores the channel code and banner URL as arguments, and onCreate
 * reads them, registers the WeChat API and builds the share popup. loadData fetches one page for a
 * given page number into mItems, and the adapter renders those items. Tapping an item's text
 * button either copies its message directly or asks the server to build the text. Tapping its
 * image button opens the popup and saves that item's image URL in imgUrlwx, which the popup's
 * buttons later hand to shareWxImg.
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
import android.view.WindowManager;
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

//频道页：展示对应频道的京东商品列表
public class PindaoTabJdFragment extends BaseRefreshLoadFragment<PinDaoEntity.DataBean.ListBean> {
    /**
     * Built once in onCreate and shown or hidden by ShowPopWindow; it holds the two share buttons.
     */
    private PopupWindow mPopupWindow;
    /**
     * Root view of the popup layout; ShowPopWindow also uses it as the anchor for showAtLocation.
     */
    private View mView;
    /**
     * Channel code read from the "Type" argument and sent as the "type" parameter on every page
     * request.
     */
    private String type;
    /**
     * Banner URL read from the "Img" argument and loaded into the list header by getAdapter.
     */
    private String imgUrl;
    private ImageView share_person;
    private ImageView share_circle;

    //微信接口
    private IWXAPI api;
    /**
     * Rebuilt in onResourceReady for each share; choiceShareMode writes its scene, so it must be
     * assigned before that call.
     */
    SendMessageToWX.Req req = null;
    Bitmap share_bitmap = null;
    /**
     * Image URL of the last item whose image button was tapped; it stays empty until then, and the
     * share buttons read it when they are clicked.
     */
    String imgUrlwx = "";
    String tab = "";

    /**
     * The "Type" and "Img" keys must match the keys onCreate reads back.
     */
    public static PindaoTabJdFragment newInstance(String code, String imgurl) {
        PindaoTabJdFragment fragment = new PindaoTabJdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Type", code);
        bundle.putString("Img", imgurl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_pin_dao;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read directly, so the fragment has to be created through newInstance.
        type = getArguments().getString("Type");
        imgUrl = getArguments().getString("Img");

        // The API is created and registered here, before any share can reach api.sendReq.
        api = WXAPIFactory.createWXAPI(getAFContext(), "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        // InitPopWindow must run first, because InitView looks up the share buttons inside mView,
        // and the listeners below need those buttons.
        InitPopWindow();
        InitView();
        share_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes "WeiXinShare" under the "login" key before sharing; mode "2" selects the
                // chat scene in choiceShareMode.
                Preference.setStringValue("login", "WeiXinShare");
                shareWxImg("2", imgUrlwx);
            }
        });
        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preference.setStringValue("login", "WeiXinShare");
                // Same as the other button, but mode "1" selects the timeline scene.
                shareWxImg("1", imgUrlwx);
            }
        });

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Starts a refresh as soon as the views are ready.
        autoRefresh();
    }

    @Override
    protected BaseQuickAdapter<PinDaoEntity.DataBean.ListBean, BaseViewHolder> getAdapter() {
        // The adapter is built over mItems, the list that loadData clears and fills.
        PinDaoAdapter adapter = new PinDaoAdapter(mItems);
        // The header is inflated without a parent and shows the channel banner above the product
        // rows.
        View headerChannel2 = View.inflate(getAFContext(), R.layout.item_pindao_img, null);
        ImageView image = (ImageView) headerChannel2.findViewById(R.id.pindao_image);
        AFGlideUtil.loadImage(imgUrl, image);
        ViseLog.d("频道 图片地址：" + imgUrl);

        adapter.addHeaderView(headerChannel2);

        return adapter;
    }

    @Override
    protected void loadData(final int page) {
        // 拿京东数据
        final Map<String, String> map = new HashMap<String, String>();
        // Every request sends the channel type, the page number, a fixed page size of 20, a fixed
        // seckillTime of "8" and the stored session id.
        map.put("type", type);
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", String.valueOf(20));
        map.put("seckillTime", "8");
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));

        OkHttpUtils.post().url("https://shop.example/f/newMobile/productsSpecialIndex")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("参数 ：type=" + type + ", pageNo=" + page + "频道商品 ：" + response);
                        PinDaoEntity pinDaoData = new Gson().fromJson(response, PinDaoEntity.class);
                        // A null list counts as "no more products": a toast is shown, the items
                        // already loaded are kept, and the second flag passed to
                        // refreshLoadComplete is false. For example, if page 3 returns null, the
                        // 40 rows from pages 1 and 2 stay on screen.
                        if (pinDaoData.getData().getList() ==null){
                            PrompUtils.showShortToast("暂无产品哦~");
                            refreshLoadComplete(isSuccess(mItems), false);
                        }else {
                            // Page 1 is a refresh, so it replaces the old rows. Later pages
                            // append, so 20 rows from page 1 plus 20 from page 2 give 40.
                            if (page == 1) {
                                mItems.clear();
                            }
                            mItems.addAll(pinDaoData.getData().getList());
                            refreshLoadComplete(isSuccess(mItems), true);

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network or parse error, both flags are false, and the exception
                        // message is shown as a toast.
                        refreshLoadComplete(false, false);
                        PrompUtils.showShortToast(e.getMessage());
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only tvWenan and tvImg reach this switch, because those are the child views convert
        // registers.
        switch (view.getId()) {
            case R.id.tvWenan:
                ViseLog.d("频道商品 复制文案 ：" + mItems.get(position).getMessage());
                // A non-empty message is copied as it is if it contains "http"; otherwise the
                // server builds the text through jingdongwenan. A null or empty message falls
                // through to the taobaoWenan path instead.
                if (mItems.get(position).getMessage() != null && !mItems.get(position).getMessage().equals("")) {
                    //判断京东本地文案
                    if (mItems.get(position).getMessage().contains("http")) {
                        //文案自带转链
                        Util.Clipboard(mItems.get(position).getMessage());
                        PrompUtils.showShortToast("已复制文案,快去分享吧~");
                    } else {
                        //文案未带转链
                        PrompUtils.showShortToast("正在生成文案~");
                        jingdongwenan(mItems.get(position).getSkuId(), mItems.get(position).getLink());
                    }
                } else {
                    //判断淘宝本地文案
                    if (Preference.getStringValue("relationId").equals("0")) {
                        // A stored relationId of "0" stops this path with an authorization prompt,
                        // and no request is sent.
                        PrompUtils.showShortToast("请先进行淘宝授权操作,浏览小兔任一淘宝商品即可");
                    } else {
                        PrompUtils.showShortToast("正在生成文案~");
                        // Name and both prices are passed so they can be put into the copied text
                        // after the link is converted.
                        taobaoWenan(mItems.get(position).getSkuName(), mItems.get(position).getLink(), mItems.get(position).getPrice(), mItems.get(position).getPcPrice());
                    }
                }

                break;
            case R.id.tvImg:
                // The popup is shown and imgUrlwx is set in the same click, so the URL is in place
                // before either share button can be tapped.
                ShowPopWindow();
                imgUrlwx = mItems.get(position).getImageurl();

                break;
            default:
                break;
        }
    }

    /**
     * Requests the item's details by skuId with type "0". On code "200" there are three cases: an
     * empty or null text copies the product name plus the returned link; a text containing "http"
     * is copied alone; any other text is copied with a "链接：" line holding the link. Code "301"
     * asks the user to log in, any other code shows the code and message, and request errors are
     * only logged.
     */
    private void jingdongwenan(long skuId, String link) {
        OkHttpUtils.post().url("https://shop.example/f/newMobile/codeDetail")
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
                        DetailEntity detailData = new Gson().fromJson(response, DetailEntity.class);
                        if (detailData.getCode().equals("200")) {
                            if (detailData.getData().getText() == null || detailData.getData().getText().equals("")) {
                                Util.Clipboard(detailData.getData().getProList().getSkuName() + "\n" + detailData.getData().getJdLink());
                                PrompUtils.showShortToast("已复制文案,快去分享吧~");
                            } else {
                                //文案完全判断 不生成
                                if (detailData.getData().getText().contains("http")) {
                                    Util.Clipboard(detailData.getData().getText());
                                    PrompUtils.showShortToast("已复制文案,快去分享吧~");


                                } else {
                                    Util.Clipboard(detailData.getData().getText() + "\n链接：" + detailData.getData().getJdLink());
                                    PrompUtils.showShortToast("已复制文案,快去分享吧~");
                                }

                            }
                        } else {
                            if (detailData.getCode().equals("301")) {
                                PrompUtils.showShortToast("请先登录哦~");
                            } else {
                                PrompUtils.showShortToast("商品详情" + detailData.getCode() + ":" + detailData.getMsg());
                            }

                        }

                    }
                });
    }

    /**
     * Sends the item link as "content" together with the stored relationId. The response is parsed
     * first as BaseEntity to check the code, and parsed again as ZhuanLianTBEntity only on "200",
     * to read the converted token from getTpwd().
     */
    private void taobaoWenan(final String skuName, final String content, final double price, final double pcPrice) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("content", content);
        map.put("relationId", Preference.getStringValue("relationId"));
        OkHttpUtils.post().url("https://shop.example/f/newMobile/TbLinkChange")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("淘宝文案 需要转链 参数 ：" + content + " 返回" + response);
                        BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        if (baseEntity.getCode().equals("200")) {
                            ZhuanLianTBEntity tbEntity = new Gson().fromJson(response, ZhuanLianTBEntity.class);

                            // The copied text is the name, a dashed line, pcPrice and price as
                            // labelled lines, another dashed line, then the token. Doubles print
                            // with Java's default formatting, so pcPrice 59 and price 39 appear as
                            // "59.0" and "39.0".
                            Util.Clipboard(skuName + "\n----------\n淘宝价：" + pcPrice + "\n内购价：" + price + "\n----------\n" + tbEntity.getData().getTpwd());
                            PrompUtils.showShortToast("已复制文案,快去分享吧~");

                        } else {
                            PrompUtils.showShortToast(baseEntity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The whole item is serialized with fastjson and stored under "xiangQing", then the detail
        // screen is opened with the skuId and link.
        long skuId = mItems.get(position).getSkuId();
        String link = mItems.get(position).getLink();
        String strPinDao = JSON.toJSONString(mItems.get(position));
        ViseLog.d("点击传递爆款（淘宝） ：" + strPinDao);
        Preference.setStringValue("xiangQing",strPinDao);
        goToDetial(skuId, link);
    }

    //前往商品详情
    private void goToDetial(final long skuId, final String link) {
        // The detail screen receives the extras "skuID", "Link" and "class_tab_jd_tb" set to
        // "jingdong".
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("skuID", skuId);
        intent.putExtra("Link", link);
        intent.putExtra("class_tab_jd_tb", "jingdong");
        startActivity(intent);
    }

    /**
     * A static nested adapter that binds each item to the item_home_type_recommend row and has no
     * reference to the fragment.
     */
    public static class PinDaoAdapter extends BaseQuickAdapter<PinDaoEntity.DataBean.ListBean, BaseViewHolder> {

        PinDaoAdapter(@Nullable List<PinDaoEntity.DataBean.ListBean> data) {
            super(R.layout.item_home_type_recommend, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PinDaoEntity.DataBean.ListBean bean) {
            ImageView ivGood = (ImageView) helper.getView(R.id.iv_home);
            AFGlideUtil.loadImage(bean.getImageurl(), ivGood);

            // The title is prefixed with two ideographic spaces.
            helper.setText(R.id.tv_title, "　　" + bean.getSkuName());
            helper.setText(R.id.tv_price, "京东价：￥" + bean.getWlPrice());

            helper.setText(R.id.recomend_pingtai, "京东");
            helper.setText(R.id.tv_price_new, "内购价：￥" + bean.getPrice());
            helper.setText(R.id.tv_count, "已售" + bean.getSaleNum() + "件");
            // The commission is shown with two decimals, so 3.456 becomes "推广赚￥3.46".
            helper.setText(R.id.tv_tuiguang, String.format("推广赚￥%.2f", bean.getCommissionMoney()));
            helper.setText(R.id.shengji, "  " + bean.getRemarksApp() + "  ");

            // These registrations are what route taps on the two buttons to onItemChildClick.
            helper.addOnClickListener(R.id.tvWenan);
            helper.addOnClickListener(R.id.tvImg);
        }

    }

    //分享
    private void InitPopWindow() {
        // Inflated without a parent and given a white background; the popup spans the full width
        // and wraps its height.
        mView = getLayoutInflater().inflate(R.layout.popwindow_share, null);
        mView.setBackgroundColor(Color.WHITE);
        mPopupWindow = new PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent oval is set as the background alongside setOutsideTouchable(true); on
        // older Android versions a non-null background is needed for an outside touch to dismiss
        // the popup.
        mPopupWindow.setBackgroundDrawable(getDrawable());
        mPopupWindow.setOutsideTouchable(true);

    }

    private void InitView() {
        share_person = (ImageView) mView.findViewById(R.id.btn_share_people);
        share_circle = (ImageView) mView.findViewById(R.id.btn_share_circle);

    }

    private Drawable getDrawable() {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return drawable;
    }

    private void ShowPopWindow() {
        // Works as a toggle: tapping while the popup is showing dismisses it. Otherwise the
        // animation style is set and the popup opens at the bottom of the window, offset 20 pixels
        // up.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.setAnimationStyle(R.style.contextMenuAnim);
            mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 20);
        }
    }

    //分享微信图片
    private void shareWxImg(final String sendMode, String imageUrl) {
        try {
            Glide.with(this)
                    .load(imageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            WXImageObject imageObject = new WXImageObject(resource);
                            //分享图文
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imageObject;
                            //设置缩略图
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 120, 120, true);
                            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                            //构建一个请求
                            req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("img");
                            req.message = msg;
                            //选择分享方式
                            choiceShareMode(sendMode);
                            //发起分享请求
                            api.sendReq(req);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the prefix followed by the current millisecond count, such as "img" plus the digits;
     * a null prefix returns only the count.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //选择分享方式
    private void choiceShareMode(String sendMode) {
        // "1" selects the timeline, "2" the chat session and "3" favourites; any other value falls
        // back to the timeline. Only "1" and "2" are passed in this class.
        switch (sendMode) {
            case "1":
                //朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case "2":
                //聊天界面
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case "3":
                //收藏
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
    }

}
