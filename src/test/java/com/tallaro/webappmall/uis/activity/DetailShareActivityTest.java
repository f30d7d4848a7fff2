/*
 * Drives DetailActivity and ShareActivity under Robolectric against the test server that
 * MallTestBase provides. Each test opens a product detail by sku id and platform extra, then
 * checks views, toasts, the clipboard, started intents and the WeChat request object. Helpers
 * build the activity from an intent (open) and wait for its name view to fill (loaded). Data is
 * read back from the server through post, so the screen can be compared with the server's own
 * record. Tests share the session_id, relationId and headUrl preferences and the process-wide
 * mall.server property, which some tests change while they run.
 */
package com.tallaro.webappmall.uis.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tallaro.webappmall.MallTestBase;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Most tests begin with signIn; the unauthenticated test opens the detail before any sign-in so
 * that it reaches LoginActivity.
 */
public class DetailShareActivityTest extends MallTestBase {

    /**
     * setup() runs the activity through create, start and resume before it returns. The Link extra
     * is always passed as the empty string here, so each call differs only by sku id and the
     * class_tab_jd_tb value ("jingdong" or "taobao" in these tests).
     */
    private static DetailActivity open(long skuId, String platform) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("skuID", skuId).putExtra("Link", "").putExtra("class_tab_jd_tb", platform);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * Returns only after the name view holds text, which these tests take as the sign that the
     * detail response was applied. Callers that expect a failure use open instead, since the name
     * then stays empty (as the unauthorised taobao test asserts).
     */
    private static DetailActivity loaded(long skuId, String platform) throws Exception {
        DetailActivity detail = open(skuId, platform);
        until(() -> !text(detail, R.id.tv_name).isEmpty());
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /**
     * Reads session_id at call time, so after a test swaps and restores the session, the restored
     * one is posted. It returns the data object of the response for comparison with the screen.
     */
    private static JsonObject detailOnServer(String path, long skuId) throws Exception {
        return post(path, "jeesite.session.id=" + Preference.getStringValue("session_id") + "&skuId=" + skuId)
                .getAsJsonObject("data");
    }

    /**
     * The link must start with the expected short-link prefix, so a wrong link fails here rather
     * than as a mismatch in the caller; a missing jdLink field throws from get(...).getAsString().
     */
    private static String jdLink(long skuId) throws Exception {
        String link = detailOnServer("/f/newMobile/codeDetail", skuId).get("jdLink").getAsString();
        assertTrue(link.startsWith("https://u.jd.com/"));
        return link;
    }


    /**
     * getCompoundDrawables returns left, top, right, bottom, so index 1 is the icon above the
     * collect label. The Robolectric shadow reports the resource that drawable came from, letting
     * tests compare it against R.mipmap ids.
     */
    private static int collectIcon(DetailActivity detail) {
        return shadowOf(((TextView) view(detail, R.id.tv_colllection)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /** The poster screen as the detail's share button opens it. */
    private static ShareActivity posterOf(long skuId, String platform) throws Exception {
        // The poster is built from the very intent the detail started, so it receives exactly the
        // extras the detail set; callers that need the image wait on drawn.
        DetailActivity detail = loaded(skuId, platform);
        view(detail, R.id.tv_share).performClick();
        return Robolectric.buildActivity(ShareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /**
     * A poster counts as drawn once the image view has any drawable; tests expecting a failed
     * poster assert this stays false.
     */
    private static boolean drawn(ShareActivity share) {
        return ((ImageView) view(share, R.id.img_share)).getDrawable() != null;
    }

    @Test
    public void aJdItemOpensWithItsPicturesPricesAndDescription() throws Exception {
        signIn("13800000001");
        DetailActivity detail = loaded(100002, "jingdong");
        // The expected strings include the leading full-width spaces and the space before the
        // currency sign, so a change to that padding breaks these checks.
        assertEquals("　　海苔脆片 20包 儿童零食", text(detail, R.id.tv_name));
        assertEquals(" ¥ 29.9", text(detail, R.id.tv_price));
        assertEquals("京东价￥39.9", text(detail, R.id.oldPrice));
        assertEquals("京东", text(detail, R.id.xiangqing_pingtai));
        assertEquals("已售8800件", text(detail, R.id.sellNum));
        // auto_view_pager must hold three picture pages; view_pager holds the tabs, whose first
        // title and page are checked next.
        assertEquals(3, ((ViewPager) view(detail, R.id.auto_view_pager)).getAdapter().getCount());
        ViewPager tabs = view(detail, R.id.view_pager);
        assertEquals("商品描述", tabs.getAdapter().getPageTitle(0));
        // The tab page is waited for rather than read at once; it must contain three children, the
        // first being the coupon summary text.
        until(() -> tabs.getChildCount() == 1);
        ViewGroup page = (ViewGroup) tabs.getChildAt(0);
        assertEquals("领券立减10元，券后仅需￥29.90，已售8800件", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals(3, page.getChildCount());
    }

    @Test
    public void aTaobaoItemOpensForAUserWithARelation() throws Exception {
        signIn("13800000001");
        // The user signed in above is expected to already hold a relation, so this taobao detail
        // loads without the authorisation toast of the next test.
        DetailActivity detail = loaded(600001, "taobao");
        assertEquals("　　手工牛轧糖 500g", text(detail, R.id.tv_name));
        assertEquals("淘宝价￥49.0", text(detail, R.id.oldPrice));
        assertEquals("淘宝", text(detail, R.id.xiangqing_pingtai));
    }

    @Test
    public void aTaobaoUserWithoutARelationIsSentToAuthoriseUntilTaobaoBindsOne() throws Exception {
        // Builds an 11-digit number from 139 plus eight zero-padded digits of nanoTime; a
        // remainder of 1234 gives 13900001234, so repeated runs are unlikely to reuse an account.
        String phone = String.format("139%08d", System.nanoTime() % 100000000);
        // The registration reuses this request's sessionid together with the code the test server
        // recorded for the phone.
        JsonObject code = post("/servlet/jxtVerificationNewCode", "phone=" + phone + "&isRegister=0");
        JsonObject data = post("/a/appRegister", "phone=" + phone + "&activationCode=" + server.lastSms(phone)
                + "&inviteCode=TL0001&jeesite.session.id=" + code.get("sessionid").getAsString()).getAsJsonObject("data");
        String userId = data.getAsJsonObject("user").get("id").getAsString();
        // Stores the new account's session and id where the app reads them, and sets relationId to
        // "0" so the detail sees a user with no relation.
        Preference.setStringValue("session_id", data.get("sessionid").getAsString());
        Preference.setStringValue("userId", userId);
        Preference.setStringValue("relationId", "0");

        // open, not loaded, because the name never fills here: the detail only shows the
        // authorisation toast, and relationId must stay unchanged.
        DetailActivity detail = open(600002, "taobao");
        until(() -> "请您进行淘宝授权后再进行操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(detail, R.id.tv_name));
        assertEquals("0", Preference.getStringValue("relationId"));

        // Taobao's OAuth page redirects to the server with the user id as state.
        post("/f/newMobile/getSessionKey", "code=taobao-code&state=" + userId);
        // Once the server has bound a relation, loading again must store 2600000 plus the user id
        // as relationId; user id 42 would give 2600042.
        loaded(600002, "taobao");
        assertEquals(String.valueOf(2600000 + Integer.parseInt(userId)), Preference.getStringValue("relationId"));
    }

    @Test
    public void withoutASessionOrForAnUnknownItemTheDetailClosesWithAMessage() throws Exception {
        // With no session stored, the detail starts LoginActivity straight away.
        DetailActivity detail = open(100002, "jingdong");
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000001");
        // Sku 999999 is unknown and sku 100002 is a jingdong item requested as taobao; both must
        // produce the server's 500 message and finish the detail.
        detail = open(999999, "jingdong");
        until(() -> "500:商品不存在商品已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        // Clears toasts so that the second wait cannot pass on the first, identical message.
        ShadowToast.reset();
        detail = open(100002, "taobao");
        until(() -> "500:商品不存在商品已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());

        // An unrecognised session id must produce the login prompt and close the detail.
        Preference.setStringValue("session_id", "expired");
        detail = open(100002, "jingdong");
        until(() -> "请先登录哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void collectingIsStoredForTheUserAndTheDetailFollowsIt() throws Exception {
        signIn("13800000001");
        // Removes any leftover collection first, so the detail starts with the uncollected icon
        // whatever earlier runs left on the server.
        post("/f/newMobile/delCollect", "jeesite.session.id=" + Preference.getStringValue("session_id") + "&skuId=100012");
        DetailActivity detail = loaded(100012, "jingdong");
        assertEquals(R.mipmap.follow, collectIcon(detail));
        // The icon is checked right after the click, without waiting; the success toast and the
        // server value are checked afterwards.
        view(detail, R.id.tv_colllection).performClick();
        assertEquals(R.mipmap.shoucangle, collectIcon(detail));
        until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("yes", detailOnServer("/f/newMobile/codeDetail", 100012).get("collect").getAsString());

        // A fresh detail must read the collected state from the server and start with the
        // collected icon, so the next click removes it.
        DetailActivity again = loaded(100012, "jingdong");
        assertEquals(R.mipmap.shoucangle, collectIcon(again));
        view(again, R.id.tv_colllection).performClick();
        until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.follow, collectIcon(again));
        assertEquals("no", detailOnServer("/f/newMobile/codeDetail", 100012).get("collect").getAsString());

        // A refused request puts the icon back.
        String session = Preference.getStringValue("session_id");
        // The real session is saved above and restored before the server is queried; with the
        // unknown one, the icon must fall back to uncollected and the server value stay no.
        Preference.setStringValue("session_id", "expired");
        view(again, R.id.tv_colllection).performClick();
        until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.follow, collectIcon(again));
        Preference.setStringValue("session_id", session);
        assertEquals("no", detailOnServer("/f/newMobile/codeDetail", 100012).get("collect").getAsString());

        // So does a failed one.
        System.setProperty("mall.server", "http://127.0.0.1:1");
        try {
            view(again, R.id.tv_colllection).performClick();
            assertEquals(R.mipmap.shoucangle, collectIcon(again));
            until(() -> collectIcon(again) == R.mipmap.follow);
        } finally {
            // Restored in finally because the property is process-wide, and an assertion failure
            // above would otherwise leave later requests aimed at the dead port.
            System.setProperty("mall.server", server.url());
        }
    }

    @Test
    public void copyingPutsThePlatformsPromoTextOnTheClipboard() throws Exception {
        signIn("13800000001");
        view(loaded(100002, "jingdong"), R.id.copyText).performClick();
        // The two jingdong items give different layouts: 100002 gives its promo line and a
        // labelled link, 100001 a different first line and the bare link. Both links are fetched
        // from the server, not hard-coded.
        assertEquals("酥脆海苔，囤货价\n链接：" + jdLink(100002), Util.paste());
        view(loaded(100001, "jingdong"), R.id.copyText).performClick();
        assertEquals("坚果礼盒 1.2kg 每日坚果混合装\n" + jdLink(100001), Util.paste());
        view(loaded(600003, "taobao"), R.id.copyText).performClick();
        // For taobao the clipboard carries the tpwd value from getItemInfo instead of a jingdong
        // link.
        String tpwd = detailOnServer("/f/newMobile/getItemInfo", 600003).get("tpwd").getAsString();
        assertEquals("冷泡乌龙茶 30包\n链接：" + tpwd, Util.paste());
        assertEquals("已复制文案,快去分享吧~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProductImageIsSharedToAWeChatChatOrMoments() throws Exception {
        signIn("13800000001");
        DetailActivity detail = loaded(100003, "jingdong");
        view(detail, R.id.copyIng).performClick();
        // copyIng opens a popup; the application shadow returns the latest one, which must be
        // showing before its buttons are clicked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_share_people).performClick();
        // The test waits for req to be set, then checks that it targets a chat with an image
        // object and that the login preference became WeiXinShare.
        until(() -> detail.req != null);
        assertEquals(SendMessageToWX.Req.WXSceneSession, detail.req.scene);
        assertTrue(detail.req.message.mediaObject instanceof WXImageObject);
        assertEquals("WeiXinShare", Preference.getStringValue("login"));
        // Keeps the first request, so the wait below passes only once the moments button has
        // replaced it with a new object.
        SendMessageToWX.Req chat = detail.req;
        popup.getContentView().findViewById(R.id.btn_share_circle).performClick();
        until(() -> detail.req != chat);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, detail.req.scene);
    }

    @Test
    public void sharingOpensThePosterWithTheProduct() throws Exception {
        signIn("13800000001");
        DetailActivity detail = loaded(100004, "jingdong");
        view(detail, R.id.tv_share).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        Bundle b = intent.getExtras();
        // The poster screen gets everything through DETALSHAER_ extras; prices and coupon arrive
        // as one-decimal strings, and the link must equal the server's link for this sku.
        assertEquals("冷萃咖啡液 25ml×12颗", b.getString("DETALSHAER_SKUNAME"));
        assertEquals("69.0", b.getString("DETALSHAER_PRICE"));
        assertEquals("89.0", b.getString("DETALSHAER_XZPRICE"));
        assertEquals("20.0", b.getString("DETALSHAER_QUAN"));
        assertEquals(jdLink(100004), b.getString("DETALSHAER_LINK"));
        assertEquals("京东", b.getString("DETALSHAER_TAB"));
        assertEquals("http://mall.example/static/images/goods/100004.jpg", b.getString("DETALSHAER_PROIMG"));

        // For taobao the link extra must be the tpwd from getItemInfo.
        detail = loaded(600004, "taobao");
        view(detail, R.id.tv_share).performClick();
        b = shadowOf(detail).getNextStartedActivity().getExtras();
        assertEquals("淘宝", b.getString("DETALSHAER_TAB"));
        assertEquals(detailOnServer("/f/newMobile/getItemInfo", 600004).get("tpwd").getAsString(), b.getString("DETALSHAER_LINK"));
    }

    @Test
    public void buyingOpensTheJdLinkInTheWebViewAndTaobaoThroughTheTradeSdk() throws Exception {
        signIn("13800000001");
        DetailActivity detail = loaded(100005, "jingdong");
        view(detail, R.id.tv_buyer).performClick();
        // A jingdong purchase opens WebViewActivity with the server's link in SELF_URL.
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(jdLink(100005), web.getStringExtra("SELF_URL"));

        detail = loaded(600005, "taobao");
        // A taobao purchase here only shows the not-installed toast and starts no activity.
        view(detail, R.id.tv_buyer).performClick();
        assertEquals("未安装淘宝客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void buyingBeforeTheDetailHasLoadedAsksToWait() throws Exception {
        signIn("13800000001");
        // With every request failing the detail never loads; any toast marks the failure, after
        // which buy must answer with the wait message.
        System.setProperty("mall.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            DetailActivity detail = open(100005, "jingdong");
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            view(detail, R.id.tv_buyer).performClick();
            assertEquals("稍等请求加载完毕~", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(detail).getNextStartedActivity());
        } finally {
            System.setProperty("mall.server", server.url());
        }
    }

    @Test
    public void homeGoesToMainHome() throws Exception {
        signIn("13800000001");
        DetailActivity detail = open(100006, "jingdong");
        // go_home is clicked without waiting for the detail to load.
        view(detail, R.id.go_home).performClick();
        assertEquals(MainHome.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePosterIsDrawnFromTheProductImageWithTheBandBelow() throws Exception {
        signIn("13800000001");
        ShareActivity share = posterOf(100001, "jingdong");
        until(() -> drawn(share));
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view(share, R.id.img_share)).getDrawable()).getBitmap();
        // The expected height is 800 for the image plus 350 for the band, 1150 in all, at an
        // 800-pixel width.
        assertEquals(800, bitmap.getWidth());
        assertEquals(800 + 350, bitmap.getHeight());
    }

    @Test
    public void aTaobaoPosterNeedsTheTokenConversionAndAnAvatarThatLoads() throws Exception {
        signIn("13800000001");
        // With a stored relation the taobao poster must draw.
        ShareActivity share = posterOf(600006, "taobao");
        until(() -> drawn(share));

        DetailActivity detail = loaded(600006, "taobao");
        // relationId is cleared only after the detail has loaded, so only the poster screen sees
        // it; it must then show the authorisation toast and draw nothing.
        Preference.setStringValue("relationId", "0");
        view(detail, R.id.tv_share).performClick();
        ShareActivity refused = Robolectric.buildActivity(ShareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        until(() -> "请先进行淘宝授权".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(drawn(refused));

        // An avatar address where nothing listens.
        Preference.setStringValue("headUrl", "http://127.0.0.1:1/head.png");
        ShareActivity noAvatar = posterOf(100001, "jingdong");
        // The failed avatar download is detected through the ViseLog tag. Without an avatar the
        // poster is never drawn, and the moments button then builds no request.
        until(() -> ShadowLog.getLogsForTag("ViseLog").stream().anyMatch(l -> l.msg.startsWith("head 图片下载失败")));
        assertFalse(drawn(noAvatar));
        view(noAvatar, R.id.tv_share_cricl).performClick();
        assertNull(noAvatar.req);
    }

    @Test
    public void thePosterIsSharedToMomentsOrAChatAndTheScreenCloses() throws Exception {
        signIn("13800000002");
        // This user has no avatar URL, so the poster is drawn without one.
        assertEquals("", Preference.getStringValue("headUrl"));
        ShareActivity share = posterOf(100007, "jingdong");
        until(() -> drawn(share));
        // Each share button replaces req: moments uses the timeline scene, friends the session
        // scene.
        view(share, R.id.tv_share_cricl).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share.req.scene);
        assertTrue(share.req.message.mediaObject instanceof WXImageObject);
        view(share, R.id.tv_share_friends).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneSession, share.req.scene);
        assertEquals("WeiXinShare", Preference.getStringValue("login"));

        // tv_share_bendi must show no toast and start no activity, and the screen stays open; only
        // the cancel button finishes it.
        int toasts = ShadowToast.shownToastCount();
        view(share, R.id.tv_share_bendi).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(share).getNextStartedActivity());
        assertFalse(share.isFinishing());
        view(share, R.id.img_share_cancal).performClick();
        assertTrue(share.isFinishing());
    }
}
