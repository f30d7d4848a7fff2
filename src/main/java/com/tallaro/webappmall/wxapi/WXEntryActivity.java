package com.tallaro.webappmall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.uis.activity.LoginActivity;
import com.tallaro.webappmall.uis.activity.MainHome;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * WeChat's replies to the app's requests (WeChat starts this screen). The code of an accepted auth is
 * exchanged with WeChat for the user's identity, which is stored and then used as pref "login" says:
 * "WeixinLogin" logs in with it on the login screen, "WeixinBind" binds it to the signed-in user, and
 * "needLogin" (the web shell, which waits for openId) only keeps it. Anything else (a share, a refused or
 * cancelled auth) closes this screen; a refused one ends the web shell's wait by clearing "needLogin".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            // no identity comes: the web shell's bind stops waiting for one
            if (Preference.getStringValue("login").equals("needLogin")) Preference.setStringValue("login", "");
            finish();
            return;
        }
        // the code for an access token, then the token for the user's info
        OkHttpUtils.post()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                        + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PrompUtils.showLongToast(e.getMessage());
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonObject token = new Gson().fromJson(response, JsonObject.class);
                        getUserInfo(token.get("access_token").getAsString(), token.get("openid").getAsString());
                    }
                });
    }

    private void getUserInfo(String accessToken, String openId) {
        OkHttpUtils.post()
                .url("https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PrompUtils.showLongToast(e.getMessage());
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonObject user = new Gson().fromJson(response, JsonObject.class);
                        Preference.setStringValue("unionId", user.get("unionid").getAsString());
                        Preference.setStringValue("nickName", user.get("nickname").getAsString());
                        Preference.setStringValue("headUrl", user.get("headimgurl").getAsString());
                        // openId last: the web shell answers the page once it is set
                        Preference.setStringValue("openId", user.get("openid").getAsString());
                        switch (Preference.getStringValue("login")) {
                            case "WeixinLogin":
                                // the login screen logs in with it as with a phone and SMS code
                                startActivity(new Intent(WXEntryActivity.this, LoginActivity.class)
                                        .putExtra("WeixinLogin", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                break;
                            case "WeixinBind":
                                bindWx();
                                return;
                        }
                        finish();
                    }
                });
    }

    // The identity for the signed-in user (session sent); then MainHome, signed in, as the bind offer's 取消 opens it.
    private void bindWx() {
        OkHttpUtils.post()
                .url("https://shop.example/a/mobile/bindWx")
                .addParams("openId", Preference.getStringValue("openId"))
                .addParams("unionId", Preference.getStringValue("unionId"))
                .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PrompUtils.showLongToast(e.getMessage());
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseEntity entity = new Gson().fromJson(response, BaseEntity.class);
                        if (entity.getCode().equals("200")) {
                            Preference.setBooleanValue("isSignIn", true);
                            startActivity(new Intent(WXEntryActivity.this, MainHome.class));
                        } else {
                            PrompUtils.showShortToast(entity.getMsg());
                        }
                        finish();
                    }
                });
    }
}
