/*
 * Shows a list of SlideEntity items as product cards and handles three taps on each card.
 * onBindViewHolder fills a card and attaches listeners that keep its position. A row tap saves the
 * item as JSON and starts DetailActivity. A copy tap builds share text locally or through
 * jingdongwenan or taobaoWenan, and each path ends in Clipboard. An image tap opens one popup
 * shared by all rows; its two buttons, wired once in the constructor, load imgUrl with Glide and
 * send it to WeChat. setPlatform must be called before the first bind, because every bind calls
 * platform.equals.
 */
package com.tallaro.webappmall.uis.adpater;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.DetailEntity;
import com.tallaro.webappmall.entity.SlideEntity;
import com.tallaro.webappmall.entity.ZhuanLianTBEntity;
import com.tallaro.webappmall.uis.activity.DetailActivity;
import com.tallaro.webappmall.utils.GlideUtil;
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

import okhttp3.Call;

/**
 * Adapter for the slide list. Each row opens the detail screen, copies share text or opens the
 * image share popup. The platform, "0" jingdong or "1" taobao, is the category's own, handed in by
 * setPlatform and read each time a row is bound or clicked.
 */
public class SlideListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built from context in the constructor and used to inflate every row.
     */
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * The caller's list itself is kept, not a copy; getItemCount treats null as an empty list.
     */
    private List<SlideEntity.DataBean.ListBean> listBeans;
    private OnItemClickListener listener;
    private Context context;
    /**
     * Created and registered in the constructor, then used by shareWxImg to send each image
     * request.
     */
    private IWXAPI api;
    private String platform;

    //分享弹窗配置
    private ImageView share_person, share_circle;
    /**
     * One popup and its content view serve every row; InitPopWindow creates both.
     */
    private PopupWindow mPopupWindow;
    private View mView;

    /**
     * Rebuilt for each share in onResourceReady; choiceShareMode then sets its scene before the
     * request is sent.
     */
    SendMessageToWX.Req req = null ;
    Bitmap share_bitmap = null;
    /**
     * Image URL of the row whose image button was tapped last. It is read only when a share button
     * is pressed, and stays empty until some row is tapped.
     */
    String imgUrl = "";

    public SlideListAdapter(Context context, Activity activity, List<SlideEntity.DataBean.ListBean> listBeans) {
        this.activity = activity;
        this.context = context;
        this.listBeans = listBeans;
        inflater = LayoutInflater.from(context);

        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        //分享弹窗设置
        InitPopWindow();
        InitView();
        //分享到人
        share_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores a marker under "login" before sending; mode "2" becomes WXSceneSession in
                // choiceShareMode.
                Preference.setStringValue("login", "WeiXinShare");
                shareWxImg("2", imgUrl);
            }
        });
        //分享到圈
        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Preference.setStringValue("login", "WeiXinShare");
                // Mode "1" becomes WXSceneTimeline in choiceShareMode.
                shareWxImg("1", imgUrl);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, and false leaves attaching the row to RecyclerView.
        View view = inflater.inflate(R.layout.item_home_type_recommend, parent, false);
        return new RecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        // The cast holds because onCreateViewHolder only creates RecommendHolder, since there is
        // one view type.
        RecommendHolder recommendHolder = (RecommendHolder) holder;

        GlideUtil.load(activity, listBeans.get(i).getImageurl(), recommendHolder.ivHome);
        // The two ideographic spaces indent the title's first line.
        recommendHolder.tvTitle.setText("　　" + listBeans.get(i).getSkuName());

        // If the platform is neither value, tvPrice and pingtai are not set and keep the text
        // from whatever item this recycled holder showed before.
        if (platform.equals("0")){
            recommendHolder.tvPrice.setText(String.format("京东价：￥%s", listBeans.get(i).getPcPrice()));
            recommendHolder.pingtai.setText("京东");
        }else if (platform.equals("1")){
            recommendHolder.tvPrice.setText(String.format("淘宝价：￥%s", listBeans.get(i).getPcPrice()));
            recommendHolder.pingtai.setText("淘宝");
        }
        // Prices go through %s, so a double prints in Java's default form, for example 19.9 or
        // 29.0.
        recommendHolder.tvPricenow.setText(String.format("内购价：￥%s", listBeans.get(i).getPrice()));
        recommendHolder.tvCount.setText(String.format("已售%s", listBeans.get(i).getSaleNum()) + "件");

        // %.2f rounds the commission to two decimals, so 3.456 shows as 3.46 after the label.
        recommendHolder.tuiguang.setText(String.format("推广赚￥%.2f", listBeans.get(i).getCommissionMoney()));
        recommendHolder.shengji.setText(String.format("  %s  ", listBeans.get(i).getRemarksApp()));

        // Each listener captures position i and reads listBeans.get(i) when clicked. It therefore
        // acts on whatever item is at that index at click time.
        recommendHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final long skuID = listBeans.get(i).getSkuId();
                final String Link = listBeans.get(i).getLink();

                // The whole item is stored as fastjson text under "xiangQing" before goToDetial
                // starts the detail screen.
                String slideData = JSON.toJSONString(listBeans.get(i));
                ViseLog.d("slide 点击传递爆款（淘宝） ：" + slideData);
                Preference.setStringValue("xiangQing",slideData);

                goToDetial(skuID, Link);
            }
        });

        recommendHolder.copywenan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViseLog.d("滑动页 复制文案 ：" + listBeans.get(i).getMessage());
                // Jingdong rules: a message without "http" is sent to the server to build text. A
                // message with "http" is copied as is. An empty or null message copies name plus
                // link. Taobao always needs relationId other than "0".
                if (platform.equals("0")) {
                    if (listBeans.get(i).getMessage() != null && !listBeans.get(i).getMessage().equals("")) {
                        if (!listBeans.get(i).getMessage().contains("http")) {
                            PrompUtils.showShortToast("正在生成文案~");
                            jingdongwenan(listBeans.get(i).getSkuId(),listBeans.get(i).getLink());
                        } else {
                            Clipboard(listBeans.get(i).getMessage());
                            PrompUtils.showShortToast("已复制文案,快去分享吧~");
                        }
                    } else {
                        Clipboard(listBeans.get(i).getSkuName() + "\n" + listBeans.get(i).getLink());
                        PrompUtils.showShortToast("已复制文案,快去分享吧~");
                    }
                } else if (platform.equals("1")){
                    if (Preference.getStringValue("relationId").equals("0")){
                        PrompUtils.showShortToast("请先进行淘宝授权操作,浏览小兔任一淘宝商品即可");
                    }else {
                        PrompUtils.showShortToast("正在生成文案~");
                        // Sends the item's name, link, current price and list price. The server
                        // converts only the link; the prices are pasted into the text locally.
                        taobaoWenan(listBeans.get(i).getSkuName(),listBeans.get(i).getLink(),listBeans.get(i).getPrice(),listBeans.get(i).getPcPrice());
                    }
                }
            }
        });

        recommendHolder.copyimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the popup is showing closes it. imgUrl is still set
                // afterwards, which is enough because it is read only when a share button is
                // pressed.
                ShowPopWindow();
                imgUrl = listBeans.get(i).getImageurl();
            }
        });
    }

    /**
     * Asks the server for share text for skuId. On code "200": empty text gives name plus jdLink;
     * text without "http" gets the link appended; text with "http" is copied unchanged. "301"
     * prompts login. A network error is logged and shown.
     */
    private void jingdongwenan(final long skuId,final String Link) {
        // Posts the session id from Preference, the skuId as text and type "0".
        OkHttpUtils.post().url("https://mall.example/f/newMobile/codeDetail")
                .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                .addParams("skuId", String.valueOf(skuId))
                .addParams("type","0")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ViseLog.d("京东详情 " + e.getMessage());
                PrompUtils.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                ViseLog.d("京东详情 " + response);
                // Parses the whole response with Gson. The branches below read code first, then
                // data.
                DetailEntity detailEntity = new Gson().fromJson(response, DetailEntity.class);
                if (detailEntity.getCode().equals("200")) {
                    if (detailEntity.getData().getText() == null || detailEntity.getData().getText().equals("")){
                        Clipboard(detailEntity.getData().getProList().getSkuName() + "\n" + detailEntity.getData().getJdLink());
                        PrompUtils.showShortToast("已复制文案,快去分享吧~");
                    }else {
                        // Example: text "Great buy" with no "http" becomes "Great buy", a newline,
                        // the link label and then jdLink.
                        if(!detailEntity.getData().getText().contains("http")){
                            Clipboard(detailEntity.getData().getText() + "\n链接：" + detailEntity.getData().getJdLink());
                            PrompUtils.showShortToast("已复制文案,快去分享吧~");
                        }else {
                            Clipboard(detailEntity.getData().getText());
                            PrompUtils.showShortToast("已复制文案,快去分享吧~");
                        }
                    }
                } else {
                    if (detailEntity.getCode().equals("301")) {
                        PrompUtils.showShortToast("请先登录哦~");
                    } else {
                        PrompUtils.showShortToast("商品详情" + detailEntity.getCode() + ":" + detailEntity.getMsg());
                    }
                }
            }

        });
    }

    /**
     * Posts the item link as content, along with the session id and relationId, to the
     * link-conversion endpoint. On code "200" the same response is parsed a second time as
     * ZhuanLianTBEntity. The clipboard then gets the name, a dashed line, both prices, another
     * dashed line and getTpwd. Any other code shows the server's msg, and a network error shows
     * its message.
     */
    private void taobaoWenan(final String skuName, final String Link, final double price,final double pcPrice) {
        final Map<String, String> map = new HashMap<>();
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("content", Link);
        map.put("relationId", Preference.getStringValue("relationId"));
        OkHttpUtils.post().url("https://mall.example/f/newMobile/TbLinkChange")
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                PrompUtils.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                ViseLog.d("淘宝文案 需要转链 参数 ：" + map.get("content") + " 返回" + response);
                BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                if (baseEntity.getCode().equals("200")) {
                    ZhuanLianTBEntity zhuanLianTBEntity = new Gson().fromJson(response, ZhuanLianTBEntity.class);
                    // pcPrice and price are concatenated as raw doubles, so 29.0 appears as "29.0"
                    // rather than with two decimals.
                    Clipboard(skuName + "\n----------\n淘宝价：" + pcPrice + "\n内购价：" + price + "\n----------\n" + zhuanLianTBEntity.getData().getTpwd());
                    PrompUtils.showShortToast("已复制文案,快去分享吧~");
                } else {
                    PrompUtils.showShortToast(baseEntity.getMsg());
                }
            }
        });
    }

    /**
     * Replaces the system's primary clip with plain text labelled "Label", using the adapter's
     * context.
     */
    private void Clipboard(String content){
        ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", content);
        clip.setPrimaryClip(clipData);
    }

    /**
     * Passes skuID as a long and Link as a string. class_tab_jd_tb is "jingdong" for "0" and
     * "taobao" for "1", and is not added for any other platform.
     */
    private void goToDetial(final long skuID, final String Link) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("skuID", skuID);
        intent.putExtra("Link", Link);
        if (platform.equals("0")){
            intent.putExtra("class_tab_jd_tb", "jingdong");
        }else if (platform.equals("1")){
            intent.putExtra("class_tab_jd_tb", "taobao");
        }
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        if (listBeans == null) return 0;
        return listBeans.size();
    }

    /**
     * The fields are package-private so that the generated _ViewBinding class can assign them.
     * ButterKnife.bind creates that binding for this holder.
     */
    class RecommendHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_home)
        ImageView ivHome;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_price_new)
        TextView tvPricenow;
        @BindView(R.id.tvWenan)
        TextView copywenan;
        @BindView(R.id.tvImg)
        TextView copyimg;
        @BindView(R.id.tv_tuiguang)
        TextView tuiguang;
        @BindView(R.id.shengji)
        TextView shengji;
        @BindView(R.id.recomend_pingtai)
        TextView pingtai;

        RecommendHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only rows bound after this call show the new platform label. Click handlers read platform at
     * the moment they run.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public interface OnItemClickListener {

        void onItemClick(String url);
    }

    //选择分享弹窗布局
    private void InitView() {

        // Both buttons live in the popup layout, so mView must already be inflated by
        // InitPopWindow.
        share_person = (ImageView) mView.findViewById(R.id.btn_share_people);
        share_circle = (ImageView) mView.findViewById(R.id.btn_share_circle);

    }

    /**
     * 显示弹窗
     */
    private void ShowPopWindow() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.setAnimationStyle(R.style.contextMenuAnim);
            // Slides in with contextMenuAnim and sits at the bottom, 20 px up from the edge.
            mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 20);
        }
    }

    /**
     * 设置背景
     */
    private Drawable getDrawable() {
        // 新建一个 ShapeDrawable,设置形状为椭圆
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        // 设置填充的颜色为透明
        shapeDrawable.getPaint().setColor(activity.getResources().getColor(android.R.color.transparent));
        return shapeDrawable;
    }

    /**
     * 初始化分享弹窗布局
     */
    private void InitPopWindow() {
        // Inflated with a null root because the view is not yet attached to any parent; the
        // PopupWindow supplies its size.
        mView = activity.getLayoutInflater().inflate(R.layout.popwindow_share, null);
        mView.setBackgroundColor(Color.WHITE);
        // Full width; the height follows the content.
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(getDrawable());
        // Lets a touch outside the popup dismiss it; the transparent oval from getDrawable serves
        // as its background.
        mPopupWindow.setOutsideTouchable(true);
    }

    //分享图片到微信
    private void shareWxImg(final String sendMode, final String imageUrl) {
        // The catch only covers exceptions thrown while starting the load. The bitmap arrives
        // asynchronously through the callbacks below.
        try {
            Glide.with(activity).load(imageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // Only the default handling runs, so a failed load sends nothing and
                            // shows no message.
                            super.onLoadFailed(e, errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The full bitmap becomes the image object. A 120x120 scaled copy
                            // becomes the thumbnail bytes.
                            WXImageObject imageObject = new WXImageObject(resource);
                            WXMediaMessage mediaMessage = new WXMediaMessage();
                            mediaMessage.mediaObject = imageObject;
                            resource = Bitmap.createScaledBitmap(resource, 120, 120, true);
                            mediaMessage.thumbData = Util.bmpToByteArray(resource, true);
                            req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("img");
                            req.message = mediaMessage;
                            // Must follow the assignment of req, because choiceShareMode writes
                            // req.scene.
                            choiceShareMode(sendMode);
                            api.sendReq(req);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildTransaction(final String type) {
        // Returns the type followed by the current millisecond count; a null type gives the count
        // alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void choiceShareMode(String sendMode) {
        // "1" selects the timeline, "2" a chat session and "3" favorites. Any other value falls
        // back to the timeline.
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
