/*
 * Builds a shareable poster for a product and sends it to WeChat. onCreate reads the product
 * details from the intent extras and obtains an avatar bitmap, either a bundled drawable or the
 * stored avatar URL loaded through Glide. It then takes one of two branches based on the platform
 * label. The first branch draws at once. The other branch first posts the link to the server and
 * replaces link with the returned code. creatBit loads the product image, draws the poster, shows
 * it and wires the share buttons. shareWxImg and choiceShareMode share the req field, which holds
 * the request being sent.
 */
package com.tallaro.webappmall.uis.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.ZhuanLianTBEntity;
import com.tallaro.webappmall.utils.ImageUtils;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.QRCodeUtil;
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
import java.util.Map;

import okhttp3.Call;

public class ShareActivity extends AppCompatActivity {
    private String nick;
    private String heard;
    private String title;
    private String price;
    private String wlprice;
    private String quan;
    /**
     * link ends up encoded in the QR code. On the conversion path it is overwritten by taobaoShare
     * before creatBit reads it.
     */
    private String link;
    private String pingtai;
    private String tbContentCode;
    private String img_pro;



    /**
     * 微信分享到朋友圈
     */
    @BindView(R.id.tv_share_cricl)
    TextView tv_circle;
    /**
     * 微信分享到朋友
     */
    @BindView(R.id.tv_share_friends)
    TextView tv_friend;
    /**
     * 分享到本地
     */
    @BindView(R.id.tv_share_bendi)
    TextView tv_bendi;
    /**
     * 分享图片预览
     */
    @BindView(R.id.img_share)
    ImageView share_img;
    /**
     * 关闭
     */
    @BindView(R.id.img_share_cancal)
    ImageView share_img_cancel;


