/*
 * Sets up a toolbar with a back arrow and creates and registers a WeChat API instance. Tapping the
 * share view first checks that WeChat is installed, then writes a preference and sends the
 * drawable jxt to the Moments timeline. The full bitmap goes in the message and a 120 by 120 copy
 * is used as its thumbnail.
 */
package com.tallaro.webappmall.uis.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opened from the Me tab's business row ("跳到分享朋友圈"): shows the app's picture and shares it to WeChat Moments.
 */
public class ShowPicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("商务合作");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Created once in onCreate and captured by the click listener; registerApp runs before any
        // request is sent.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        findViewById(R.id.show_pic_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without WeChat installed nothing is sent; only a toast is shown.
                if (!api.isWXAppInstalled()) {
                    PrompUtils.showShortToast("用户未安装微信");
                    return;
                }
                // Written before sendReq, so the "login" key already holds "WeiXinShare" when
                // WeChat hands control back.
                Preference.setStringValue("login", "WeiXinShare");
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jxt);
                WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
                // The thumbnail comes from a scaled 120 by 120 copy, and the full-size bitmap
                // stays in the WXImageObject.
                msg.thumbData = Util.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, 120, 120, true), true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The timestamp makes each request's transaction distinct, and the "img" prefix
                // marks the message type.
                req.transaction = "img" + System.currentTimeMillis();
                req.message = msg;
                // The timeline scene posts to Moments rather than to a chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
        });
    }
}
