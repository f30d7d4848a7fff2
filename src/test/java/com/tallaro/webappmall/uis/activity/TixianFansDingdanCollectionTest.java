/*
 * Robolectric tests that sign seeded users in, open the withdrawal, payout-info, fans, invite,
 * orders and collections screens, and check what they show against what the mall server's
 * endpoints return through post. Each test drives a real activity, waits with until for loads that
 * finish later, and then reads views, toasts, started intents or popups through Robolectric
 * shadows. Lists are read by walking the view tree: all first forces each RecyclerView to a tall
 * layout so every row is bound, found and texts then collect views by id, and row climbs from a
 * matching view up to its list row. Tests that point mall.server, mall.today or http.proxyPort
 * elsewhere put them back in a finally block, because system properties are shared by the whole
 * JVM.
 */
package com.tallaro.webappmall.uis.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tallaro.webappmall.MallTestBase;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.fregment.CollectionListFragment;
import com.tallaro.webappmall.uis.fregment.CollectionListnouseFragment;
import com.tallaro.webappmall.uis.fregment.CollectionListuseFragment;
import com.tallaro.webappmall.uis.fregment.DingDanTabFragment;
import com.tallaro.webappmall.uis.fregment.DingdanAllFragment;
import com.tallaro.webappmall.uis.fregment.FansZhishuFragment;
import com.tallaro.webappmall.utils.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TixianFansDingdanCollectionTest extends MallTestBase {
    // 13800000004 is seeded for these tests alone: payout info, a balance of 150, a past withdrawal, and collections.
    private static final String WANG = "13800000004";
    /**
     * The refusal text that both the screen's tip and the server's saveWithdrawal message are
     * compared with, when the date or the balance breaks the rules.
     */
    private static final String TIP = "每月27至月末提现,提现金额需要大于100";

    private static String session() {
        // The session id the app stores after signIn; every direct post passes it as
        // jeesite.session.id so the server sees the same user as the screen does.
        return Preference.getStringValue("session_id");
    }

    private static JsonObject withdrawalData() throws Exception {
        // Only the data object of the withdrawal reply is returned; the tests read commission,
        // self, lower and the record list from it.
        return post("/a/mobile/withdrawal", "jeesite.session.id=" + session()).getAsJsonObject("data");
    }

    /** Lays the lists under the root out tall enough for all their rows (the test screen is small). */
    private static void layOut(View root) {
        // A RecyclerView binds only as many rows as fit its height, so it is measured and laid out
        // 10000 pixels tall at its current width; rows below the visible area then exist as
        // children and can be found.
        if (root instanceof RecyclerView) {
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
            // The walk does not go into a RecyclerView's own children, so rows are not laid out a
            // second time.
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getTop() + 10000);
        } else if (root instanceof ViewGroup) {
            // Plain ViewGroups are only walked, to reach lists nested at any depth.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) layOut(((ViewGroup) root).getChildAt(i));
        }
    }

    /** Every view with the id under the root, depth first. */
    private static List<View> all(View root, int id) {
        // Laying out first means found sees every row and not just the ones that fit the small
        // test screen.
        layOut(root);
        return found(root, id);
    }

    /**
     * Pre-order walk: a view is added before its children, so results follow the order of the view
     * tree, which is row order for a laid-out vertical list.
     */
    private static List<View> found(View root, int id) {
        List<View> found = new ArrayList<>();
        // View.NO_ID works as an id too: it collects every view without one, as the withdrawal
        // test does for record rows.
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(found(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : all(root, id)) {
            // Matching views that are not TextViews are skipped, so the result holds only shown
            // texts.
            if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /** The list row whose view of that id shows the text. */
    private static View row(View root, int id, String text) {
        // Each match is checked in tree order and the first whose text is equal wins.
        for (View v : all(root, id)) {
            View row = v;
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            // The comparison is exact, including the leading full-width spaces on the JD
            // collection tab; the cast assumes the id sits on a TextView.
            if (((TextView) v).getText().toString().equals(text)) return row;
        }
        // No match fails the test with the missing text instead of returning null.
        throw new AssertionError(text + " not listed");
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F page(List<Fragment> fragments, Class<F> type, String arg, String value) {
        for (Fragment f : fragments) {
            // A null arg takes the first fragment of the type; otherwise its argument bundle must
            // hold value under arg, e.g. FansZhishuFragment with FANS set to "low" for the direct
            // list and "lows" for the team.
            if (type.isInstance(f) && (arg == null || value.equals(f.getArguments().getString(arg)))) return (F) f;
        }
        // Null when no fragment matches.
        return null;
    }

    private static String next(FragmentActivity activity) {
        // Robolectric's getNextStartedActivity removes the intent from the queue of started
        // activities, so each call sees the next one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    // The totals and records of the seeded user with payout info.
    @Test
    public void theWithdrawalScreenShowsIncomeTaxAndRecords() throws Exception {
        signIn(WANG);
        double commission = withdrawalData().get("commission").getAsDouble();
        DrzTixianActivity tixian = Robolectric.buildActivity(DrzTixianActivity.class).setup().get();
        // The sales label filling in marks the load as finished before the other labels are read.
        until(() -> tixian.xiaoshou.getText().length() > 0);
        assertEquals("销售收入：￥8.26", tixian.xiaoshou.getText().toString());
        assertEquals("直推收入：￥0.0", tixian.zhitui.getText().toString());
        assertEquals("补贴收入：￥8.5", tixian.butie.getText().toString());
        assertEquals(String.format("代扣代缴：￥%.2f", commission * 0.2), tixian.daikou.getText().toString());
        assertEquals(String.format("实际收入：￥%.2f", commission * 0.8), tixian.shiji.getText().toString());
        // Record rows carry no id, so every id-less TextView under the list is collected and the
        // formatted record line must be one of them.
        assertTrue(texts(tixian.mRecyclerView, View.NO_ID).contains("提现￥118.00    2026-10-28    已到账"));

        // user 1: direct and team income come from the fans' settled orders (none settled yet)
        signIn("13800000001");
        JsonObject data = withdrawalData();
        assertEquals(22.18, data.get("self").getAsDouble(), 0.001);
        assertEquals(0, data.get("lower").getAsDouble(), 0.001);
    }

    // On the 27th or later a net balance of 100 or more becomes a record; the server holds the same rules.
    @Test
    public void aWithdrawalMovesTheBalanceIntoARecordOnlyWhenTheRulesAreMet() throws Exception {
        try {
            signIn("13800000001");
            // The 26th is before the window, so user 1 is refused on the date alone, although the
            // balance of 128.5 is above 100.
            System.setProperty("mall.today", "2026-12-26");
            DrzTixianActivity early = Robolectric.buildActivity(DrzTixianActivity.class).setup().get();
            until(() -> TIP.equals(early.tip.getText().toString()));
            // performClick returns false when no click listener is set, so on a refused date the
            // button has no handler at all.
            assertFalse(early.clickTixian.performClick());
            JsonObject refused = post("/a/mobile/saveWithdrawal", "jeesite.session.id=" + session());
            assertEquals("500", refused.get("code").getAsString());
            assertEquals(TIP, refused.getAsJsonObject("data").get("message").getAsString());
            // The refusal leaves the balance where it was.
            assertEquals(128.5, withdrawalData().get("commission").getAsDouble(), 0.001);

            signIn(WANG);
            System.setProperty("mall.today", "2026-12-28");
            DrzTixianActivity tixian = Robolectric.buildActivity(DrzTixianActivity.class).setup().get();
            // On the 28th WANG meets both rules, so the tip is hidden instead of filled.
            until(() -> tixian.tip.getVisibility() == View.INVISIBLE);
            System.setProperty("mall.server", "http://127.0.0.1:1"); // a request that fails says so
            tixian.clickTixian.performClick();
            until(() -> !"提现".equals(ShadowToast.getTextOfLatestToast()));
            // The real server is restored before the second tap; the failed first tap must not
            // have moved the balance, since the next one still withdraws the full 150.
            System.setProperty("mall.server", server.url());
            tixian.clickTixian.performClick();
            until(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
            JsonObject data = withdrawalData();
            assertEquals(0, data.get("commission").getAsDouble(), 0.001);
            // Records come newest first, so index 0 is the one just made, dated by mall.today.
            JsonObject record = data.getAsJsonArray("list").get(0).getAsJsonObject();
            assertEquals("150.00", record.get("money").getAsString());
            assertEquals("2026-12-28", record.get("createDate").getAsString());

            // a second tap finds the balance below the minimum
            tixian.clickTixian.performClick();
            until(() -> TIP.equals(ShadowToast.getTextOfLatestToast()));
            // Two records: the seeded past withdrawal and the new one, so the refused tap added
            // none.
            assertEquals(2, withdrawalData().getAsJsonArray("list").size());
        } finally {
            // Both properties are reset even when an assertion fails, as other tests read them.
            System.clearProperty("mall.today");
            System.setProperty("mall.server", server.url());
        }
    }

    @Test
    public void aFailedRefreshStopsSpinningAndSaysWhy() throws Exception {
        signIn(WANG);
        // With the unreachable port the screen's first load fails.
        System.setProperty("mall.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            DrzTixianActivity tixian = Robolectric.buildActivity(DrzTixianActivity.class).setup().get();
            // Any toast marks the failure as handled.
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            // Child 1 of the default refresh header is a TextView; its idle pull text shows the
            // header left the refreshing state.
            assertEquals("下拉刷新", ((TextView) tixian.mRecyclerView.getDefaultRefreshHeaderView().getChildAt(1)).getText().toString());
        } finally {
            System.setProperty("mall.server", server.url());
        }
    }

    // A user without payout info (code "303") is sent to fill it in; then the screen opens, below the minimum.
    @Test
    public void withoutPayoutInfoTheWithdrawalAsksForItAndSavesIt() throws Exception {
        // nanoTime modulo 10^8, zero-padded to eight digits, gives a fresh 11-digit number each
        // run, e.g. 12345 becomes 13900012345, so registration does not meet a number already
        // taken.
        String phone = String.format("139%08d", System.nanoTime() % 100000000);
        JsonObject code = post("/servlet/jxtVerificationNewCode", "phone=" + phone + "&isRegister=0");
        // Registration needs the code the server sent to this phone and the session the code
        // request returned.
        post("/a/appRegister", "phone=" + phone + "&activationCode=" + server.lastSms(phone) + "&inviteCode=TL0004"
                + "&jeesite.session.id=" + code.get("sessionid").getAsString());
        signIn(phone);

        DrzTixianActivity tixian = Robolectric.buildActivity(DrzTixianActivity.class).setup().get();
        // A user with no payout info gets this toast and is sent on to the form.
        until(() -> "请先完善提现信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SaveZiliaoActivity.class.getName(), next(tixian));
        // The withdrawal screen finishes itself instead of staying under the form.
        assertTrue(tixian.isFinishing());

        SaveZiliaoActivity ziliao = Robolectric.buildActivity(SaveZiliaoActivity.class).setup().get();
        // A 17-character ID number is refused on the spot: the toast is asserted right after the
        // click, with no wait.
        ziliao.tx_card.setText("11010119900101001");
        ziliao.tx_realNmae.setText("赵六");
        ziliao.tx_zfb.setText("zhaoliu@pay.example");
        ziliao.tx_btn.performClick();
        assertEquals("请检查填写正确信息", ShadowToast.getTextOfLatestToast());
        // The 18-character form ending in X passes and is saved on the server.
        ziliao.tx_card.setText("11010119900101001X");
        ziliao.tx_btn.performClick();
        until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ziliao.isFinishing());
        // The server's profile confirms both saved fields.
        JsonObject u = post("/a/mobile/self", "jeesite.session.id=" + session()).getAsJsonObject("data").getAsJsonObject("u");
        assertEquals("zhaoliu@pay.example", u.get("payName").getAsString());
        assertEquals("11010119900101001X", u.get("sfz").getAsString());

        try {
            System.setProperty("mall.today", "2026-12-28");
            DrzTixianActivity again = Robolectric.buildActivity(DrzTixianActivity.class).setup().get();
            until(() -> TIP.equals(again.tip.getText().toString()));
            // The fresh user has earned nothing, so the net is 0.00 and the tip shows even on the
            // 28th, because the balance is under 100.
            assertEquals("实际收入：￥0.00", again.shiji.getText().toString());
            JsonObject refused = post("/a/mobile/saveWithdrawal", "jeesite.session.id=" + session());
            assertEquals(TIP, refused.getAsJsonObject("data").get("message").getAsString());
        } finally {
            System.clearProperty("mall.today");
        }
    }

    // The counts, the direct list and the team list from the inviter tree 1 <- 2 <- 3.
    @Test
    public void fansShowTheCountsAndTheDirectAndTeamLists() throws Exception {
        signIn("13800000001");
        FansActivity fans = Robolectric.buildActivity(FansActivity.class).setup().get();
        until(() -> fans.quanbu.getText().length() > 0);
        JsonArray counts = post("/a/mobile/fanteam", "jeesite.session.id=" + session() + "&mem=low&pageNo=1&pageSize=1")
                .getAsJsonObject("data").getAsJsonArray("levelList");
        assertEquals(counts.get(0).getAsJsonObject().get("count").getAsString(), fans.zhishu.getText().toString());
        assertEquals(counts.get(1).getAsJsonObject().get("count").getAsString(), fans.quanbu.getText().toString());
        // The team count takes in indirect fans too, so it is larger: in 1 <- 2 <- 3, user 3
        // counts only for the team.
        assertTrue(Integer.parseInt(fans.quanbu.getText().toString()) > Integer.parseInt(fans.zhishu.getText().toString()));

        List<Fragment> pages = fans.getSupportFragmentManager().getFragments();
        View direct = page(pages, FansZhishuFragment.class, "FANS", "low").getView();
        View team = page(pages, FansZhishuFragment.class, "FANS", "lows").getView();
        // Both lists are awaited together, as each page loads on its own.
        until(() -> texts(team, R.id.fans_nick).contains("新人小李") && texts(direct, R.id.fans_nick).contains("阿花"));
        // 新人小李 sits two levels down, so only the team list holds that name.
        assertFalse(texts(direct, R.id.fans_nick).contains("新人小李"));
        assertTrue(texts(team, R.id.fans_nick).contains("阿花"));
        View hua = row(direct, R.id.fans_nick, "阿花");
        assertEquals("团长", ((TextView) hua.findViewById(R.id.fas_leavel)).getText().toString());
        assertEquals("2025-09-12", ((TextView) hua.findViewById(R.id.fans_time)).getText().toString());
        assertEquals(View.VISIBLE, hua.findViewById(R.id.fens_hege).getVisibility());
        // The indicator shown for 阿花 is hidden for 新人小李.
        assertEquals(View.GONE, row(team, R.id.fans_nick, "新人小李").findViewById(R.id.fens_hege).getVisibility());
    }

    // The poster is the background with the avatar and the QR code; sharing goes to the WeChat SDK.
    @Test
    public void theInvitePosterIsBuiltAndSharedThroughWeChat() throws Exception {
        signIn("13800000001");
        InviteFansActivity invite = Robolectric.buildActivity(InviteFansActivity.class).setup().get();
        // The QR bitmap exists right after setup, while the poster is built later and is waited
        // for.
        assertNotNull(invite.bitmapQrCode);
        until(() -> invite.share_bitmap != null);
        assertNotNull(invite.share_head_bitmap);
        // assertSame: the image view holds the very bitmap object in share_bitmap.
        assertSame(invite.share_bitmap, ((BitmapDrawable) invite.img_Invite.getDrawable()).getBitmap());

        invite.btn_invite.performClick();
        // The popup is taken from the application's shadow as the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_share_people).performClick();
        // The share button records WeiXinShare under login in Preference.
        assertEquals("WeiXinShare", Preference.getStringValue("login"));
        // A second tap on the invite button closes the popup that is open.
        invite.btn_invite.performClick();
        assertFalse(popup.isShowing());
    }

    private static List<Fragment> orderPages(DingDanTabActivity activity, String flag) throws Exception {
        // param2 picks the tab: "1" for the user's own orders, "2" for the team's.
        DingDanTabFragment tab = page(activity.getSupportFragmentManager().getFragments(), DingDanTabFragment.class,
                "param2", flag);
        ((ViewPager) tab.getView().findViewById(R.id.view_pager)).setOffscreenPageLimit(3);
        shadowOf(Looper.getMainLooper()).idle();
        return tab.getChildFragmentManager().getFragments();
    }

    private static List<String> orderIds(List<Fragment> pages, String dd) throws Exception {
        View view = page(pages, DingdanAllFragment.class, "DD", dd).getView();
        // Waits until one order number is bound, then reads all of them in tree order; an empty
        // tab would keep the wait going.
        until(() -> !all(view, R.id.dingdan_number).isEmpty());
        return texts(view, R.id.dingdan_number);
    }

    // The four status tabs filter the user's orders, newest first; the team's orders show the member.
    @Test
    public void ordersAreFilteredByTheStatusTabs() throws Exception {
        signIn("13800000001");
        DingDanTabActivity orders = Robolectric.buildActivity(DingDanTabActivity.class).setup().get();
        List<Fragment> mine = orderPages(orders, "1");
        // DD "0" holds every status; D1005 is under both "1" and "2", so the status tabs overlap
        // instead of splitting the orders.
        assertEquals(Arrays.asList("D1001", "D1002", "D1004", "D1003", "D1005"), orderIds(mine, "0"));
        assertEquals(Arrays.asList("D1005"), orderIds(mine, "1"));
        assertEquals(Arrays.asList("D1001", "D1002", "D1003", "D1005"), orderIds(mine, "2"));
        assertEquals(Arrays.asList("D1004"), orderIds(mine, "3"));
        View all = page(mine, DingdanAllFragment.class, "DD", "0").getView();
        // The user's own orders hide the team member field.
        assertEquals(View.GONE, row(all, R.id.dingdan_number, "D1001").findViewById(R.id.dingdan_team).getVisibility());
        assertEquals("-已结算", ((TextView) row(all, R.id.dingdan_number, "D1005").findViewById(R.id.dingdan_ifyouxiao)).getText().toString());

        // Same activity, now on the team tab.
        List<Fragment> team = orderPages(orders, "2");
        assertEquals(Arrays.asList("D1006"), orderIds(team, "0"));
        View d1006 = row(page(team, DingdanAllFragment.class, "DD", "0").getView(), R.id.dingdan_number, "D1006");
        assertEquals("阿花", ((TextView) d1006.findViewById(R.id.dingdan_team)).getText().toString());
        // 3.74 of a 0.5 member's commission, and the 0.7 upline earns the 0.2 it adds
        assertEquals("￥1.5", ((TextView) d1006.findViewById(R.id.dingdan_shouyi)).getText().toString());
    }

    // An order opens its product.
    @Test
    public void anOrderOpensItsProduct() throws Exception {
        signIn("13800000001");
        DingDanTabActivity orders = Robolectric.buildActivity(DingDanTabActivity.class).setup().get();
        List<Fragment> mine = orderPages(orders, "1");
        // Called only to wait until the rows are bound.
        orderIds(mine, "0");
        row(page(mine, DingdanAllFragment.class, "DD", "0").getView(), R.id.dingdan_number, "D1002").performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // getLongExtra falls back to 0, so a missing extra fails the comparison.
        assertEquals(100009L, detail.getLongExtra("skuID", 0));
        assertEquals("jingdong", detail.getStringExtra("class_tab_jd_tb"));
    }

    // An invalid order earns nothing, and its "收益为0？" explains why in a popup that dims the screen.
    @Test
    public void aZeroEarningOrderExplainsItself() throws Exception {
        signIn("13800000001");
        DingDanTabActivity orders = Robolectric.buildActivity(DingDanTabActivity.class).setup().get();
        List<Fragment> mine = orderPages(orders, "1");
        orderIds(mine, "0");
        View all = page(mine, DingdanAllFragment.class, "DD", "0").getView();
        // D1001 hides the zero-earning link; D1004, the only order under DD "3", shows it.
        assertEquals(View.GONE, row(all, R.id.dingdan_number, "D1001").findViewById(R.id.dingdan_shouyi0).getVisibility());
        View zero = row(all, R.id.dingdan_number, "D1004").findViewById(R.id.dingdan_shouyi0);
        assertEquals(View.VISIBLE, zero.getVisibility());
        zero.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup dims the window to alpha 0.5 and dismissing it brings back 1.
        assertEquals(0.5f, orders.getWindow().getAttributes().alpha, 0.001);
        popup.dismiss();
        assertEquals(1f, orders.getWindow().getAttributes().alpha, 0.001);
    }

    // With an expired session the fan and order lists end with the server's message.
    @Test
    public void anExpiredSessionEndsTheFanAndOrderLists() throws Exception {
        signIn("13800000001");
        // The stored session is replaced with a value the server does not know.
        Preference.setStringValue("session_id", "expired");
        FansActivity fans = Robolectric.buildActivity(FansActivity.class).setup().get();
        SwipeRefreshLayout direct = (SwipeRefreshLayout) page(fans.getSupportFragmentManager().getFragments(),
                FansZhishuFragment.class, "FANS", "low").getView();
        // Each list is awaited until it stops refreshing, so both requests have answered before
        // the toast is read.
        until(() -> !direct.isRefreshing());
        DingDanTabActivity orders = Robolectric.buildActivity(DingDanTabActivity.class).setup().get();
        // The fragment's root view is a SwipeRefreshLayout.
        SwipeRefreshLayout all = (SwipeRefreshLayout) page(orderPages(orders, "1"), DingdanAllFragment.class, "DD", "0").getView();
        until(() -> !all.isRefreshing());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    private static List<String> collected() throws Exception {
        List<String> ids = new ArrayList<>();
        // productLsit is the server's key as it is spelled.
        for (JsonElement e : post("/f/newMobile/collectList", "jeesite.session.id=" + session())
                .getAsJsonObject("data").getAsJsonArray("productLsit")) {
            ids.add(e.getAsJsonObject().get("skuId").getAsString());
        }
        return ids;
    }

    private static void remove(View list, String title) {
        // Clicks the remove button inside the row with that title.
        row(list, R.id.tv_title, title).findViewById(R.id.tv_remove).performClick();
    }

    // The collections by platform and by state; a row opens, and every tab removes the right one.
    @Test
    public void collectionsAreListedOpenedAndRemovedOnEveryTab() throws Exception {
        signIn(WANG);
        CollectionPtActivity collections = Robolectric.buildActivity(CollectionPtActivity.class).setup().get();
        ViewPager pager = view(collections, R.id.view_pager);
        until(() -> pager.getAdapter() != null);
        // Two platform tabs, then the valid and the expired tab.
        assertEquals(4, pager.getAdapter().getCount());
        // As in orderPages: all four pages get views once the looper is idled.
        pager.setOffscreenPageLimit(3);
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = collections.getSupportFragmentManager().getFragments();
        View jd = page(pages, CollectionListFragment.class, "param2", "0").getView();
        View tb = page(pages, CollectionListFragment.class, "param2", "1").getView();
        // The valid and expired fragments occur once each, so they are matched by type alone.
        View valid = page(pages, CollectionListuseFragment.class, null, null).getView();
        View expired = page(pages, CollectionListnouseFragment.class, null, null).getView();
        // JD titles carry leading full-width spaces and are matched with them.
        assertEquals(Arrays.asList("　　　气泡水 480ml×15瓶 0糖0卡", "　　　旧款保温杯 500ml"), texts(jd, R.id.tv_title));
        assertEquals(Arrays.asList("淘宝"), texts(tb, R.id.pingtai));
        assertEquals(Arrays.asList("气泡水 480ml×15瓶 0糖0卡", "冻干草莓脆 60g"), texts(valid, R.id.tv_title));
        assertEquals(Arrays.asList("旧款保温杯 500ml"), texts(expired, R.id.tv_title));

        row(jd, R.id.tv_title, "　　　气泡水 480ml×15瓶 0糖0卡").performClick();
        Intent detail = shadowOf(collections).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(100003L, detail.getLongExtra("skuID", 0));
        assertEquals("jingdong", detail.getStringExtra("class_tab_jd_tb"));

        // the last row of the valid tab, then the expired tab, then the first row of the JD tab
        remove(valid, "冻干草莓脆 60g");
        until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // After 冻干草莓脆 goes, 100003 and 100013 remain; the expired removal then leaves 100003, so
        // the old cup was 100013.
        assertEquals(Arrays.asList("100003", "100013"), collected());
        assertEquals(Arrays.asList("气泡水 480ml×15瓶 0糖0卡"), texts(valid, R.id.tv_title));
        // Reset clears the latest toast so the next wait cannot pass on the success text of the
        // removal before.
        ShadowToast.reset();
        remove(expired, "旧款保温杯 500ml");
        until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("100003"), collected());
        ShadowToast.reset();
        remove(jd, "　　　气泡水 480ml×15瓶 0糖0卡");
        until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collected().isEmpty());
    }

    // A removal the server never hears of is told, on the valid and the expired tab.
    @Test
    public void aFailedRemovalIsTold() throws Exception {
        signIn("13800000003");
        // User 3 is given the two skus first so the valid and the expired tab each show a row to
        // remove.
        for (String sku : new String[]{"600002", "100013"}) post("/f/newMobile/addCollect", "jeesite.session.id=" + session() + "&skuId=" + sku);
        CollectionPtActivity collections = Robolectric.buildActivity(CollectionPtActivity.class).setup().get();
        ViewPager pager = view(collections, R.id.view_pager);
        until(() -> pager.getAdapter() != null);
        pager.setOffscreenPageLimit(3);
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = collections.getSupportFragmentManager().getFragments();
        // Both values are saved and then pointed at port 1, where nothing listens, so the removal
        // cannot reach the server.
        String serverUrl = System.getProperty("mall.server"), proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("mall.server", "http://127.0.0.1:1"); // nothing listens there
        System.setProperty("http.proxyPort", "1");
        try {
            remove(page(pages, CollectionListuseFragment.class, null, null).getView(), "冻干草莓脆 60g");
            // String.valueOf turns a missing toast into "null" so the wait keeps polling; the
            // error toast must name the refused address.
            until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1:1"));
            ShadowToast.reset();
            remove(page(pages, CollectionListnouseFragment.class, null, null).getView(), "旧款保温杯 500ml");
            until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1:1"));
        } finally {
            System.setProperty("mall.server", serverUrl);
            System.setProperty("http.proxyPort", proxyPort);
        }
    }
}