    /**
     * The client is created and registered in onCreate, and shareWxImg uses it to send each
     * request.
     */
    private IWXAPI api;
    /**
     * Each share builds a fresh req, and choiceShareMode writes its scene, so that method must run
     * only after req is assigned.
     */
    SendMessageToWX.Req req = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // The client is created with signature checking enabled. The same app id is then
        // registered so that later sendReq calls go out under it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        share_img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getExtras must be non-null. A missing key leaves its field null, and pingtai in
        // particular must be present because equals is called on it below.
        title = getIntent().getExtras().getString("DETALSHAER_SKUNAME");
        price = getIntent().getExtras().getString("DETALSHAER_PRICE");
        wlprice = getIntent().getExtras().getString("DETALSHAER_XZPRICE");
        quan = getIntent().getExtras().getString("DETALSHAER_QUAN");
        link = getIntent().getExtras().getString("DETALSHAER_LINK");
        pingtai = getIntent().getExtras().getString("DETALSHAER_TAB");
        img_pro =getIntent().getExtras().getString("DETALSHAER_PROIMG");

/*******************************************************************************头像*****************************************************************/
        if(Preference.getStringValue("headUrl")==null||Preference.getStringValue("headUrl").equals("")){
            Bitmap resource = BitmapFactory.decodeResource(getResources(), R.drawable.jxt);

            // When the label matches, the product link itself is encoded. Any other label goes
            // through the server conversion first.
            if (pingtai.equals("京东")) {
                jdShare(resource);
            } else {
                tbShare(resource);
            }

        }else{
            Glide.with(this)
                    .load(Preference.getStringValue("headUrl"))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource_head, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (pingtai.equals("京东")) {
                                jdShare(resource_head);
                            } else {
                                tbShare(resource_head);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // If the avatar fails to load, the failure is only logged: no poster
                            // is drawn, and the share buttons keep no listeners.
                            super.onLoadFailed(e, errorDrawable);
                            ViseLog.d("head 图片下载失败：" + e.getMessage());
                        }
                    });
        }

    }

    /**
     * 京东二维码分享生成
     * @param resource_head
     */
    private void jdShare(Bitmap resource_head) {

     creatBit(resource_head);

    }

    /**
     * 淘宝
     */
    private void tbShare(Bitmap resource_head) {
        taobaoShare(resource_head);
    }

    /**
     * 淘宝 -产品链接转 口令码
     */
    private void taobaoShare(Bitmap mbitmap_head) {

        Map<String, String> map = new HashMap<>();
        // The request sends the session id, the original link as content, and the stored
        // relationId.
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("content", link);
        map.put("relationId", Preference.getStringValue("relationId"));

        OkHttpUtils
                .post()
                .url("https://shop.mall.example/f/newMobile/TbLinkChange")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("淘宝 分享 转链 参数 ："+map.get("content")+" 返回"+response);
                        // A body that is not JSON or lacks a code throws inside the callback. A
                        // network failure reaches onError, which says why, and in both cases no
                        // poster is drawn.
                        BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        if (baseEntity.getCode().equals("200")) {
                            // The same body is parsed a second time into the richer entity to
                            // reach its data. The returned tpwd replaces link, so the QR code
                            // encodes that value and not the product URL.
                            ZhuanLianTBEntity zhuanLianTBEntity = new Gson().fromJson(response, ZhuanLianTBEntity.class);
                            // 二维码转化为 口令码
                             link =zhuanLianTBEntity.getData().getTpwd();
                            creatBit(mbitmap_head);

                        } else {
                            // Any code other than "200" shows the server message, and no poster is
                            // drawn.
                            PrompUtils.showShortToast(baseEntity.getMsg());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PrompUtils.showShortToast(e.getMessage());
                    }


                });

    }

    /**
     * 生成二维码
     */
    private void creatBit(Bitmap mbitmap_head) {
        Glide.with(this)
                .load(img_pro)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        ViseLog.d("分享产品 product 图片下载失败："+e);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The canvas is as wide as the product image and 350 px taller. The extra
                        // strip at the bottom holds the texts, QR code, avatar and nickname. For
                        // example, an 800×800 image gives an 800×1150 poster.
                        final Bitmap newBitmap = Bitmap.createBitmap(resource.getWidth(),
                                resource.getHeight() + 350, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(newBitmap);
                        canvas.drawColor(Color.WHITE);
                        final Paint textPaint = new Paint();
                        textPaint.setColor(Color.BLACK);
                        textPaint.setTextSize(35);

                        final Paint textPaint_logo = new Paint();
                        textPaint_logo.setColor(Color.RED);
                        textPaint_logo.setStrokeCap(Paint.Cap.BUTT);
                        textPaint_logo.setTextSize(35);

                        final Paint mPrice=new Paint();
                        mPrice.setColor(Color.GRAY);
                        mPrice.setTextSize(30);
                        // The platform price is drawn smaller, in gray and struck through, to set
                        // it apart from the black price below it.
                        mPrice.setStrikeThruText(true);
                        try {
                            canvas.drawBitmap(resource, 0, 0, null);
                            //logo
                            canvas.drawText(pingtai,10,resource.getHeight()+60,textPaint_logo);
                            //平台价格
                            String text_wlprice="平台价:￥"+wlprice;
                            // Rows are offset from the bottom of the image. With an image height
                            // of 800, the platform label sits at y=860, this price at 910 and the
                            // next price at 960.
                            canvas.drawText(text_wlprice,10,resource.getHeight()+110,mPrice);
                            // 内购价
                            String text_price="内购价:￥"+price;
                            canvas.drawText(text_price,10,resource.getHeight()+160,textPaint);
                            // title
                           title = TextUtils.ellipsize(title, new TextPaint(textPaint), resource.getWidth() - 120, TextUtils.TruncateAt.END).toString();
                            // The title is cut to width minus 120 px and drawn from x=100, so its
                            // right edge stops 20 px short of the canvas. The cut text is stored
                            // back into the title field.
                            canvas.drawText(title, 100, resource.getHeight() + 60, textPaint);
                            // 券的大小
                            String text_quan="券:￥"+quan;
                            // The x position subtracts the character count, not the measured pixel
                            // width. For example, a width of 800 and a 4-character text give x =
                            // 800 − 4 − 200 = 596.
                            canvas.drawText(text_quan,resource.getWidth()-text_quan.length()-200,resource.getHeight()+120,textPaint_logo);

                            QRCodeUtil qrCodeUtil = new QRCodeUtil();
                            ViseLog.d("立即分享 二维码 link："+link);
                            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.jxt);
                            // createCode is the only step that throws WriterException. If it does,
                            // nothing after it runs: there is no preview and no button listeners.
                            Bitmap qrCode= qrCodeUtil.createCode(link, logo);
                            qrCode = ImageUtils.scaleBitmap(qrCode,0.7f);
                            // The QR code, scaled to 70%, sits 10 px from the right and bottom
                            // edges. The avatar is drawn at x=30 and 40 px above the bottom, with
                            // the nickname and the invite text to its right.
                            canvas.drawBitmap(qrCode, resource.getWidth()-qrCode.getWidth()-10, canvas.getHeight()-qrCode.getHeight() - 10, null);
                            //头像
                            canvas.drawBitmap(mbitmap_head, 30, canvas.getHeight()-mbitmap_head.getHeight() - 40, null);
                            // nickname
                            canvas.drawText(Preference.getStringValue("nickName"), mbitmap_head.getWidth() + 30, canvas.getHeight()-mbitmap_head.getHeight(), textPaint);
                            //文字提示
                            canvas.drawText("邀请您加入优选商城",mbitmap_head.getWidth()+30,canvas.getHeight()-mbitmap_head.getHeight()/2,textPaint);

                            canvas.save();
                            canvas.restore();
                            // The preview is set before the listeners are attached, so the share
                            // buttons respond only once a poster exists.
                            share_img.setImageBitmap(newBitmap);
                            tv_bendi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });

                            tv_circle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A marker is stored under the key login before each share is
                                    // sent.
                                    Preference.setStringValue("login","WeiXinShare");
                                    // Mode "1" selects the timeline scene and mode "2", used by
                                    // the friend button, selects the chat scene.
                                    shareWxImg("1", newBitmap);
                                }
                            });
                            tv_friend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Preference.setStringValue("login","WeiXinShare");
                                    shareWxImg("2", newBitmap);
                                }
                            });


                        } catch (WriterException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }



    /**
     * Wraps the bitmap as an image message with a 120×120 thumbnail, builds a new request, sets
     * its scene and sends it. Any exception is only printed, so the user sees nothing when sending
     * fails.
     */
    private void shareWxImg(String share_mode, Bitmap bmp) {
        try {

            WXImageObject imgObj = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // The thumbnail is forced to 120×120 whatever the poster's aspect ratio, so tall
            // posters appear squashed in the preview.
            Bitmap bmpThumb = Bitmap.createScaledBitmap(bmp, 120, 120, true);//需要一个缩放图处理下
            msg.thumbData = Util.bmpToByteArray(bmpThumb, true);

            req = new SendMessageToWX.Req();
            // The transaction id is "img" followed by the millisecond clock, which keeps ids from
            // repeated shares distinct.
            req.transaction = buildTransaction("img"); //transaction 字段-用于唯一标识一个请求
            req.message = msg;
            choiceShareMode(share_mode); //分享类型
            api.sendReq(req);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private String buildTransaction(final String type) {
        // A null type gives only the clock digits, with no prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * 分享类型
     *
     * @param share_mode
     */
    private void choiceShareMode(String share_mode) {


        // share_mode must not be null, since a string switch on null throws. The callers here pass
        // only "1" or "2", and any other value falls back to the timeline scene.
        switch (share_mode) {
            case "1":
                //"分享到朋友圈";
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case "2":
                //"分享到会话";
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case "3":
                //"添加到微信收藏";
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

    }
}
