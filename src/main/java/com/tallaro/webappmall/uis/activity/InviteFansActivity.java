/*
 * Builds an invitation picture and lets the user send it to WeChat. At creation a loading dialog
 * is shown and closed by mHandler after a fixed 1 s, a QR code is made for the app's store page,
 * and the stored avatar is loaded. Whether or not the avatar arrives, creatPic then loads the
 * poster, composes it with the avatar and QR code into share_bitmap, and shows the result in
 * img_Invite. InitPopWindow must run before InitView, because InitView finds the two share buttons
 * inside the popup's inflated view mView. The invite button toggles that popup, and each share
 * button sends share_bitmap through the WeChat API to a different scene.
 */
package com.tallaro.webappmall.uis.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.WriterException;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.utils.ImageUtils;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.QRCodeUtil;
import com.tallaro.webappmall.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class InviteFansActivity extends AppCompatActivity {
    @BindView(R.id.invite_fans)
    ImageView img_Invite;
    @BindView(R.id.btn_invite_fans)
    Button btn_invite;
    /**
     * Built by shareWxImg and then given its scene by choiceShareMode, which writes into this
     * field, so the two must run in that order.
     */
    SendMessageToWX.Req req = null;
    /**
     * The picture that is displayed and shared; it stays null until the poster image has loaded.
     */
    Bitmap share_bitmap = null;
    Bitmap bitmapQrCode = null;
    /**
     * Poster with the avatar composed in, an intermediate step before the QR code is added.
     */
    Bitmap share_head_bitmap = null;
    private View mView;
    private PopupWindow mPopupWindow;
    private ImageView share_person, share_circle;
    private IWXAPI api;
    Dialog dialog;

    //progressDialog加载
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is created on the main thread and runs there; message 1, posted once in
            // onCreate with a 1000 ms delay, closes the loading dialog however far image loading
            // has got.
            if (msg.what == 1) {
                Util.closeDialog(dialog);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_fans);
        ButterKnife.bind(this);
        dialog = Util.createLoadingDialog(InviteFansActivity.this, "生成中...");
        mHandler.sendEmptyMessageDelayed(1, 1000);
        initView();
        //调用微信接口参数
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        //初始化View界面的微信分享
        InitPopWindow();
        //初始化View上面的按钮
        InitView();

        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPopWindow();
            }
        });

        share_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "WeiXinShare" under the "login" key before the request; LoginActivity
                // sets the same key to other values before its own WeChat requests, so the key
                // records which WeChat action was started last.
                Preference.setStringValue("login", "WeiXinShare");
                // Flag "2" selects the chat scene in choiceShareMode; the other button passes "1"
                // for the timeline.
                shareWxImg("2", share_bitmap);
            }
        });

        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preference.setStringValue("login", "WeiXinShare");
                shareWxImg("1", share_bitmap);
            }
        });
    }

    private void initView() {
        QRCodeUtil qrCodeUtil = new QRCodeUtil();
        // If the QR code cannot be written, bitmapQrCode stays null and creatPic shows the poster
        // alone.
        try {
            bitmapQrCode = qrCodeUtil.createCode("https://android.myapp.com/myapp/detail.htm?apkName=com.tallaro.webappmall", BitmapFactory
                    .decodeResource(getResources(), R.drawable.jxt));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // Both outcomes of the avatar load lead to creatPic: a failure passes null, so the poster
        // is still built, just without the avatar.
        Glide.with(this).load(Preference.getStringValue("headUrl")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                creatPic(null);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                creatPic(resource);
            }
        });
    }

    /**
     * headBitmap holds the avatar bitmap, or null when it could not be loaded.
     */
    private void creatPic(final Bitmap headBitmap) {
        // When the poster fails to load nothing is assigned, so share_bitmap and the image view
        // keep their earlier state.
        Glide.with(this).load("http://shop.example/static/images/app_zffx.jpg").asBitmap().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Three cases: no QR code gives the bare poster; a QR code but no avatar gives the
                // poster plus the QR code; both give the poster with the avatar composed in first,
                // then the QR code composed onto that result.
                if (bitmapQrCode != null) {
                    if (headBitmap == null) {
                        share_bitmap = ImageUtils.compoundBitmap(resource, bitmapQrCode);
                    } else {
                        share_head_bitmap = ImageUtils.compoundBitmapLeft( resource,headBitmap);
                        share_bitmap = ImageUtils.compoundBitmap(share_head_bitmap, bitmapQrCode);
                    }

                } else {
                    share_bitmap = resource;
                }
                img_Invite.setImageBitmap(share_bitmap);
            }
        });


    }

    private void InitView() {
        share_person = (ImageView) mView.findViewById(R.id.btn_share_people);
        share_circle = (ImageView) mView.findViewById(R.id.btn_share_circle);
    }

    /**
     * Toggles the popup: a tap while it shows dismisses it, otherwise it opens at the bottom,
     * offset 20 px from the edge, using the contextMenuAnim style.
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
     * Fully transparent oval used only as the popup background, so the popup shows just mView's
     * white fill.
     */
    private Drawable getDrawable() {

        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return drawable;
    }

    private void InitPopWindow() {
        // Inflated with no parent, so the view takes its size from the PopupWindow: full width,
        // height of its content.
        mView = getLayoutInflater().inflate(R.layout.popwindow_share, null);
        // 此部的背景颜色是设置整个popWindow界面的背景色
        mView.setBackgroundColor(Color.WHITE);
        mPopupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 第一步,设置背景,如果不设置背景是无法影藏popWindow的.
        mPopupWindow.setBackgroundDrawable(getDrawable());
        // 第三部,设置popWindow外部是否能影藏 true 为外部可以影藏
        mPopupWindow.setOutsideTouchable(true);
    }

    //分享到微信
    private void shareWxImg(String flag, Bitmap bitmap) {
        // Sends bitmap as a WeChat image message with a 120x120 scaled copy as its thumbnail; any
        // exception while building or sending is caught and printed.
        try {
            //初始化一个 WXImageObject 对象
            WXImageObject img = new WXImageObject(bitmap);
            //用 WXImageObject 对象初始化一个 WXMediaMessage 对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = img;

            //缩略图
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
            // The thumbnail is sent as bytes, while the full image travels in the WXImageObject.
            msg.thumbData = Util.bmpToByteArray(bmp, true);

            //构造一个Req
            req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;

            //调用api接口，发送数据到微信
            choiceShareMode(flag);
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a request id from the type and the current time in ms, for example "img" at 1234 ms
     * gives "img1234"; a null type yields the bare time.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Writes into the shared req, so req must already be set; any flag other than the three listed
     * falls to the timeline scene.
     */
    private void choiceShareMode(String flag) {
        switch (flag) {
            case "1":
                req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
                break;
            case "2":
                req.scene = SendMessageToWX.Req.WXSceneSession;//分享到好友
                break;
            case "3":
                req.scene = SendMessageToWX.Req.WXSceneFavorite;//收藏
                break;
            default:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;//默认分享到朋友圈
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the composed picture and the QR code; they can't be drawn after recycling, so
        // both references are cleared as well.
        if (share_bitmap != null) {
            share_bitmap.recycle();
        }
        share_bitmap = null;

        if (bitmapQrCode != null) {
            bitmapQrCode.recycle();
        }
        bitmapQrCode=null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
