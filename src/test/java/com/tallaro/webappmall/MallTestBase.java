package com.tallaro.webappmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallaro.webappmall.server.UrlConnections;
import com.tallaro.webappmall.server.MallServer;
import com.tallaro.webappmall.utils.Preference;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in once and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTestBase {
    protected static MallServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) server = MallServer.start(0);
        System.setProperty("mall.server", server.url());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        UrlConnections.install();
    }

    /** Logs the seeded user of that phone in on the server, as the login screen does, and stores its prefs. */
    protected static void signIn(String phone) throws Exception {
        JsonObject code = post("/servlet/jxtVerificationNewCode", "phone=" + phone + "&isRegister=1");
        JsonObject data = post("/verifyCodeLogin", "phone=" + phone + "&activationCode=" + server.lastSms(phone)
                + "&fly=2&jeesite.session.id=" + code.get("sessionid").getAsString()).getAsJsonObject("data");
        JsonObject user = data.getAsJsonObject("user");
        Preference.setStringValue("session_id", data.get("sessionid").getAsString());
        Preference.setStringValue("relationId", user.get("relationId").getAsString());
        Preference.setStringValue("userId", user.get("id").getAsString());
        Preference.setStringValue("headUrl", user.get("headUrl").getAsString());
        Preference.setStringValue("nickName", user.get("wxName").getAsString());
        Preference.setStringValue("INVITECODE", user.get("inviteCode").getAsString());
        Preference.setBooleanValue("yhxyYinSiZhengCe", true);
        Preference.setBooleanValue("isSignIn", true);
    }

    protected static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /**
     * The WeChat app's answer to the app's auth request, sent through the SDK's channel to the app's
     * WXEntryActivity: the user agreed (its code) or refused (null).
     */
    public static void answerWeChatAuth(Context from, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        MMessageActV2.Args reply = new MMessageActV2.Args();
        reply.targetPkgName = from.getPackageName();
        reply.launchMode = 0; // a plain startActivity, not a pending intent
        reply.bundle = new Bundle();
        resp.toBundle(reply.bundle);
        reply.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(from, reply);
    }

    /** The device's permission dialog answering the app's request (started by the asker) with a result for each permission. */
    public static void answerPermissions(Activity asker, Intent request, int... results) {
        shadowOf(asker).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's thread). */
    protected static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met in 30 s");
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
