/*
 * Shows the product list as cards, each of which opens a detail screen, copies a share text to the
 * clipboard, or shares the product image to WeChat. The "tab_jd_tb" preference, read on every bind
 * and click, selects between the "jingdong" and "taobao" labels, server requests and detail
 * extras. A copy-text click either fills the clipboard at once or posts to the server and fills it
 * in the response callback. One share popup is built in the constructor and reused by all cards:
 * the image button records imgUrl, and the popup's two buttons load that address through Glide and
 * send it through the WeChat API.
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
import com.tallaro.webappmall.entity.ZhuanLianTBEntity;
import com.tallaro.webappmall.uis.activity.DetailActivity;
import com.tallaro.webappmall.uis.base.model.HomeBottom;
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
 * Description: <主页 - 优品推荐适配器><br>
 */
class HomeRecomdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private Activity activity;
    /**
     * Read by index in every bind and click handler; a null list is treated as empty by
     * getItemCount.
     */
    private List<HomeBottom.DataBean.ListBean> listBeanList;
    /**
     * Buttons inside the share popup, looked up by InitView from mView after InitPopWindow has
     * inflated it.
     */
    private ImageView share_person,share_circle;
    private IWXAPI api;
    /**
     * Replaced on every successful image load; choiceShareMode writes its scene, so it must be set
     * before that call.
     */
    SendMessageToWX.Req req = null;
    Bitmap share_bitmap = null;
    private PopupWindow mPopupWindow;
    private View mView;

    public HomeRecomdAdapter(Context context, Activity activity, List<HomeBottom.DataBean.ListBean> listBeans) {
        this.context = context;
        this.activity = activity;
        this.listBeanList = listBeans;
        inflater = LayoutInflater.from(context);
        //初始化微信API
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        //INIT POPWINODW !!!!!!!!!!!!!!!!!!!!!!
        InitPopWindow();
        InitView();
        // Reads imgUrl when clicked, not when attached, so it shares the image of the card whose
        // image button was pressed last. Mode "2" maps to the chat scene in choiceShareMode.
        share_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preference.setStringValue("login", "WeiXinShare");
                shareWxImg("2", imgUrl);
            }
        });
        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode "1" maps to the timeline scene; the "login" preference is set to
                // "WeiXinShare" before each share, as in the other button.
                Preference.setStringValue("login", "WeiXinShare");
                shareWxImg("1", imgUrl);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(R.layout.item_home_type_recommend, parent, false);
        return new RecommendHolder(view);
    }

    //绑定数据的回调
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns RecommendHolder instances.
        RecommendHolder recommendHolder = (RecommendHolder) holder;
        //加载图片
        GlideUtil.load(activity, listBeanList.get(position).getImageurl(), recommendHolder.ivHome);
        //标题、前面加两个全角的空格
        recommendHolder.tvTitle.setText("　　" + listBeanList.get(position).getSkuName());
        // If the preference holds neither "jingdong" nor "taobao", tvPrice and pingtai are not set
        // here and keep the layout text or text left by an earlier bind of this recycled holder.
        if (Preference.getStringValue("tab_jd_tb").equals("jingdong")) {
            recommendHolder.tvPrice.setText(String.format("京东价：￥%s",listBeanList.get(position).getWlPrice()));
            recommendHolder.pingtai.setText("京东");
        } else {
            if (Preference.getStringValue("tab_jd_tb").equals("taobao")) {
                recommendHolder.tvPrice.setText(String.format("淘宝价：￥%s",listBeanList.get(position).getWlPrice()));
                recommendHolder.pingtai.setText("淘宝");
            }
        }


        //内购价
        recommendHolder.tvPricenow.setText(String.format("内购价：￥%s",listBeanList.get(position).getPrice()));

        recommendHolder.tvCount.setText(String.format("已售%s件", listBeanList.get(position).getSaleNum()));

        // %.2f rounds the commission to two decimals, e.g. 3.456 is shown as 推广赚￥3.46.
        recommendHolder.tuiguang.setText(String.format("推广赚￥%.2f", listBeanList.get(position).getCommissionMoney()));

        recommendHolder.shengji.setText("  " + listBeanList.get(position).getRemarksApp() + "  ");

        // The whole item is serialized to JSON and stored under "xiangQing" before the detail
        // screen starts, alongside the id and link passed as extras.
        recommendHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转详情，传ID
                long skuId = listBeanList.get(position).getSkuId();
                String link = listBeanList.get(position).getLink();
                String bean = JSON.toJSONString(listBeanList.get(position));
                ViseLog.d("点击传递爆款（淘宝） ："+bean);
                Preference.setStringValue("xiangQing", bean);
                goToDetial(skuId,link);
            }
        });

        recommendHolder.copywenan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViseLog.d("优品 复制文案 ："+listBeanList.get(position).getMessage());

                // For "jingdong": an empty or null message copies the name and link at once, a
                // message without "http" triggers a server request for the full text, and a
                // message containing "http" is copied unchanged.
                if (Preference.getStringValue("tab_jd_tb").equals("jingdong")) {
                    if (listBeanList.get(position).getMessage()==null || listBeanList.get(position).getMessage().equals("")) {
                        Clipboard(listBeanList.get(position).getSkuName()+"\n"+listBeanList.get(position).getLink());
                        PrompUtils.showShortToast("已复制文案,快去分享吧~");
                    } else {
                        if (!listBeanList.get(position).getMessage().contains("http")) {
                            PrompUtils.showShortToast("正在生成文案~");
                            jingdongwenan(listBeanList.get(position).getSkuId(),listBeanList.get(position).getLink());
                        } else {
                            Clipboard(listBeanList.get(position).getMessage());
                            PrompUtils.showShortToast("已复制文案,快去分享吧~");
                        }
                    }
                } else {
                    if (Preference.getStringValue("tab_jd_tb").equals("taobao")) {
                        // A relationId of "0" blocks the request and only shows the authorization
                        // prompt; otherwise the link is sent for conversion.
                        if (Preference.getStringValue("relationId").equals("0")) {
                            PrompUtils.showShortToast("请先进行淘宝授权操作,浏览小兔任一淘宝商品即可");
                        } else {
                            PrompUtils.showShortToast("正在生成文案~");
                            taobaoWenan(listBeanList.get(position).getSkuName(),listBeanList.get(position).getLink(), listBeanList.get(position).getWlPrice(),listBeanList.get(position).getPrice());
                        }
                    }
                }
            }
        });

        recommendHolder.copyimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imgUrl is recorded right after the popup opens, before either share button in it
                // can be tapped.
                ShowPopWindow();
                //记录待分享的图片地址
                imgUrl = listBeanList.get(position).getImageurl();
            }
        });
    }

    /**
     * Posts the session id, the item link as "content" and the stored relationId. The title and
     * both prices are final so the callback can build the clipboard text from them when the
     * response arrives.
     */
    private void taobaoWenan(final String title, String link, final double wlPrice, final double price) {
        Map<String, String> map = new HashMap<>();
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("content", link);
        map.put("relationId", Preference.getStringValue("relationId"));
        OkHttpUtils.post()
                .url("https://mall.example/f/newMobile/TbLinkChange")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PrompUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("淘宝文案 需要转链 参数 ："+map+" 返回"+response);
                        // The response is parsed first as BaseEntity only to read code and msg;
                        // the full ZhuanLianTBEntity parse happens only for code "200".
                        BaseEntity entity = new Gson().fromJson(response, BaseEntity.class);
                        if (entity.getCode().equals("200")){
                            ZhuanLianTBEntity zhuanlian = new Gson().fromJson(response, ZhuanLianTBEntity.class);
                            // For title "A", wlPrice 19.9 and price 9.9 this copies "A", a dashed
                            // line, "淘宝价：19.9", "内购价：9.9", another dashed line and the returned
                            // tpwd, each on its own line.
                            Clipboard(title+"\n----------\n淘宝价："+wlPrice+"\n内购价："+price+"\n----------\n"+zhuanlian.getData().getTpwd());
                            PrompUtils.showShortToast("已复制文案,快去分享吧~");
                        } else {
                            PrompUtils.showShortToast(entity.getMsg());
                        }

                    }
                });
    }



    /**
     * 京东文案
     */
    private void jingdongwenan(long skuId, final String link) {
        // Requests the product detail with the session id, skuId and type "0". The response
        // chooses the copied text the same way as the card click: an empty text gives the name
        // plus jdLink, a text without "http" gives the text plus "链接：" and jdLink, and a text
        // containing "http" is copied alone.
        OkHttpUtils.post()
                .url("https://mall.example/f/newMobile/codeDetail")
                .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                .addParams("skuId", String.valueOf(skuId))
                .addParams("type", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.d("京东详情 " + e.getMessage());
                        PrompUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("京东详情 " + response);
                        DetailEntity detailEntity = new Gson().fromJson(response, DetailEntity.class);
                        if (detailEntity.getCode().equals("200")) {
                            if (detailEntity.getData().getText() == null || detailEntity.getData().getText().equals("")) {
                                Clipboard(detailEntity.getData().getProList().getSkuName()+"\n"+detailEntity.getData().getJdLink());
                                PrompUtils.showShortToast("已复制文案,快去分享吧~");
                            } else {
                                if (!detailEntity.getData().getText().contains("http")) {
                                    Clipboard(detailEntity.getData().getText()+"\n"+"链接："+detailEntity.getData().getJdLink());
                                    PrompUtils.showShortToast("已复制文案,快去分享吧~");
                                }  else {
                                    Clipboard(detailEntity.getData().getText());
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
     * 页面跳转
     *
     * @param id 商品id
     */
    private void goToDetial(long id, String link) {
        // skuID goes in as a long extra; class_tab_jd_tb is added only when the preference holds
        // one of the two known values, so the detail screen may receive no tab extra at all.
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("skuID", id);
        intent.putExtra("Link", link);
        if (Preference.getStringValue("tab_jd_tb").equals("jingdong")) {
            intent.putExtra("class_tab_jd_tb","jingdong");
        } else if (Preference.getStringValue("tab_jd_tb").equals("taobao")) {
            intent.putExtra("class_tab_jd_tb","taobao");
        }
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of a NullPointerException.
        return listBeanList == null ? 0 : listBeanList.size();
    }

    /**
     *  复制内容到剪切板
     */
    private void Clipboard(String message) {
        // Replaces the current primary clip; "Label" is only the clip's description, and the
        // message is the text that gets pasted.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", message);
        cm.setPrimaryClip(clip);
    }



    private void InitView(){
        share_person = (ImageView)mView.findViewById(R.id.btn_share_people);
        share_circle = (ImageView)mView.findViewById(R.id.btn_share_circle);
    }
    String imgUrl = "";

    /**
     * Works as a toggle: a second tap on any card's image button closes the open popup instead of
     * reopening it.
     */
    private void ShowPopWindow(){
        if(mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }else{
            //设置弹出窗体动画效果
            mPopupWindow.setAnimationStyle(R.style.contextMenuAnim);
            // Shown at the bottom of the screen, 20 pixels up from the bottom edge, with the
            // animation style set just before.
            mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 20);
        }
    }
    /**
     * Gives the popup a non-null, fully transparent background; together with setOutsideTouchable
     * this lets a tap outside the popup close it.
     */
    private Drawable getDrawable() {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(activity.getResources().getColor(android.R.color.transparent));
        return drawable;
    }
    private void InitPopWindow() {
        mView = activity.getLayoutInflater().inflate(R.layout.popwindow_share,null);
        mView.setBackgroundColor(Color.WHITE);
        // The popup spans the full width and is only as tall as its content.
        mPopupWindow=new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击空白部分pop消失
        mPopupWindow.setBackgroundDrawable(getDrawable());
        mPopupWindow.setOutsideTouchable(true);
    }


    /**
     * Glide loads the address as a bitmap asynchronously, so the try block only covers starting
     * the load, not the callbacks. On success the full bitmap becomes the shared image, and a
     * 120×120 scaled copy becomes the thumbnail bytes. On failure only the superclass handler
     * runs, so nothing is sent and no message is shown.
     */
    private void shareWxImg(final String sendMode, final String url) {
        try {
            Glide.with(activity).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }

                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    WXImageObject imageObject = new WXImageObject(bitmap);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imageObject;
                    Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                    msg.thumbData = Util.bmpToByteArray(bmp, true);
                    req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    // The scene must be chosen after req is created and before sendReq, because
                    // choiceShareMode writes into this req.
                    choiceShareMode(sendMode);
                    api.sendReq(req);
                }
            });
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
    private String buildTransaction(String type) {
        // Appends the current time in milliseconds to the type, e.g. "img" followed by the
        // millisecond count, so consecutive shares get distinct transaction ids.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Maps "1" to timeline, "2" to chat and "3" to favorites; any other value falls back to
     * timeline.
     */
    private void choiceShareMode(String sendMode){
        switch (sendMode){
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
                break;

        }
    }


    /**
     * The fields are package-private so the generated binding class can assign them directly from
     * the ids in the annotations.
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

        RecommendHolder(View itemView) {
            super(itemView);
            // Fills every annotated field from itemView; a missing id makes this constructor
            // throw.
            ButterKnife.bind(this, itemView);
        }
    }

}
