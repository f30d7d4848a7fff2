/*
 * Robolectric tests for the me tab, the equity tab and the screens they open: settings with its
 * bind screens, support, announcements, earnings, about and the business picture. Fragments are
 * placed in a bare AppCompatActivity by host, which commits them synchronously so their views
 * exist on return; openMe adds a wait for the invite row. Navigation is checked by popping the
 * next started intent from the activity's shadow, so every click that starts a screen is paired
 * with one read, in order. Screens opened directly go through open, which runs full setup with no
 * intent. Server-backed text is awaited through until, and toast checks look only at the latest
 * toast.
 */
package com.tallaro.webappmall.uis.fregment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallaro.webappmall.MallTestBase;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.MineEntity;
import com.tallaro.webappmall.uis.activity.AboutUsActivity;
import com.tallaro.webappmall.uis.activity.BindPHONEActivity;
import com.tallaro.webappmall.uis.activity.BindWXActivity;
import com.tallaro.webappmall.uis.activity.BindZFBActivity;
import com.tallaro.webappmall.uis.activity.CollectionPtActivity;
import com.tallaro.webappmall.uis.activity.DingDanTabActivity;
import com.tallaro.webappmall.uis.activity.DrzTixianActivity;
import com.tallaro.webappmall.uis.activity.FansActivity;
import com.tallaro.webappmall.uis.activity.GongGaoActivity;
import com.tallaro.webappmall.uis.activity.InviteFansActivity;
import com.tallaro.webappmall.uis.activity.LoginActivity;
import com.tallaro.webappmall.uis.activity.SaveZiliaoActivity;
import com.tallaro.webappmall.uis.activity.SetActivity;
import com.tallaro.webappmall.uis.activity.ShouyiActivity;
import com.tallaro.webappmall.uis.activity.ShowPicActivity;
import com.tallaro.webappmall.uis.activity.WebViewActivity;
import com.tallaro.webappmall.uis.activity.ZhuanShouKfActivity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab (MaineFragment), the equity tab, settings with its bind screens, support, announcements and the small pages. */
public class MaineFragmentTest extends MallTestBase {

    private static AppCompatActivity host(Fragment fragment) {
        // A plain activity with no layout of its own, so the fragment is the only content.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction at once, placing the fragment's view in the activity's
        // content frame before host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static AppCompatActivity openMe() throws Exception {
        // A new fragment and a new host on every call, so a second openMe reads state afresh.
        AppCompatActivity host = host(MaineFragment.newInstance());
        // Waits until the invite-code view can be found, so callers can click rows at once.
        until(() -> view(host, R.id.jinvite) != null);
        return host;
    }


