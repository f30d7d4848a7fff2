/*
 * Robolectric tests that drive the first page of the home screen with taps and touch drags, then
 * check the activities it starts and their extras, its dialogs, toasts, clipboard text, stored
 * preferences and list paging. Each test starts with openHome, which fills the shared home, tab
 * and list fields that every other helper reads, so openHome must run first. Scrolling goes
 * through drag, which ends by idling the main looper so posted work has run before the next check.
 * Waits go through until with a condition re-checked until it holds, and started() takes one
 * started intent per tap.
 */
package com.tallaro.webappmall.uis.fregment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.tallaro.webappmall.MallTestBase;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.activity.BaopinActivity;
import com.tallaro.webappmall.uis.activity.DetailActivity;
import com.tallaro.webappmall.uis.activity.LunboActiveActivity;
import com.tallaro.webappmall.uis.activity.MainHome;
import com.tallaro.webappmall.uis.activity.MiaoShaActivity;
import com.tallaro.webappmall.uis.activity.PinDaoActivity;
import com.tallaro.webappmall.uis.activity.PindaoTabActivity;
import com.tallaro.webappmall.uis.activity.SearchActivity;
import com.tallaro.webappmall.uis.activity.SearchClassActivity;
import com.tallaro.webappmall.uis.activity.SearchProductActivity;
import com.tallaro.webappmall.uis.activity.ZhuanLianActivity;
import com.tallaro.webappmall.uis.redefineView.OvalImageView;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import static com.tallaro.webappmall.uis.activity.MainHomeTest.findFirst;
import static com.tallaro.webappmall.uis.activity.MainHomeTest.open;
import static com.tallaro.webappmall.uis.activity.MainHomeTest.page;
import static com.tallaro.webappmall.uis.activity.MainHomeTest.tap;
import static com.tallaro.webappmall.uis.activity.MainHomeTest.texts;
import static com.tallaro.webappmall.uis.activity.MainHomeTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YouXuanFragmentTest extends MallTestBase {

    /**
     * Set by openHome and read by every helper; null until a test calls it.
     */
    private MainHome home;
    private View tab;
    private RecyclerView list;

    /**
     * Opens the home screen for the given phone number. Most tests use one number, and the mentor
     * agreement test uses another whose account gets the agreement dialog.
     */
    private void openHome(String phone) throws Exception {
        home = open(phone);
        tab = page(home, 0);
        list = view(home, R.id.recycler_view);
        // Waits until the banner pager exists and the TAOBAOGYZQ preference is filled in, so no
        // test starts before both have appeared.
        until(() -> findFirst(tab, AutoScrollViewPager.class) != null && !Preference.getStringValue("TAOBAOGYZQ").isEmpty());
    }

    /** Scrolls the JD / Taobao switch into view and taps one side. */
    private void switchTo(String platform) throws Exception {
        // Only requests the position; the wait below gives layout time to bring the platform label
        // into the view tree before it is tapped.
        list.scrollToPosition(3);
        until(() -> withText(tab, platform) != null);
        tap(tab, platform);
    }

    /** A slow finger drag over the view (no fling): dy < 0 moves the content up, dy > 0 pulls it down. */
    private static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts near the top edge when pulling down and near the bottom edge when
        // pushing up, so up to 80% of the height fits inside the view. For a height of 1000 and dy
        // = 700, it starts at y = 100 and ends at 800; for dy = -700, it starts at 900 and ends at
        // 200.
        float x = v.getWidth() / 2f, y = dy > 0 ? v.getHeight() * 0.1f : v.getHeight() * 0.9f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each adding a tenth of dy and spaced 2000 ms apart, keep the velocity
            // near zero, so the list does not fling after the finger lifts.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 2000L, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The finger lifts at the final point 2000 ms after the last move, at the same slow pace.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 22000L, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Runs the layout, scroll and listener callbacks the touch events posted, so the caller
        // sees the result right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pullToRefresh() throws Exception {
        list.scrollToPosition(0);
        // at the top: the first row flush with it, whether or not the empty refresh header row above is laid out (the drag lays it out)
        until(() -> list.getChildCount() > 0 && list.getChildAdapterPosition(list.getChildAt(0)) <= 1 && list.getChildAt(0).getTop() == 0);
        // A downward drag of 70% of the height, started with the list at its top, is what asks the
        // list to refresh.
        drag(list, list.getHeight() * 0.7f);
    }

    /** Scrolls to the end of the list, which asks for the next page, until the condition holds. */
    private void scrollToEndUntil(Callable<Boolean> done) throws Exception {
        until(() -> {
            // Each try makes at most 60 upward drags and stops early once the list cannot scroll
            // further down. If the condition still fails, until tries again, which drags through
            // any page appended meanwhile.
            for (int i = 0; i < 60 && list.canScrollVertically(1); i++) drag(list, -list.getHeight() * 0.7f);
            return done.call();
        });
    }

    /** The hot row's titles, scrolled into view. */
    private List<String> hot() {
        // Scrolling to position 4 attaches the hot row, so its titles can be read from the view
        // tree.
        list.scrollToPosition(4);
        return texts(tab, R.id.jdHot_title);
    }

    private List<String> titles() {
        return texts(tab, R.id.tv_title);
    }

    private String lastTitle() {
        List<String> t = titles();
        return t.isEmpty() ? "" : t.get(t.size() - 1); // none while a refresh has cleared the rows
    }

    /** Scrolls down until the recommended row of that product shows. */
    private View recommended(String name) throws Exception {
        until(() -> hot().size() > 0);
        // Recommended titles carry two full-width spaces before the product name, so the search
        // text adds them. The loop makes up to 40 drags of 30% of the height each.
        for (int i = 0; i < 40 && withText(tab, "　　" + name) == null; i++) drag(list, -list.getHeight() * 0.3f);
        View row = withText(tab, "　　" + name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    private void tapRecommended(String name, int id) throws Exception {
        View row = recommended(name);
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    private Intent started() {
        // Takes the next started intent off the shadow's queue, so each call returns a different
        // intent and tests call it once per tap.
        return shadowOf(home).getNextStartedActivity();
    }


    private static void setClipboard(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
    }

    private static void press(AlertDialog dialog, int which) {
        // Idling after the click runs whatever the button handler posted, such as the next dialog
        // or a toast, before the test checks for it.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEntriesOpenTheirScreensWithTheExtrasTheyRead() throws Exception {
        openHome("13800000001");
        // The banner-related Taobao id is already stored once the page has loaded.
        assertEquals("2004", Preference.getStringValue("TBBaoPinId"));
        tap(tab, "搜索商品");
        assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
        tap(tab, "一键转链");
        assertEquals(ZhuanLianActivity.class.getName(), started().getComponent().getClassName());
        tap(tab, "限时秒杀");
        assertEquals(MiaoShaActivity.class.getName(), started().getComponent().getClassName());

        // Each row holds the entry label, the expected PINGDAO_TYPE and the expected Taobao id. A
        // null id means PinDaoActivity with an empty MIAOSHA_TIME. A non-null id means
        // PindaoTabActivity with the label as MIAOSHA_TIME; for example, 超级惠购 expects type 2, id
        // 2005 and MIAOSHA_TIME 超级惠购.
        String[][] channels = {{"特价9.9", "1", null}, {"京东配送", "3", null}, {"超级惠购", "2", "2005"},
                {"大牌专区", "4", "2006"}, {"高佣专区", "5", "2008"}, {"每日拼购", "7", "2007"}};
        for (String[] c : channels) {
            tap(tab, c[0]);
            Intent intent = started();
            assertEquals(c[2] == null ? PinDaoActivity.class.getName() : PindaoTabActivity.class.getName(),
                    intent.getComponent().getClassName());
            assertEquals(c[1], intent.getStringExtra("PINGDAO_TYPE"));
            assertEquals(c[2], intent.getStringExtra("PINGDAO_TYPE_TAOBAOID"));
            assertTrue(intent.getStringExtra("PINDAO_IMG").startsWith("http://"));
            assertEquals(c[2] == null ? "" : c[0], intent.getStringExtra("MIAOSHA_TIME"));
        }

        // A category entry opens the class search with its order id, second-level category id and
        // name.
        tap(tab, "手机配件");
        Intent intent = started();
        assertEquals(SearchClassActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("CLASS_ORDER_ID"));
        assertEquals("301", intent.getStringExtra("CLASS_CID2"));
        assertEquals("手机配件", intent.getStringExtra("CLASS_NAME"));
    }

    @Test
    public void theSwitchShowsTaobaoAndBackJingdong() throws Exception {
        openHome("13800000001");
        switchTo("淘宝");
        until(() -> hot().contains("手工牛轧糖 500g"));
        // The chosen side is stored in tab_jd_tb, which is also sent along when a detail screen
        // opens.
        assertEquals("taobao", Preference.getStringValue("tab_jd_tb"));
        assertEquals("淘宝", texts(tab, R.id.tv_tuijian_pingtai).get(0));
        // After switching, the first recommended title seen once the Taobao product is scrolled in
        // is that Taobao product.
        recommended("手机支架 桌面折叠");
        assertEquals("　　手机支架 桌面折叠", titles().get(0));

        switchTo("京东");
        until(() -> hot().contains("坚果礼盒 1.2kg 每日坚果混合装"));
        assertEquals("jingdong", Preference.getStringValue("tab_jd_tb"));
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilOneIsEmpty() throws Exception {
        openHome("13800000001");
        // 没有更多了 is the footer text shown once a page comes back empty.
        scrollToEndUntil(() -> withText(tab, "没有更多了") != null);
        // The last row and a row from an earlier page together show that the pages were appended
        // rather than replacing each other.
        assertEquals("　　降噪蓝牙耳机 半入耳", lastTitle());
        assertTrue(titles().contains("　　不粘炒锅 32cm 麦饭石"));
    }

    /** Scrolls to the end while nothing answers at the server's address, until the failure is told, then backs up a little. */
    private void failedLoadMore() throws Exception {
        ShadowToast.reset();
        // Both properties are saved first so the finally block can put them back even if the wait
        // fails.
        String serverUrl = System.getProperty("mall.server"), proxyPort = System.getProperty("http.proxyPort");
        // The server address points at a port with no listener, so each page request fails and the
        // failure shows up in a toast.
        System.setProperty("mall.server", "http://127.0.0.1:1"); // nothing listens there
        System.setProperty("http.proxyPort", "1");
        try {
            // The load has failed only once a toast naming the unreachable address appears.
            scrollToEndUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1:1"));
        } finally {
            System.setProperty("mall.server", serverUrl);
            System.setProperty("http.proxyPort", proxyPort);
        }
        drag(list, list.getHeight() * 0.3f); // reaching the end again asks once more
    }

    @Test
    public void aFailedLoadMoreEndsAndTheNextAsksForTheSamePage() throws Exception {
        openHome("13800000001");
        failedLoadMore();
        // With the server restored, reaching the end again must finish with the same last row as
        // an uninterrupted run, so the failed page was asked for again rather than skipped.
        scrollToEndUntil(() -> withText(tab, "没有更多了") != null);
        assertEquals("　　降噪蓝牙耳机 半入耳", lastTitle());
        switchTo("淘宝");
        until(() -> hot().contains("手工牛轧糖 500g"));
        // The same failure and recovery is repeated on the Taobao side.
        failedLoadMore();
        scrollToEndUntil(() -> withText(tab, "没有更多了") != null);
    }

    @Test
    public void pullToRefreshAfterTaobaoReloadsJingdongAndLoadMoreFollowsIt() throws Exception {
        openHome("13800000001");
        switchTo("淘宝");
        until(() -> hot().contains("手工牛轧糖 500g"));
        // The refresh starts on the Taobao side, but the checks below expect the JD hot row and a
        // stored side of jingdong.
        pullToRefresh();
        until(() -> hot().contains("坚果礼盒 1.2kg 每日坚果混合装"));
        assertEquals("jingdong", Preference.getStringValue("tab_jd_tb"));
        scrollToEndUntil(() -> lastTitle().equals("　　降噪蓝牙耳机 半入耳"));
        // Rows loaded by paging after the refresh are labelled as JD too.
        assertEquals("京东", texts(tab, R.id.recomend_pingtai).get(0));
    }

    @Test
    public void theMentorAgreementIsAskedUntilAnswered() throws Exception {
        // This account is the one asked to accept the mentor agreement on load.
        openHome("13800000009");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("同意京东导师协议", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("京东导师协议\n"));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        until(() -> "已同意京东导师协议".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Clearing the recorded dialogs means the null check below sees only dialogs created by
        // the second open.
        ShadowAlertDialog.reset();
        openHome("13800000009");
        // Once accepted, opening the home screen again shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aLoadOffersToConvertOrSearchWhatIsOnTheClipboard() throws Exception {
        // Plain text on the clipboard when the page loads leads to an offer to search for it.
        setClipboard("坚果礼盒");
        openHome("13800000001");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否搜索以下内容", shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent search = started();
        assertEquals(SearchProductActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("坚果礼盒", search.getStringExtra("data"));
        // Accepting the search offer empties the clipboard, so the same text is not offered again.
        assertEquals("", Util.paste());

        String link = "https://item.taobao.com/item.htm?id=600003";
        setClipboard(link);
        // A refresh loads the page again, which reads the clipboard again and finds the Taobao
        // link.
        pullToRefresh();
        // Waits for a dialog other than the previous one that is also showing, since the old
        // search dialog stays the latest until the new one is created.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("识别到以下链接", shadowOf(offer).getTitle().toString());
        press(offer, DialogInterface.BUTTON_POSITIVE);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("转链成功", ShadowToast.getTextOfLatestToast());
        String text = shadowOf(done).getMessage().toString();
        // The converted text is the original link, a newline, then ten word characters between two
        // ￥ signs.
        assertTrue(text, text.matches("\\Q" + link + "\\E\n￥\\w{10}￥"));
        press(done, DialogInterface.BUTTON_POSITIVE);
        // Pressing the confirm button copies exactly the message shown.
        assertEquals(text, Util.paste());

        // a product that is not promoted
        setClipboard("https://item.taobao.com/item.htm?id=600009");
        pullToRefresh();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != done && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog unknown = ShadowAlertDialog.getLatestAlertDialog();
        press(unknown, DialogInterface.BUTTON_POSITIVE);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != unknown);
        // For an item that is not being promoted, the result dialog shows the link followed by a
        // notice instead of a code.
        assertEquals("https://item.taobao.com/item.htm?id=600009\n商品未在推广中~",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void bannerAndHotItemTapsOpenTheirScreens() throws Exception {
        openHome("13800000001");
        AutoScrollViewPager banner = findFirst(tab, AutoScrollViewPager.class);
        // Moving to item 1 without animation and idling lets the pager lay out its pages, so each
        // attached child can be clicked.
        banner.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            Intent intent = started();
            opened.add(intent.getComponent().getClassName() + ":" + intent.getStringExtra("active"));
        }
        // One banner page opens BaopinActivity with no active extra, and another opens
        // LunboActiveActivity with an active page path.
        assertTrue(opened.toString(), opened.contains(BaopinActivity.class.getName() + ":null"));
        assertTrue(opened.toString(), opened.contains(LunboActiveActivity.class.getName() + ":/f/front/active/2.html"));

        until(() -> hot().size() > 1);
        View hot = withText(tab, "海苔脆片 20包 儿童零食");
        while (!hot.isClickable()) hot = (View) hot.getParent();
        hot.performClick();
        Intent detail = started();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(100002L, detail.getLongExtra("skuID", 0));
        assertEquals("jingdong", detail.getStringExtra("class_tab_jd_tb"));
        // The tapped item is also stored as JSON under xiangQing, and the check looks for its
        // skuId there.
        assertTrue(Preference.getStringValue("xiangQing").contains("\"skuId\":100002"));
    }

    @Test
    public void aRecommendedItemOpensCopiesItsTextAndOffersTheImageShare() throws Exception {
        openHome("13800000001");
        // Tapping the whole row opens the detail screen for that item's sku.
        tapRecommended("坚果礼盒 1.2kg 每日坚果混合装", 0);
        Intent detail = started();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(100001L, detail.getLongExtra("skuID", 0));

        // tvWenan copies the title and item link at once for this product.
        tapRecommended("坚果礼盒 1.2kg 每日坚果混合装", R.id.tvWenan);
        assertEquals("坚果礼盒 1.2kg 每日坚果混合装\nhttps://item.jd.com/100001.html", Util.paste());
        tapRecommended("海苔脆片 20包 儿童零食", R.id.tvWenan);
        // For this product the copied text comes back later, so the test waits before matching it
        // against a copy line and a short link.
        until(() -> Util.paste().startsWith("酥脆海苔"));
        assertTrue(Util.paste(), Util.paste().matches("酥脆海苔，囤货价\n链接：https://u\\.jd\\.com/\\w+"));
        assertEquals("已复制文案,快去分享吧~", ShadowToast.getTextOfLatestToast());

        // tvImg opens a share popup; its people-share button stores WeiXinShare under login.
        tapRecommended("海苔脆片 20包 儿童零食", R.id.tvImg);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.btn_share_people).performClick();
        assertEquals("WeiXinShare", Preference.getStringValue("login"));

        switchTo("淘宝");
        until(() -> hot().contains("手工牛轧糖 500g"));
        tapRecommended("手机支架 桌面折叠", R.id.tvWenan);
        until(() -> Util.paste().startsWith("手机支架"));
        // Taobao copy text lists both prices between dashed lines and ends with a ten-character
        // code between ￥ signs.
        assertTrue(Util.paste(), Util.paste().matches("手机支架 桌面折叠\n----------\n淘宝价：15\\.9\n内购价：12\\.9\n----------\n￥\\w{10}￥"));

        // A relationId of 0 makes the copy button show an authorization toast instead of copying.
        Preference.setStringValue("relationId", "0");
        tapRecommended("手机支架 桌面折叠", R.id.tvWenan);
        assertEquals("请先进行淘宝授权操作,浏览小兔任一淘宝商品即可", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backToTopShowsAfterScrollingAndReturnsToTheBanner() throws Exception {
        openHome("13800000001");
        View top = view(home, R.id.backtop);
        // The back-to-top button starts hidden and shows once the first visible row is at position
        // 4 or beyond.
        assertFalse(top.getVisibility() == View.VISIBLE);
        for (int i = 0; i < 4; i++) drag(list, -list.getHeight() * 0.7f);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() >= 4);
        assertEquals(View.VISIBLE, top.getVisibility());
        // The search entry at the top has scrolled out of the view tree.
        assertNull(withText(tab, "搜索商品"));
        top.performClick();
        // Three seconds of looper time let the scroll back to the top finish before the search
        // entry is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(withText(tab, "搜索商品").isShown());
    }

    @Test
    public void theHotRowsImageViewGivenNoSizeTakesItsPictures() {
        OvalImageView image = new OvalImageView(RuntimeEnvironment.getApplication());
        image.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // The expected size is read from the drawable instead of using 40x30, because the bitmap's
        // intrinsic size depends on screen density.
        int w = image.getDrawable().getIntrinsicWidth(), h = image.getDrawable().getIntrinsicHeight();
        // Width may be at most 500 and height is left open, so without a fixed size the view
        // should measure to its picture's size.
        image.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(w + "x" + h, image.getMeasuredWidth() + "x" + image.getMeasuredHeight());
    }
}
