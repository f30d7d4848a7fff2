/*
 * Robolectric tests that drive the category tab of MainHome and the search-by-class screen through
 * real clicks and touch events, then read the bound rows back. open signs in, builds MainHome,
 * switches the bottom navigation to its second item and keeps the category fragment's RecyclerView
 * in the list field. The no-argument helpers row, titles and scrollTo, and most tests, read that
 * field. row builds and binds a fresh holder for any adapter position, so off-screen rows can be
 * read and clicked without scrolling, and titles is built on it. Results that depend on the server
 * are awaited through until, and settle lets the main looper's clock run so scrolls and posted
 * work finish.
 */
package com.tallaro.webappmall.uis.fregment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.tallaro.webappmall.MallTestBase;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.activity.DetailActivity;
import com.tallaro.webappmall.uis.activity.MainHome;
import com.tallaro.webappmall.uis.activity.SearchClassActivity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category tab of MainHome (CategoryFragment, its list adapter and SlideListAdapter's rows) and search by class (SearchClassActivity). */
public class CategoryAndSearchClassTest extends MallTestBase {
    // list positions: the refresh header, then chips, platform switch and sort header, then the products
    private static final int CHIPS = 1, SWITCH = 2, SORT = 3, FIRST = 4;
    /**
     * The activity built by open; tests read the intents it started from its shadow.
     */
    private MainHome home;
    /**
     * Stays null until open runs, so every helper that uses this field needs open first.
     */
    private RecyclerView list;

    /** Signs in, opens MainHome, taps the category tab and waits for the first page. */
    private void open(String phone) throws Exception {
        // Signing in comes before the activity is built, so the screen starts as that user.
        signIn(phone);
        // setup drives the activity through create, start and resume, so its fragments are
        // attached and have views before the tab switch.
        home = Robolectric.buildActivity(MainHome.class).setup().get();
        ((AHBottomNavigation) view(home, R.id.bottom_navigation)).setCurrentItem(1);
        // If no CategoryFragment is found, list stays null and the wait below fails with a
        // NullPointerException; if several are found, the last one wins.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) list = f.getView().findViewById(R.id.recycler_view);
        }
        // Ten products means the first page is bound, e.g. with 15 items titles reads positions 4
        // to 13.
        until(() -> titles().size() == 10);
    }

    /** A row of a list at an adapter position, made and bound as the list does it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        // The adapter is used as a raw type, which is why the method suppresses unchecked
        // warnings.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Asking for the position's view type gives headers, chips and products their own layouts;
        // the holder is never attached to the list, so its view has no parent and isShown is false
        // on it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // bindViewHolder runs the adapter's binding, so listeners set there are present on the
        // returned view and performClick reaches them.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Shorthand over the list field, so it needs open to have run.
     */
    private View row(int position) {
        return row(list, position);
    }

    /** The product titles of a list's rows from..count-end. */
    public static List<String> titles(RecyclerView list, int from, int end) {
        // The bound is recomputed on each pass, and end drops that many trailing rows: with 15
        // items, from 4 and end 1 read positions 4 to 13.
        List<String> titles = new ArrayList<>();
        for (int i = from; i < list.getAdapter().getItemCount() - end; i++) {
            // Every position in range must be a product row, since a row without tv_title makes
            // findViewById return null and this line throw; the ideographic space is stripped so
            // assertions compare plain titles.
            titles.add(((TextView) row(list, i).findViewById(R.id.tv_title)).getText().toString().replace("　", ""));
        }
        return titles;
    }

    private List<String> titles() {
        // FIRST skips the refresh header, chips, switch and sort rows; end 1 drops the last row,
        // which the tests treat as a footer.
        return titles(list, FIRST, 1);
    }

    /** The list of a tab of a pager screen: the RecyclerView in the fragment at that page. */
    public static RecyclerView tab(android.support.v4.app.FragmentActivity screen, int page) {
        // The page index is used as an index into the fragment manager's list, so it relies on
        // fragments being added in page order and the page's fragment already existing.
        Fragment f = screen.getSupportFragmentManager().getFragments().get(page);
        // Takes the first RecyclerView found depth-first in the fragment's view.
        return (RecyclerView) find(f.getView(), RecyclerView.class);
    }

    /**
     * Pre-order depth-first search: the view itself if it matches, otherwise the first match among
     * children in child order, or null if none.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Same walk as find, matching a TextView whose text equals the argument exactly; a null result
     * makes the callers' performClick throw.
     */
    public static View text(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Scrolls the list as a fling to a position does, letting the frames run until it stops. */
    private void scrollTo(int position) {
        // the animation clock keeps the last time of an earlier test in this sandbox: move past it
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        // Draining pending work first lets the smooth scroll start from a laid-out list.
        settle();
        // The smooth scroller moves over many frames, which only run as the looper's clock is
        // advanced.
        list.smoothScrollToPosition(position);
        // The second settle lets the scroll finish and any load it set off be posted back.
        settle();
    }

    private static void settle() {
        // Forty steps of 100 ms move the main looper's clock four seconds, running each task that
        // falls due; a plain idle would not advance time.
        for (int i = 0; i < 40; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }


    static void toast(String text) throws Exception {
        // String.valueOf turns a missing toast into the text null, which never equals the expected
        // text, so the wait continues.
        until(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aSubCategoryListsOnlyItsProducts() throws Exception {
        // This user's first category page starts with the nut gift box.
        open("13800000002");
        assertEquals("坚果礼盒 1.2kg 每日坚果混合装", titles().get(0));
        // Tapping a chip narrows the list to that sub-category, here two products.
        text(row(CHIPS), "饮料").performClick();
        until(() -> titles().size() == 2);
        assertEquals("[气泡水 480ml×15瓶 0糖0卡, 冷萃咖啡液 25ml×12颗]", titles().toString());
    }

    @Test
    public void theTaobaoSwitchListsTaobaoProducts() throws Exception {
        open("13800000002");
        // The platform switch reloads the category from the other platform, eight products, and
        // chips then filter within that platform.
        text(row(SWITCH), "淘宝").performClick();
        until(() -> titles().size() == 8);
        assertEquals("手机支架 桌面折叠", titles().get(0));
        text(row(CHIPS), "耳机").performClick();
        until(() -> titles().size() == 1);
        assertEquals("有线耳机 Type-C", titles().get(0));
    }

    @Test
    public void aSortHeaderOrdersByItsFieldAndASecondTapTurnsIt() throws Exception {
        // The chip gives two products, and each tap on the price header reverses the order of
        // those two.
        open("13800000002");
        text(row(CHIPS), "厨具").performClick();
        until(() -> titles().size() == 2);
        assertEquals("[硅胶铲勺 5件套, 不粘炒锅 32cm 麦饭石]", titles().toString());
        row(SORT).findViewById(R.id.tab_price).performClick();
        until(() -> titles().toString().equals("[不粘炒锅 32cm 麦饭石, 硅胶铲勺 5件套]"));
        row(SORT).findViewById(R.id.tab_price).performClick();
        until(() -> titles().toString().equals("[硅胶铲勺 5件套, 不粘炒锅 32cm 麦饭石]"));
    }

    @Test
    public void aChosenSortStaysWhenAChipOrThePlatformIsPicked() throws Exception {
        open("13800000002");
        // Two taps set the price order; a chip and then a platform change must keep that order in
        // the new lists.
        row(SORT).findViewById(R.id.tab_price).performClick();
        until(() -> titles().toString().startsWith("[降噪蓝牙耳机 半入耳"));
        row(SORT).findViewById(R.id.tab_price).performClick();
        until(() -> titles().toString().startsWith("[压缩毛巾 100粒 旅行装"));
        text(row(CHIPS), "零食").performClick();
        until(() -> titles().toString().equals("[海苔脆片 20包 儿童零食, 坚果礼盒 1.2kg 每日坚果混合装]"));
        text(row(SWITCH), "淘宝").performClick();
        until(() -> titles().toString().equals("[冻干草莓脆 60g, 手工牛轧糖 500g]"));
    }

    @Test
    public void pullingStartsOverWithTheWholeCategoryAndLoadMoreAppendsPagesUntilNoneIsLeft() throws Exception {
        // Narrowing to a chip first makes the refresh visible: the refresh must bring back the
        // whole ten-product category.
        open("13800000002");
        text(row(CHIPS), "手机配件").performClick();
        until(() -> titles().size() == 2);
        settle();
        // Event times come from the shadowed uptime clock so the gesture is consistent with the
        // looper's time.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moves run from y 120 to 880 in steps of 40, twenty events 16 ms apart, and the release
        // lands at 900, a long downward drag from the top.
        for (int y = 120; y <= 900; y += 40) list.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 100, 900, 0));
        settle();
        until(() -> titles().size() == 10);

        // The count is taken before scrolling, so this targets the last row of the first page.
        int rows = list.getAdapter().getItemCount();
        scrollTo(rows - 1);
        // Reaching the end appends the next page: ten products become twelve.
        until(() -> titles().size() == 12);
        // Counted again because the list grew; this second reach of the end finds nothing left.
        scrollTo(list.getAdapter().getItemCount() - 1);
        toast("暂无更多数据了~");
        assertEquals(12, titles().size());
        // The text is searched among the list's attached children, because isShown needs a view in
        // the window and a detached row from row() would never be shown.
        assertTrue(text(list, "没有更多了").isShown());
    }

    @Test
    public void aFailedLoadMoreEndsAndTheNextAsksForTheSamePage() throws Exception {
        open("13800000002");
        // Both properties are kept so the finally block can restore them after the failing load.
        String serverUrl = System.getProperty("mall.server"), proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("mall.server", "http://127.0.0.1:1"); // nothing listens there
        System.setProperty("http.proxyPort", "1");
        try {
            scrollTo(list.getAdapter().getItemCount() - 1);
            // The message shown to the user carries the unreachable address.
            until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1:1"));
        } finally {
            System.setProperty("mall.server", serverUrl);
            System.setProperty("http.proxyPort", proxyPort);
        }
        // Scrolling back up first makes the next scroll a fresh arrival at the end of the list.
        scrollTo(FIRST);
        scrollTo(list.getAdapter().getItemCount() - 1);
        // Twelve products show that the retried load asked for the page that failed.
        until(() -> titles().size() == 12);
    }

    @Test
    public void aRowOpensTheDetailCopiesItsTextAndSharesItsImage() throws Exception {
        open("13800000002");
        // A row tap starts DetailActivity with the product's id and the category's platform as
        // extras.
        row(FIRST).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(100001L, detail.getLongExtra("skuID", 0));
        assertEquals("jingdong", detail.getStringExtra("class_tab_jd_tb"));

        // a JD row without text is copied without Taobao authorisation (this user has none)
        row(FIRST).findViewById(R.id.tvWenan).performClick();
        assertEquals("坚果礼盒 1.2kg 每日坚果混合装\nhttps://item.jd.com/100001.html", Util.paste());
        // This toast is checked without waiting because the copy here happens on the click itself.
        assertEquals("已复制文案,快去分享吧~", ShadowToast.getTextOfLatestToast());
        // a JD row with text has it completed by the server with the user's link
        row(FIRST + 1).findViewById(R.id.tvWenan).performClick();
        // This copy comes back from the server, so it is awaited.
        until(() -> Util.paste().startsWith("酥脆海苔"));
        assertTrue(Util.paste(), Util.paste().matches("酥脆海苔，囤货价\n链接：https://u\\.jd\\.com/\\w+"));

        row(FIRST).findViewById(R.id.tvImg).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.btn_share_people).performClick();
        // The share button records the share kind in the login preference.
        assertEquals("WeiXinShare", Preference.getStringValue("login"));
    }

    @Test
    public void copyingNeedsASessionForJdAndTaobaoAuthorisationForTaobao() throws Exception {
        open("13800000002");
        // Clearing the session after the list has loaded makes only the copy step meet the missing
        // session.
        Preference.setStringValue("session_id", "");
        row(FIRST + 1).findViewById(R.id.tvWenan).performClick();
        toast("请先登录哦~");

        text(row(SWITCH), "淘宝").performClick();
        until(() -> titles().size() == 8);
        row(FIRST).findViewById(R.id.tvWenan).performClick();
        // Checked without waiting: the refusal is shown on the click itself, before any request.
        assertEquals("请先进行淘宝授权操作,浏览小兔任一淘宝商品即可", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsShowAndOpenOnTheCategorysPlatformNotTheHomeFeeds() throws Exception {
        open("13800000002");
        // The home feed's platform preference points the other way, yet the row still shows the
        // category's platform.
        Preference.setStringValue("tab_jd_tb", "taobao"); // as the home feed's switch to 淘宝 does
        assertEquals("京东", ((TextView) row(FIRST).findViewById(R.id.recomend_pingtai)).getText().toString());
        text(row(SWITCH), "淘宝").performClick();
        until(() -> titles().size() == 8);
        // Same check in reverse after the switch: the price label and the detail extra follow the
        // category's platform.
        Preference.setStringValue("tab_jd_tb", "jingdong");
        assertEquals("淘宝价：￥15.9", ((TextView) row(FIRST).findViewById(R.id.tv_price)).getText().toString());
        row(FIRST).performClick();
        assertEquals("taobao", shadowOf(home).getNextStartedActivity().getStringExtra("class_tab_jd_tb"));
    }

    @Test
    public void taobaoTextCarriesATokenForTheUsersRelation() throws Exception {
        // This user is signed in as one with an authorised relation, so the copied text ends in a
        // token between currency signs.
        open("13800000001");
        text(row(SWITCH), "淘宝").performClick();
        until(() -> titles().size() == 8);
        row(FIRST).findViewById(R.id.tvWenan).performClick();
        until(() -> Util.paste().startsWith("手机支架"));
        assertTrue(Util.paste(), Util.paste().matches("手机支架 桌面折叠\n----------\n淘宝价：15.9\n内购价：12.9\n----------\n￥\\w+￥"));
    }

    @Test
    public void theBackToTopButtonShowsDownTheListAndScrollsUp() throws Exception {
        open("13800000002");
        View top = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) top = f.getView().findViewById(R.id.backtop);
        }
        // The button is hidden at the top; scrolling nine rows down shows it, and a tap scrolls up
        // and hides it again.
        assertFalse(top.isShown());
        scrollTo(9);
        assertTrue(top.isShown());
        top.performClick();
        settle();
        assertFalse(top.isShown());
    }

    private SearchClassActivity searchClass(String orderId, String cid2, String name) throws Exception {
        // Always signs in as the same user, so every search-by-class test sees that user's data.
        signIn("13800000001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchClassActivity.class)
                .putExtra("CLASS_ORDER_ID", orderId).putExtra("CLASS_CID2", cid2).putExtra("CLASS_NAME", name);
        // The three extras give the class order id, the second-level class id and the title.
        return Robolectric.buildActivity(SearchClassActivity.class, start).setup().get();
    }

    @Test
    public void searchByClassListsTheCategoryOnEachPlatformTab() throws Exception {
        SearchClassActivity screen = searchClass("3", "0", "数码");
        assertEquals("数码", ((Toolbar) view(screen, R.id.toolbar)).getTitle());
        TabLayout tabs = view(screen, R.id.tab_layout);
        assertEquals("京东", tabs.getTabAt(0).getText());
        assertEquals("淘宝", tabs.getTabAt(1).getText());
        // Each tab's list has a header at position 0 and no footer, hence from 1 and end 0.
        until(() -> titles(tab(screen, 0), 1, 0).size() == 4 && titles(tab(screen, 1), 1, 0).size() == 2);
        assertEquals("[快充数据线 2米 3条装, 运动耳机 挂耳式 防水, 磁吸充电宝 10000mAh, 降噪蓝牙耳机 半入耳]", titles(tab(screen, 0), 1, 0).toString());
        assertEquals("[手机支架 桌面折叠, 有线耳机 Type-C]", titles(tab(screen, 1), 1, 0).toString());

        SearchClassActivity unknown = searchClass("9", "0", "未知");
        // Nothing loads for an unknown class, so a settle stands in for a wait on a count.
        settle();
        assertEquals(0, titles(tab(unknown, 0), 1, 0).size());
    }

    @Test
    public void searchByClassSortsOpensCopiesAndShares() throws Exception {
        SearchClassActivity screen = searchClass("3", "302", "耳机");
        RecyclerView jd = tab(screen, 0);
        until(() -> titles(jd, 1, 0).size() == 2);
        assertEquals("[运动耳机 挂耳式 防水, 降噪蓝牙耳机 半入耳]", titles(jd, 1, 0).toString());
        // findViewHolderForAdapterPosition only returns attached holders, so the list is laid out
        // first.
        settle();
        // The attached header is kept and clicked twice: the second tap reverses the first order.
        View header = jd.findViewHolderForAdapterPosition(0).itemView;
        header.findViewById(R.id.tab_yj).performClick();
        until(() -> titles(jd, 1, 0).toString().equals("[降噪蓝牙耳机 半入耳, 运动耳机 挂耳式 防水]"));
        header.findViewById(R.id.tab_yj).performClick();
        until(() -> titles(jd, 1, 0).toString().equals("[运动耳机 挂耳式 防水, 降噪蓝牙耳机 半入耳]"));

        settle();
        // The attached first product row is used for the detail, copy and share checks.
        View first = jd.findViewHolderForAdapterPosition(1).itemView;
        first.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(100012L, detail.getLongExtra("skuID", 0));
        assertEquals("jingdong", detail.getStringExtra("class_tab_jd_tb"));
        first.findViewById(R.id.tvWenan).performClick();
        assertEquals("运动耳机 挂耳式 防水\nhttps://item.jd.com/100012.html", Util.paste());
        first.findViewById(R.id.tvImg).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.btn_share_circle).performClick();
        assertEquals("WeiXinShare", Preference.getStringValue("login"));

        ((TabLayout) view(screen, R.id.tab_layout)).getTabAt(1).select();
        // Selecting the second tab needs a settle so its list is laid out before holders are
        // looked up.
        settle();
        RecyclerView tb = tab(screen, 1);
        tb.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvWenan).performClick();
        until(() -> Util.paste().startsWith("有线耳机"));
        assertTrue(Util.paste(), Util.paste().matches("有线耳机 Type-C\n----------\n淘宝价：39.0\n内购价：29.0\n----------\n￥\\w+￥"));
        // A relation id of zero is treated as no authorisation, so the same tap now only shows the
        // refusal.
        Preference.setStringValue("relationId", "0");
        tb.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvWenan).performClick();
        assertEquals("请先进行淘宝授权操作,浏览小兔任一淘宝商品即可", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchByClassStopsLoadingAndSaysWhyWhenTheServerDoesNotAnswer() throws Exception {
        // The server is unreachable from the moment the screen opens, so both tabs' first loads
        // fail.
        System.setProperty("mall.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            SearchClassActivity screen = searchClass("3", "0", "数码");
            // Each RecyclerView's parent is cast to SwipeRefreshLayout; both spinners must stop
            // after the failure.
            until(() -> !((SwipeRefreshLayout) tab(screen, 0).getParent()).isRefreshing()
                    && !((SwipeRefreshLayout) tab(screen, 1).getParent()).isRefreshing());
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1"));
        } finally {
            // The server address is restored from the test server so later tests reach it again.
            System.setProperty("mall.server", server.url());
        }
    }
}
