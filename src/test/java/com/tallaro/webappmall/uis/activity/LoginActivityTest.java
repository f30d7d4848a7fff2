/*
 * Drives the login screen under Robolectric against the shared `server`. It covers the
 * privacy-policy prompt, the SMS code request and login, the offer to bind WeChat, WeChat login
 * and the links to other screens. The helpers are used in a fixed order: `open` pre-answers the
 * policy flag and starts the activity, `requestCode` types the phone and waits for the server's
 * reply, and `logIn` submits the code. The tests see what the activity did through `Preference`
 * keys such as session_id, isSignIn, userId and login, and through the intents and toasts it
 * leaves behind.
 */
package com.tallaro.webappmall.uis.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tallaro.webappmall.MallTestBase;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends MallTestBase {

    /**
     * Sets the policy flag to true before building the activity through `setup()`. The first test
     * sets the same flag to false to bring the prompt back.
     */
    private LoginActivity open() {
        Preference.setBooleanValue("yhxyYinSiZhengCe", true);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Asks for a code for phone and returns what `server.lastSms` recorded for that number. The
     * wait ends on the first sign of a reply: either a toast newer than the count taken here (a
     * refusal), or a session id stored again.
     */
    private String requestCode(LoginActivity login, String phone) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        // Blanking session_id makes a non-empty value afterwards mean this request's reply.
        // Without it, a session left by an earlier request would end the wait before the server
        // answers.
        Preference.setStringValue("session_id", "");
        ((EditText) view(login, R.id.et_userName)).setText(phone);
        view(login, R.id.tvgetCode).performClick();
        until(() -> ShadowToast.shownToastCount() > toasts || !Preference.getStringValue("session_id").isEmpty());
        return server.lastSms(phone);
    }

    /**
     * Ticks the policy box and taps login without waiting, so callers wait for the outcome
     * themselves. The number used is whatever `requestCode` left in the user-name field.
     */
    private void logIn(LoginActivity login, String phone, String code) throws Exception {
        ((EditText) view(login, R.id.et_password)).setText(code);
        ((CheckBox) view(login, R.id.cb_checkbox)).setChecked(true);
        view(login, R.id.btn_login).performClick();
    }

    @Test
    public void firstRunShowsThePrivacyPolicyAndItsAnswerSetsTheCheckbox() {
        // Built without `open`, so the first-run policy dialog is expected. Its positive answer
        // must tick the checkbox.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("隐私政策"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the checkbox is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) view(login, R.id.cb_checkbox)).isChecked());

        // Clearing the flag brings the prompt back. The box is ticked by hand first, so the
        // negative answer is seen to untick it rather than just leave it as it was.
        Preference.setBooleanValue("yhxyYinSiZhengCe", false);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) view(login, R.id.cb_checkbox)).setChecked(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CheckBox) view(login, R.id.cb_checkbox)).isChecked());
    }

    @Test
    public void aSignedInUserGoesStraightToMainHome() {
        // With isSignIn already true, creating the screen alone must start `MainHome` and finish
        // the login screen.
        Preference.setBooleanValue("isSignIn", true);
        LoginActivity login = open();
        assertEquals(MainHome.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theCodeRequestStoresTheSessionOrOpensRegistration() throws Exception {
        LoginActivity login = open();
        ((EditText) view(login, R.id.et_userName)).setText("1380000");
        view(login, R.id.tvgetCode).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        // A known number: the code is six digits, a session is stored, and the button turns into a
        // disabled countdown.
        assertTrue(requestCode(login, "13800000001").matches("\\d{6}"));
        assertFalse(Preference.getStringValue("session_id").isEmpty());
        assertFalse(view(login, R.id.tvgetCode).isEnabled());
        assertTrue(((TextView) view(login, R.id.tvgetCode)).getText().toString().endsWith("秒后重新发送"));

        // A new screen is built because the first one's button is still counting down. This number
        // is unknown to the server, so the reply toasts and opens `RegisterActivity`.
        login = open();
        requestCode(login, "13912345678");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRightCodeLogsInAndAWrongOneShowsTheServersMessage() throws Exception {
        LoginActivity login = open();
        String code = requestCode(login, "13800000001");
        // The wrong code is chosen to differ from the real one: 000000, or 111111 when the real
        // code happens to be 000000.
        logIn(login, "13800000001", code.equals("000000") ? "111111" : "000000");
        until(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(Preference.getBOOLValue("isSignIn"));

        // A fresh code is requested on the same screen before the successful attempt.
        code = requestCode(login, "13800000001");
        logIn(login, "13800000001", code);
        // The successful login stores user 1's id and invite code, then moves on to `MainHome` and
        // finishes.
        until(() -> Preference.getBOOLValue("isSignIn"));
        assertEquals("1", Preference.getStringValue("userId"));
        assertEquals("TL0001", Preference.getStringValue("INVITECODE"));
        assertEquals(MainHome.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aUserWithoutWeChatIsAskedToBindIt() throws Exception {
        LoginActivity login = open();
        // User 2 has no WeChat bound, so a dialog appears after the login reply. Declining it
        // still signs in and opens `MainHome`.
        logIn(login, "13800000002", requestCode(login, "13800000002"));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否绑定微信？", shadowOf(dialog).getMessage().toString());
        assertEquals("2", Preference.getStringValue("userId"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Preference.getBOOLValue("isSignIn"));
        assertEquals(MainHome.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatLoginNeedsThePolicyAndWeChat() {
        LoginActivity login = open();
        // Opening the screen already toasts that WeChat is missing. Tapping the icon is refused
        // until the policy box is ticked, and then the login key becomes WeixinLogin.
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        view(login, R.id.wcImg).performClick();
        assertEquals("请勾选隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(login, R.id.cb_checkbox)).setChecked(true);
        view(login, R.id.wcImg).performClick();
        assertEquals("WeixinLogin", Preference.getStringValue("login"));
    }

    /** WeChat answers the auth request; returns what the reply's screen opens before it closes. */
    private Intent weChat(String code) throws Exception {
        answerWeChatAuth(RuntimeEnvironment.getApplication(), code);
        // `answerWeChatAuth` leaves the reply's intent as the application's next started activity.
        // That intent is replayed into a `WXEntryActivity`, and whatever it starts before
        // finishing is returned, or null.
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
        until(entry::isFinishing);
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void weChatSignsInItsBoundUserSendsAnUnknownOneToRegisterAndARefusalChangesNothing() throws Exception {
        LoginActivity login = open();
        ((CheckBox) view(login, R.id.cb_checkbox)).setChecked(true);
        view(login, R.id.wcImg).performClick();
        // A null code stands for a refused authorisation: the entry screen starts nothing and no
        // openId is stored.
        assertNull(weChat(null));
        assertEquals("", Preference.getStringValue("openId"));

        // The intent the entry screen starts is fed into a new `LoginActivity`. Code 0001 maps to
        // unionId oUnion0001, which belongs to user 1, so the screen signs in.
        login = Robolectric.buildActivity(LoginActivity.class, weChat("0001")).setup().get();
        assertEquals("oUnion0001", Preference.getStringValue("unionId"));
        until(() -> Preference.getBOOLValue("isSignIn"));
        assertEquals("1", Preference.getStringValue("userId"));
        assertEquals(MainHome.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // isSignIn is cleared so the next wait is not met by the earlier sign-in. The nanoTime
        // suffix gives a code with no user, so the screen toasts and opens registration.
        Preference.setBooleanValue("isSignIn", false);
        LoginActivity unknown = Robolectric.buildActivity(LoginActivity.class, weChat("n" + System.nanoTime())).setup().get();
        // Peeks rather than takes the intent, so the assertion below can still read it.
        until(() -> shadowOf(unknown).peekNextStartedActivity() != null);
        assertEquals("该微信未注册", ShadowToast.getTextOfLatestToast());
        assertEquals(RegisterActivity.class.getName(), shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmingTheOfferBindsWeChatToTheUserAndOpensMainHome() throws Exception {
        LoginActivity login = open();
        // User 3 accepts the bind offer. The extra three seconds of looper time let delayed work
        // close every dialog before WeChat answers.
        logIn(login, "13800000003", requestCode(login, "13800000003"));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing()); // the login's loading dialog too
        String code = "b" + System.nanoTime();
        // A b-prefixed unique code yields a reply that goes straight to `MainHome`. The server
        // then maps the openId built as oOpen plus that code to user 3.
        assertEquals(MainHome.class.getName(), weChat(code).getComponent().getClassName());
        assertTrue(Preference.getBOOLValue("isSignIn"));
        // the user now logs in by that WeChat identity
        assertEquals("3", post("/wxLogin", "openId=oOpen" + code).getAsJsonObject("data").getAsJsonObject("user").get("id").getAsString());
    }

    @Test
    public void thePolicyAndRegisterLinksOpenTheirScreens() {
        LoginActivity login = open();
        // The policy link opens `WebViewActivity` with the policy page under SELF_URL, and the
        // register link opens `RegisterActivity`.
        view(login, R.id.herfyszc).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://shop.example/f/front/homePage/yinsizc.html", web.getExtras().get("SELF_URL"));
        view(login, R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
