/*
 * Drives the registration screen, the home screen's clipboard offers and the link converter with
 * Robolectric against the test server, checking toasts, dialogs, stored preferences and started
 * activities. Registration tests type a phone number, request a code, then submit the code read
 * back from the server's SMS record together with an invite code. Home tests sign in, build
 * MainHome and fake a trip to another app by changing the ActivityManager task list around pause
 * and resume while the clipboard changes. Converter tests type into one input box, press one of
 * its two buttons and read the result from the same box and the clipboard. Tests that point
 * mall.server at a dead port restore it in finally so later tests reach the server again.
 */
package com.tallaro.webappmall.uis.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tallaro.webappmall.MallTestBase;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterMainHomeZhuanLianTest extends MallTestBase {

    // ---- registration

    private RegisterActivity register(String phone, String invite) throws Exception {
        // The toast count is taken just before the code request, so the wait below can tell a
        // toast caused by this request from any earlier one.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        int toasts = ShadowToast.shownToastCount();
        ((EditText) view(reg, R.id.phone_edit)).setText(phone);
        view(reg, R.id.getCode).performClick();
        // A code request ends either in a toast (a refusal or an error) or in a stored session id,
        // so the wait accepts either outcome and each caller checks which one happened.
        until(() -> ShadowToast.shownToastCount() > toasts || !Preference.getStringValue("session_id").isEmpty());
        ((EditText) view(reg, R.id.invit)).setText(invite);
        return reg;
    }

    /**
     * Types the code and presses register without waiting, so callers poll for the toast or dialog
     * that follows.
     */
    private void submit(RegisterActivity reg, String code) {
        ((EditText) view(reg, R.id.VCode)).setText(code);
        view(reg, R.id.register_click).performClick();
    }

    @Test
    public void aNewPhoneRegistersUnderAnInviterAndGoesOnToMainHome() throws Exception {
        RegisterActivity reg = register("13900000401", "TL0002");
        // server.lastSms returns the code the server sent to this number, so the submission
        // carries a valid code.
        submit(reg, server.lastSms("13900000401"));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否绑定微信？", shadowOf(dialog).getMessage().toString());
        // A new account starts with relationId "0", the same value the search tests store for a
        // user without Taobao authorisation.
        assertEquals("0", Preference.getStringValue("relationId"));
        assertTrue(Preference.getStringValue("INVITECODE").matches("[A-Z0-9]{6}"));
        // Declining the bind offer is what signs the user in and opens MainHome; idling the main
        // looper runs the posted work before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Preference.getBOOLValue("isSignIn"));
        assertEquals(MainHome.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
        // the new user's session works on the server
        JsonObject self = post("/a/mobile/self", "jeesite.session.id=" + Preference.getStringValue("session_id"));
        assertEquals("13900000401", self.getAsJsonObject("data").getAsJsonObject("u").get("phone").getAsString());
    }

    @Test
    public void confirmingTheBindOfferClosesTheRegistrationsLoadingDialog() throws Exception {
        RegisterActivity reg = register("13900000403", "TL0002");
        submit(reg, server.lastSms("13900000403"));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Accepting the offer instead stores "WeixinBind" under login rather than opening
        // MainHome.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WeixinBind", Preference.getStringValue("login"));
        // Advancing the looper three seconds lets any delayed dismissal run; afterwards every
        // dialog shown in the test, registration's loading dialog included, must be closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
    }

    @Test
    public void theCodeRequestAndRegistrationRefuseWrongInput() throws Exception {
        // A seven-digit number is refused locally with a toast, without a session id being stored.
        RegisterActivity reg = register("1390000", "TL0002");
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        // A number the server already holds is refused by the server, and the empty session id
        // shows nothing was stored.
        reg = register("13800000002", "TL0002");
        until(() -> "该手机号已注册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(Preference.getStringValue("session_id").isEmpty());

        reg = register("13900000402", "TL0001");
        String code = server.lastSms("13900000402");
        // Picks a code that is sure to differ from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        submit(reg, code.equals("000000") ? "111111" : "000000");
        until(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) view(reg, R.id.invit)).setText("NOSUCH");
        // The real code with an unknown invite is still refused by the server, this time for the
        // invite.
        submit(reg, code);
        until(() -> "邀请码不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) view(reg, R.id.invit)).setText("");
        // An empty invite is refused locally at once, so the toast is checked without waiting;
        // across the whole sequence nobody got signed in and no bind dialog appeared.
        submit(reg, code);
        assertEquals("请正确填写信息", ShadowToast.getTextOfLatestToast());
        assertFalse(Preference.getBOOLValue("isSignIn"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backLeavesRegistration() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        view(reg, R.id.reg_back).performClick();
        assertTrue(reg.isFinishing());
    }

    // ---- MainHome

    private ActivityController<MainHome> home() throws Exception {
        // Signs in an existing user before MainHome is built, so the home load runs with a
        // session.
        signIn("13800000001");
        ActivityController<MainHome> c = Robolectric.buildActivity(MainHome.class).setup();
        // the home tab's own clipboard check runs when its first page arrives; let it pass on an empty clipboard
        until(() -> !Preference.getStringValue("SearchHot").isEmpty());
        return c;
    }

    /** The user switches to another app, copies the text there and comes back. */
    private AlertDialog comeBackWith(ActivityController<MainHome> c, String text) {
        // While the activity is paused the task list shows another app on top, which MainHome can
        // read as the user leaving; the clipboard is set in between and the list is emptied before
        // resume. The latest alert dialog is returned, which is the offer if one was raised and
        // otherwise an older dialog, so callers compare identities.
        ActivityManager am = (ActivityManager) c.get().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
        shadowOf(am).setTasks(Collections.singletonList(other));
        c.pause();
        Util.Clipboard(text);
        shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        c.resume();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private AlertDialog convert(AlertDialog offer, int button) throws Exception {
        // Presses the given button on the offer and waits until a different dialog is the latest;
        // comparing by identity keeps the offer itself from being taken as the result.
        offer.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void mainHomeConvertsAJdLinkOnTheClipboard() throws Exception {
        ActivityController<MainHome> c = home();
        AlertDialog offer = comeBackWith(c, "https://item.jd.com/100002.html");
        // A JD link raises the offer; after conversion the clipboard is emptied, and the result's
        // positive button copies the short link.
        assertEquals("识别到以下链接", shadowOf(offer).getTitle().toString());
        AlertDialog done = convert(offer, DialogInterface.BUTTON_POSITIVE);
        assertEquals("", Util.paste());
        assertEquals("转链成功", shadowOf(done).getTitle().toString());
        String link = shadowOf(done).getMessage().toString();
        assertTrue(link.startsWith("https://u.jd.com/"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(link, Util.paste());
        // the short link made for the user leads back to the same product
        JsonObject again = post("/a/mobile/lijifxzl", "jeesite.session.id=" + Preference.getStringValue("session_id") + "&link=" + link);
        assertEquals(link, again.getAsJsonObject("data").get("link").getAsString());
    }

    @Test
    public void mainHomeReplacesAnotherUsersTaobaoTokenAndTellsANotPromotedItem() throws Exception {
        ActivityController<MainHome> c = home();
        // A token for the same item is first made under relationId 2600999, standing for a token
        // shared by another user.
        String theirs = post("/f/newMobile/TbLinkChange", "content=https://item.taobao.com/item.htm?id=600001&relationId=2600999")
                .getAsJsonObject("data").get("tpwd").getAsString();
        AlertDialog done = convert(comeBackWith(c, "【手工牛轧糖】" + theirs + " 打开手淘"), DialogInterface.BUTTON_POSITIVE);
        String text = shadowOf(done).getMessage().toString();
        // The result keeps the text around the token and only swaps what lies between the two ￥
        // signs.
        assertTrue(text.startsWith("【手工牛轧糖】￥") && text.endsWith("￥ 打开手淘"));
        assertFalse(text.contains(theirs));
        // The new token runs from the first ￥ to the last ￥ inclusive; the server returns exactly
        // this token when asked for the item under relationId 2600001.
        String mine = text.substring(text.indexOf('￥'), text.lastIndexOf('￥') + 1);
        assertEquals(mine, post("/f/newMobile/TbLinkChange", "content=" + theirs + "&relationId=2600001")
                .getAsJsonObject("data").get("tpwd").getAsString());

        done = convert(comeBackWith(c, "https://item.taobao.com/item.htm?id=600009"), DialogInterface.BUTTON_POSITIVE);
        // An item id the server does not promote gives the link followed by a second line saying
        // it is not promoted.
        assertEquals("https://item.taobao.com/item.htm?id=600009\n商品未在推广中~", shadowOf(done).getMessage().toString());
    }

    @Test
    public void mainHomeOffersASearchForTextAndAPlatformForOtherLinks() throws Exception {
        ActivityController<MainHome> c = home();
        // Plain text raises a search offer whose positive button opens SearchProductActivity with
        // the text in extra "data".
        AlertDialog offer = comeBackWith(c, "坚果");
        assertEquals("是否搜索以下内容", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(SearchProductActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("坚果", search.getStringExtra("data"));

        offer = comeBackWith(c, "https://shop.other.example/p/1");
        // A link that is neither JD nor Taobao still gets the offer with a neutral Taobao button;
        // the positive button tries JD, fails with a toast, and no new dialog replaces the offer.
        assertEquals("淘宝转链", offer.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "未识别到京东商品".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(offer, ShadowAlertDialog.getLatestAlertDialog());

        // returning from the app's own screens offers nothing
        Util.Clipboard("坚果");
        // The task list was left empty, so this pause and resume look like a return from the app's
        // own screens and raise nothing despite text on the clipboard.
        c.pause().resume();
        assertEquals(offer, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void mainHomeSeesTheUserLeaveWhenItsOwnTaskIsAllItCanSee() throws Exception {
        // A task list holding only the app's own task with MainHome on top still counts as the
        // user having left.
        ActivityController<MainHome> c = home();
        ActivityManager am = (ActivityManager) c.get().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo();
        own.topActivity = new ComponentName(c.get(), MainHome.class); // what API 21+ reports when another app is in front
        shadowOf(am).setTasks(Collections.singletonList(own));
        c.pause();
        Util.Clipboard("坚果");
        c.resume();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否搜索以下内容", shadowOf(offer).getTitle().toString());

        // a screen of the app opened from home is on top of the task: coming back from it offers nothing
        own.topActivity = new ComponentName(c.get(), SearchProductActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(own));
        c.pause().resume();
        assertEquals(offer, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backSendsMainHomeToTheBackground() throws Exception {
        MainHome home = home().get();
        // Back moves the whole task to the background instead of finishing MainHome.
        home.onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
    }

    // ---- ZhuanLianActivity

    private ZhuanLianActivity zhuanLian(String phone, String input) throws Exception {
        // Signs in the given phone, opens the converter and types the input without pressing
        // anything.
        signIn(phone);
        ZhuanLianActivity z = Robolectric.buildActivity(ZhuanLianActivity.class).setup().get();
        ((EditText) view(z, R.id.tvchangeText)).setText(input);
        return z;
    }

    private static String text(ZhuanLianActivity z) {
        return ((EditText) view(z, R.id.tvchangeText)).getText().toString();
    }

    @Test
    public void theConverterMakesAJdLinkForTheUser() throws Exception {
        ZhuanLianActivity z = zhuanLian("13800000001", "https://item.jd.com/100005.html");
        view(z, R.id.btnzhuanlian).performClick();
        // The box shows a placeholder while the request runs, then the short link, which is also
        // copied and drawn in red.
        assertEquals("转链中~~~~", text(z));
        until(() -> text(z).startsWith("https://u.jd.com/"));
        assertEquals(text(z), Util.paste());
        assertEquals("已复制链接到剪切板~", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, ((EditText) view(z, R.id.tvchangeText)).getCurrentTextColor());
    }

    @Test
    public void theConverterMakesATaobaoToken() throws Exception {
        ZhuanLianActivity z = zhuanLian("13800000001", "https://item.taobao.com/item.htm?id=600003");
        view(z, R.id.btntaokouling).performClick();
        assertEquals("转淘口令中~", text(z));
        // Token mode writes a label before the token; only the token, without the label, goes to
        // the clipboard.
        until(() -> text(z).startsWith("淘口令： ￥"));
        assertEquals(text(z).substring("淘口令： ".length()), Util.paste());
        assertEquals("已默认复制淘口令~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theConverterClearsItsInput() throws Exception {
        ZhuanLianActivity z = zhuanLian("13800000001", "https://item.jd.com/100005.html");
        view(z, R.id.tvClear).performClick();
        assertEquals("", text(z));
    }

    @Test
    public void theConverterRefusesWhatItCannotConvert() throws Exception {
        // An input without a scheme is refused locally and left in the box unchanged.
        ZhuanLianActivity z = zhuanLian("13800000001", "item.jd.com/100005.html");
        view(z, R.id.btnzhuanlian).performClick();
        assertEquals("请输入正确链接", ShadowToast.getTextOfLatestToast());
        assertEquals("item.jd.com/100005.html", text(z));

        ((EditText) view(z, R.id.tvchangeText)).setText("https://item.jd.com/999999.html");
        view(z, R.id.btnzhuanlian).performClick();
        // A JD id the server does not know is reported by toast.
        until(() -> "未识别到京东商品".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((EditText) view(z, R.id.tvchangeText)).setText("https://item.taobao.com/item.htm?id=600009");
        view(z, R.id.btntaokouling).performClick();
        // For an item that is not promoted the message appears in the box and nothing is copied.
        until(() -> text(z).endsWith("商品未在推广中~"));
        assertEquals("", Util.paste());

        // a user without Taobao authorisation gets no token
        ZhuanLianActivity other = zhuanLian("13800000003", "https://item.taobao.com/item.htm?id=600003");
        view(other, R.id.btntaokouling).performClick();
        until(() -> "请先进行淘宝授权".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("转淘口令中~", text(other));
    }

    @Test
    public void aFailedConversionGivesTheInputBackAndSaysWhy() throws Exception {
        ZhuanLianActivity z = zhuanLian("13800000001", "https://item.jd.com/100005.html");
        System.setProperty("mall.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            view(z, R.id.btnzhuanlian).performClick();
            // Each failed request puts the original input back and adds exactly one toast, so the
            // counts 1 and 2 rely on no toast being shown earlier in this test.
            until(() -> text(z).equals("https://item.jd.com/100005.html") && ShadowToast.shownToastCount() == 1);
            view(z, R.id.btntaokouling).performClick();
            assertEquals("转淘口令中~", text(z));
            until(() -> text(z).equals("https://item.jd.com/100005.html") && ShadowToast.shownToastCount() == 2);
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests pointed at the
            // dead port.
            System.setProperty("mall.server", server.url());
        }
    }
}