    private static String started(Activity activity) {
        // getNextStartedActivity removes the oldest unread intent; if none was started it returns
        // null and this line throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // No intent is given, so the screen starts with no extras.
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static boolean toast(String text) {
        // Only the latest toast counts, and a missing toast gives false.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMeTabCopiesTheInviteCode() throws Exception {
        signIn("13800000002");
        AppCompatActivity me = openMe();
        // The surrounding spaces and the copy label are part of the row's text.
        assertEquals(" 邀请码:TL0002   复制 ", ((TextView) view(me, R.id.jinvite)).getText().toString());
        view(me, R.id.jinvite).performClick();
        assertEquals("TL0002", Util.paste());
        // Only the code itself is copied, not the label around it.
        assertTrue(toast("已复制邀请码"));
    }

    @Test
    public void theMeTabShowsTheMessageOfAnExpiredSession() throws Exception {
        signIn("13800000001");
        // Replacing the session after sign-in makes the fragment's load meet a session the test
        // treats as expired.
        Preference.setStringValue("session_id", "expired");
        host(MaineFragment.newInstance());
        until(() -> toast("请先登录"));
    }

    @Test
    public void everyRowOfTheMeTabOpensItsScreen() throws Exception {
        signIn("13800000001");
        AppCompatActivity me = openMe();
        // Parallel arrays: rows[i] must start screens[i], and started pops one intent per click so
        // the pairing holds.
        int[] rows = {R.id.btnset, R.id.drztianxian, R.id.tv_dingdan, R.id.tv_fensi, R.id.tv_yaoqing};
        Class<?>[] screens = {SetActivity.class, DrzTixianActivity.class, DingDanTabActivity.class, FansActivity.class,
                InviteFansActivity.class};
        for (int i = 0; i < rows.length; i++) {
            view(me, rows[i]).performClick();
            assertEquals(screens[i].getName(), started(me));
        }
        view(me, R.id.tv_shouyi).performClick();
        Intent shouyi = shadowOf(me).getNextStartedActivity();
        assertEquals(ShouyiActivity.class.getName(), shouyi.getComponent().getClassName());
        // The earnings row passes the loaded MineEntity as a serializable extra; the invite code
        // shows it holds this user's data.
        assertEquals("TL0001", ((MineEntity) shouyi.getSerializableExtra("SHOUYI")).getData().getU().getInviteCode());

        ((RecyclerView) view(me, R.id.recycler_view)).scrollToPosition(4);
        until(() -> view(me, R.id.tvAboutUs) != null);
        rows = new int[]{R.id.tcToolname, R.id.tvzhuanshukefu, R.id.tvguangfang, R.id.tvshangwu, R.id.tvAboutUs};
        screens = new Class<?>[]{CollectionPtActivity.class, ZhuanShouKfActivity.class, GongGaoActivity.class,
                ShowPicActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            view(me, rows[i]).performClick();
            assertEquals(screens[i].getName(), started(me));
        }
        view(me, R.id.tvchangjianwenti).performClick();
        Intent web = shadowOf(me).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Both help rows open WebViewActivity and differ only in the SELF_URL extra.
        assertEquals("https://mall.example/f/front/homePage/changjianwt.html", web.getExtras().get("SELF_URL"));
        view(me, R.id.tvxinshou).performClick();
        assertEquals("https://mall.example/f/front/homePage/newhands.html", shadowOf(me).getNextStartedActivity().getExtras().get("SELF_URL"));
    }

    @Test
    public void theWeChatBindRowIsOfferedOnlyWithoutAUnionIdAndMarksTheRequestAsABind() throws Exception {
        signIn("13800000002");
        AppCompatActivity me = openMe();
        // The sandbox has no WeChat app, and the me tab reports that as soon as it opens.
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(me, R.id.bindwx).getVisibility());
        view(me, R.id.bindwx).performClick();
        // Tapping the bind row marks the request as a bind in the login preference.
        assertEquals("WeixinBind", Preference.getStringValue("login"));

        Preference.setStringValue("unionId", "oUnion0001");
        // A fresh me tab reads the stored union id and hides the bind row.
        assertEquals(View.GONE, view(openMe(), R.id.bindwx).getVisibility());
    }

    @Test
    public void theOfficialAccountPictureIsSavedToTheGallery() throws Exception {
        signIn("13800000001");
        AppCompatActivity me = openMe();
        view(me, R.id.self_guanzhu).performClick();
        assertEquals(View.VISIBLE, view(me, R.id.guanzhu_relative_bg).getVisibility());
        assertEquals(View.VISIBLE, view(me, R.id.guanzhupic).getVisibility());
        // Earlier inserts are counted first so the check below sees exactly the one this tap adds.
        int inserts = shadowOf(me.getContentResolver()).getInsertStatements().size();
        view(me, R.id.guanzhukeeppic).performClick();
        until(() -> toast("图片已保存"));
        assertEquals(View.GONE, view(me, R.id.guanzhu_relative_bg).getVisibility());
        // Saving adds one insert, and it goes to the external images collection.
        assertEquals(inserts + 1, shadowOf(me.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(me.getContentResolver()).getInsertStatements().get(inserts).getUri());

        view(me, R.id.self_guanzhu).performClick();
        // Tapping the dim background closes the overlay and its picture without saving.
        view(me, R.id.guanzhu_relative_bg).performClick();
        assertEquals(View.GONE, view(me, R.id.guanzhupic).getVisibility());
    }

    @Test
    public void theHotProductsGroupButtonShowsTheGroupsAccountAndCopiesItOnce() throws Exception {
        // This user is the one shown the floating group button.
        signIn("13800000003");
        AppCompatActivity me = openMe();
        assertEquals(View.VISIBLE, view(me, R.id.fabBtn).getVisibility());
        view(me, R.id.fabBtn).performClick();
        assertEquals(View.VISIBLE, view(me, R.id.wxqun).getVisibility());
        // The account name arrives from the server, so it is awaited after the panel opens.
        until(() -> "mall_baokuan01".equals(((TextView) view(me, R.id.weixinbkq)).getText().toString()));

        view(me, R.id.wxquanquxiao).performClick();
        // Cancelling hides the panel but leaves the floating button.
        assertEquals(View.GONE, view(me, R.id.bkqun_relative_bg).getVisibility());
        assertEquals(View.VISIBLE, view(me, R.id.fabBtn).getVisibility());

        view(me, R.id.fabBtn).performClick();
        view(me, R.id.wxqun).performClick();
        assertEquals("mall_baokuan01", Util.paste());
        assertTrue(toast("微信号已经复制到剪切板，快去添加吧~"));
        // Copying the account hides the button for good: a new me tab built by openMe also hides
        // it.
        assertEquals(View.GONE, view(me, R.id.fabBtn).getVisibility());
        assertEquals(View.GONE, view(openMe(), R.id.fabBtn).getVisibility());
    }

    @Test
    public void theEquityTabCopiesTheInviteCode() throws Exception {
        signIn("13800000001");
        AppCompatActivity equity = host(EquityFragment.newInstance());
        // The header text is awaited because it carries the invite code once loaded.
        until(() -> ((TextView) view(equity, R.id.header_inviteCode)).getText().toString().contains("TL0001"));
        view(equity, R.id.header_inviteCode).performClick();
        assertEquals("TL0001", Util.paste());
        assertTrue(toast("邀请码已复制"));
    }

    @Test
    public void theEquityTabOpensInviteFansAndSupport() throws Exception {
        signIn("13800000001");
        AppCompatActivity equity = host(EquityFragment.newInstance());
        view(equity, R.id.card1_btnInvite).performClick();
        assertEquals(InviteFansActivity.class.getName(), started(equity));
        view(equity, R.id.quany_kefu).performClick();
        assertEquals(ZhuanShouKfActivity.class.getName(), started(equity));
    }

    @Test
    public void settingsShowTheBoundAccountsAndAvatarFromPrefs() throws Exception {
        // Settings read these preferences without signing in, so the bound accounts show as
        // stored.
        Preference.setStringValue("PAGNAME", "zhangsan@pay.example");
        Preference.setStringValue("WXZH", "xiaoming_wx");
        Preference.setStringValue("PHONE", "13800000001");
        Preference.setStringValue("headUrl", "http://mall.example/static/images/head/1.png");
        SetActivity set = open(SetActivity.class);
        assertEquals("设置", ((TextView) view(set, R.id.title_text)).getText().toString());
        assertEquals("zhangsan@pay.example", ((TextView) view(set, R.id.zfbid)).getText().toString());
        assertEquals("xiaoming_wx", ((TextView) view(set, R.id.wxid)).getText().toString());
        assertEquals("13800000001", ((TextView) view(set, R.id.phoneid)).getText().toString());
        // The avatar is loaded from the stored address, so its drawable is awaited.
        until(() -> ((ImageView) view(set, R.id.setImg)).getDrawable() != null);
    }

    @Test
    public void theBindRowsOpenThePayoutFormTheWeChatBindAndThePhone() throws Exception {
        signIn("13800000001");
        Preference.setStringValue("PHONE", "13800000001");
        SetActivity set = open(SetActivity.class);
        view(set, R.id.bindZFB).performClick();
        assertEquals(BindZFBActivity.class.getName(), started(set));
        // The screen is held through its SaveZiliaoActivity type, and its form is filled directly.
        SaveZiliaoActivity zfb = open(BindZFBActivity.class);
        ((EditText) view(zfb, R.id.tx_realNmae)).setText("张三");
        ((EditText) view(zfb, R.id.tx_card)).setText("11010119900101001");
        ((EditText) view(zfb, R.id.tx_zfb)).setText("zhangsan@pay.example");
        // With a 17-character card number the form refuses and asks for the details to be checked.
        view(zfb, R.id.tx_btn).performClick();
        assertTrue(toast("请检查填写正确信息"));
        ((EditText) view(zfb, R.id.tx_card)).setText("110101199001010011");
        view(zfb, R.id.tx_btn).performClick();
        until(() -> toast("保存成功"));
        assertTrue(zfb.isFinishing());

        view(set, R.id.bindwx).performClick();
        assertEquals(BindWXActivity.class.getName(), started(set));
        // Without WeChat installed the bind screen shows the message, marks the bind request and
        // finishes at once.
        BindWXActivity wx = open(BindWXActivity.class);
        assertTrue(toast("用户未安装微信"));
        assertEquals("WeixinBind", Preference.getStringValue("login"));
        assertTrue(wx.isFinishing());

        view(set, R.id.bindphone).performClick();
        assertEquals(BindPHONEActivity.class.getName(), started(set));
        BindPHONEActivity phone = open(BindPHONEActivity.class);
        // The phone screen shows the number stored in preferences.
        assertEquals("已绑定手机：13800000001", ((TextView) view(phone, R.id.bind_phone)).getText().toString());
        Toolbar bar = view(phone, R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child, so clicking each one presses it
        // and must finish the screen.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(phone.isFinishing());
    }

    @Test
    public void messagesSayThereAreNone() {
        SetActivity set = open(SetActivity.class);
        // The messages row only tells the user there are none.
        view(set, R.id.masage).performClick();
        assertTrue(toast("暂无消息"));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFoldersAfterConfirming() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "glide/cached.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 × 512 × 1024 bytes is 1,572,864, i.e. 1.5 MB in units of 1024 × 1024, which is
            // what the row shows.
            out.write(new byte[3 * 512 * 1024]);
        }
        SetActivity set = open(SetActivity.class);
        assertEquals("1.5MB", ((TextView) view(set, R.id.huncun_size)).getText().toString());

        view(set, R.id.clearmsg).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定清空缓存吗", shadowOf(dialog).getMessage().toString());
        // Cancelling must leave the cache as it was.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the dialog posted before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cached.exists());

        view(set, R.id.clearmsg).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        // Even the folder is gone: the cache directory ends up with no entries at all.
        assertEquals(0, app.getCacheDir().list().length);
        // The size row is refreshed to zero after clearing.
        assertEquals("0.0MB", ((TextView) view(set, R.id.huncun_size)).getText().toString());
        assertTrue(toast("已清理缓存"));
    }

    @Test
    public void logOutEndsTheSessionClearsThePrefsAndOpensLoginEvenWhenTheSessionHadExpired() throws Exception {
        signIn("13800000001");
        // The session is kept to show afterwards that the server no longer accepts it.
        String session = Preference.getStringValue("session_id");
        SetActivity set = open(SetActivity.class);
        view(set, R.id.tv_outLogin).performClick();
        until(() -> Preference.getStringValue("session_id").isEmpty());
        Intent login = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags are compared exactly, so login starts a new task and clears the old one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        assertTrue(toast("退出登录成功"));
        assertFalse(Preference.getBOOLValue("isSignIn"));
        // The agreement preference survives the clearing of the others.
        assertTrue(Preference.getBOOLValue("yhxyYinSiZhengCe"));
        // A 301 code for the old session shows that the server ended it.
        assertEquals("301", post("/a/mobile/self", "jeesite.session.id=" + session).get("code").getAsString());

        signIn("13800000002");
        // Ending the session on the server first checks that log-out still completes and opens
        // login when the session has expired.
        post("/appOut", "jeesite.session.id=" + Preference.getStringValue("session_id"));
        set = open(SetActivity.class);
        view(set, R.id.tv_outLogin).performClick();
        until(() -> Preference.getStringValue("session_id").isEmpty());
        assertEquals(LoginActivity.class.getName(), started(set));
        assertFalse(Preference.getBOOLValue("isSignIn"));
    }

    @Test
    public void supportShowsTheWeChatIdOfTheUsersLevelAndCopiesItOnTap() throws Exception {
        signIn("13800000001");
        ZhuanShouKfActivity kf = open(ZhuanShouKfActivity.class);
        // The support WeChat id depends on the user's level; the text is awaited since it comes
        // from the server.
        until(() -> "专属客服微信:mall_kf_vip01".equals(((TextView) view(kf, R.id.tv_kefuwx)).getText().toString()));
        view(kf, R.id.tv_btn_kefuwx).performClick();
        assertEquals("mall_kf_vip01", Util.paste());
        assertTrue(toast("复制成功,快去添加专属客服吧~"));

        signIn("13800000002");
        ZhuanShouKfActivity level3 = open(ZhuanShouKfActivity.class);
        // The second user is at another level and sees a different id.
        until(() -> "专属客服微信:mall_kf01".equals(((TextView) view(level3, R.id.tv_kefuwx)).getText().toString()));
    }

    @Test
    public void announcementsListTheRunningNoticesNewestFirstAndATapOpensThePage() throws Exception {
        signIn("13800000001");
        GongGaoActivity gonggao = open(GongGaoActivity.class);
        until(() -> view(gonggao, R.id.gonggao_title) != null);
        // The title sits one layout below the row's root, so its grandparent is the list.
        RecyclerView rows = (RecyclerView) view(gonggao, R.id.gonggao_title).getParent().getParent();
        assertEquals(2, rows.getAdapter().getItemCount());
        // Attached child 0 is the first row, the newest notice.
        assertEquals("618大促开启", ((TextView) rows.getChildAt(0).findViewById(R.id.gonggao_title)).getText().toString());
        assertEquals("2024-06-01 10:00:00", ((TextView) rows.getChildAt(0).findViewById(R.id.gonggao_time)).getText().toString());
        assertEquals("提现规则调整", ((TextView) rows.getChildAt(1).findViewById(R.id.gonggao_title)).getText().toString());
        rows.getChildAt(1).performClick();
        Intent web = shadowOf(gonggao).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // A tap opens the notice's page in WebViewActivity through the SELF_URL extra.
        assertEquals("https://mall.example/f/front/homePage/superbt", web.getExtras().get("SELF_URL"));
    }

    @Test
    public void aFailedAnnouncementLoadStopsSpinningAndSaysWhy() throws Exception {
        signIn("13800000001");
        System.setProperty("mall.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            GongGaoActivity gonggao = open(GongGaoActivity.class);
            // Any toast marks that the failed load has reported back.
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            // The content frame's first child is the screen's layout root, whose second child is
            // the SwipeRefreshLayout.
            ViewGroup page = (ViewGroup) ((ViewGroup) gonggao.findViewById(android.R.id.content)).getChildAt(0);
            assertFalse(((SwipeRefreshLayout) page.getChildAt(1)).isRefreshing());
        } finally {
            System.setProperty("mall.server", server.url());
        }
    }

    @Test
    public void announcementsNeedALogin() throws Exception {
        // No sign-in here: only the expired session is stored.
        Preference.setStringValue("session_id", "expired");
        open(GongGaoActivity.class);
        until(() -> toast("请先登录"));
    }

    @Test
    public void theEarningsPageShowsTheEstimatesItIsGiven() throws Exception {
        signIn("13800000001");
        AppCompatActivity me = openMe();
        view(me, R.id.tv_shouyi).performClick();
        ShouyiActivity shouyi = Robolectric.buildActivity(ShouyiActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        int[] ids = {R.id.tvYuguMoney, R.id.tadaym, R.id.lastdaym, R.id.mouthm, R.id.lastmouthm};
        for (int id : ids) {
            // Each of the five amounts on the earnings page must match the me tab's text for the
            // same id.
            assertEquals(((TextView) view(me, id)).getText().toString(), ((TextView) view(shouyi, id)).getText().toString());
        }
        // The second entry of the ygsy array is today's estimate as the server returns it.
        String today = post("/a/mobile/self", "jeesite.session.id=" + Preference.getStringValue("session_id"))
                .getAsJsonObject("data").getAsJsonArray("ygsy").get(1).getAsString();
        // Parsing and printing again normalises the number, e.g. 3 becomes 3.0, which is how the
        // page shows it.
        assertEquals(String.valueOf(Double.parseDouble(today)), ((TextView) view(shouyi, R.id.tadaym)).getText().toString());
    }

    @Test
    public void aboutUsShowsTheAppsNameAndVersion() throws Exception {
        AboutUsActivity about = open(AboutUsActivity.class);
        TextView text = (TextView) ((ViewGroup) view(about, android.R.id.content)).getChildAt(0);
        // The text is the app name, a line break and the version.
        assertEquals(about.getString(R.string.app_name) + "\n版本 1.0", text.getText().toString());
    }

    @Test
    public void theBusinessPageSharesItsPictureToMomentsThroughWeChat() {
        ShowPicActivity pic = open(ShowPicActivity.class);
        // The picture is set when the page opens, before any tap.
        assertNotNull(((ImageView) view(pic, R.id.show_pic)).getDrawable());
        view(pic, R.id.show_pic_share).performClick();
        // Sharing goes through WeChat, which the sandbox lacks, so only the message shows.
        assertTrue(toast("用户未安装微信"));
    }
}
