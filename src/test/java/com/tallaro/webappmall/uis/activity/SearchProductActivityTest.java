/*
 * Tests product search: SearchActivity turns a typed or tapped term into a SearchProductActivity
 * start and keeps a history, and SearchProductActivity lists results from the test server in two
 * tabs. The search helper signs in and starts the result screen with the term in extra "data";
 * results reads the titles shown in one tab through helpers of CategoryAndSearchClassTest. settle
 * moves the main looper forward in small steps so pending loads and layout finish before titles
 * are compared. The dead-server test restores mall.server in finally.
 */
package com.tallaro.webappmall.uis.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.tallaro.webappmall.MallTestBase;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.Util;
import com.tangguna.searchbox.library.cache.HistoryCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.tallaro.webappmall.uis.fregment.CategoryAndSearchClassTest.tab;
import static com.tallaro.webappmall.uis.fregment.CategoryAndSearchClassTest.text;
import static com.tallaro.webappmall.uis.fregment.CategoryAndSearchClassTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product search: SearchActivity's search box and SearchProductActivity's JD and Taobao tabs. */
public class SearchProductActivityTest extends MallTestBase {

    private SearchProductActivity search(String phone, String term) throws Exception {
        // The term reaches the screen only through the "data" extra, as SearchActivity and
        // MainHome send it.
        signIn(phone);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchProductActivity.class).putExtra("data", term);
        return Robolectric.buildActivity(SearchProductActivity.class, start).setup().get();
    }

    private static List<String> results(SearchProductActivity screen, int page) {
        // Page 0 is the JD tab and page 1 the Taobao tab, matching the tab order checked below.
        return titles(tab(screen, page), 1, 0);
    }

    private static void settle() {
        // Twenty steps of 100 ms move the looper two seconds ahead while letting work posted
        // between steps run in order.
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void theSearchBoxSearchesATermOrAHotTermAndKeepsItsHistory() throws Exception {
        signIn("13800000002");
        // the home load stores the hot terms of its reply
        Preference.setStringValue("SearchHot", post("/f/newMobile/index", "jeesite.session.id="
                + Preference.getStringValue("session_id")).getAsJsonObject("data").get("searchHotList").toString());
        SearchActivity box = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) view(box, android.R.id.edit)).setText(" 耳机 ");
        text(view(box, R.id.searchlayout), "搜索").performClick();
        Intent results = shadowOf(box).getNextStartedActivity();
        assertEquals(SearchProductActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("耳机", results.getStringExtra("data"));
        assertEquals("[耳机]", HistoryCache.toArray(box).toString());

        box = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Tapping a hot term searches it directly, and history lists the newest term first.
        text(view(box, R.id.searchlayout), "坚果").performClick();
        assertEquals("坚果", shadowOf(box).getNextStartedActivity().getStringExtra("data"));
        assertEquals("[坚果, 耳机]", HistoryCache.toArray(box).toString());
        // Clearing empties the history, and back finishes the box.
        text(view(box, R.id.searchlayout), "清除").performClick();
        assertEquals(0, HistoryCache.toArray(box).size());
        text(view(box, R.id.searchlayout), "返回").performClick();
        assertTrue(box.isFinishing());
    }

    @Test
    public void theJdAndTaobaoTabsListTheMatchingProducts() throws Exception {
        SearchProductActivity screen = search("13800000002", "耳机");
        assertEquals("耳机", ((Toolbar) view(screen, R.id.toolbar)).getTitle());
        TabLayout tabs = view(screen, R.id.tab_layout);
        assertEquals("京东", tabs.getTabAt(0).getText());
        assertEquals("淘宝", tabs.getTabAt(1).getText());
        // the JD tab loads
        until(() -> results(screen, 0).size() == 2 && results(screen, 1).size() == 1);
        // Sizes alone can match before the rows settle, so the looper is advanced before exact
        // titles are compared.
        settle();
        assertEquals("[运动耳机 挂耳式 防水, 降噪蓝牙耳机 半入耳]", results(screen, 0).toString());
        assertEquals("[有线耳机 Type-C]", results(screen, 1).toString());
    }

    @Test
    public void aTermMatchingNothingListsNothing() throws Exception {
        SearchProductActivity screen = search("13800000002", "不存在的商品");
        settle();
        assertEquals(0, results(screen, 0).size());
        assertEquals(0, results(screen, 1).size());
    }

    @Test
    public void aSortHeaderOrdersTheResultsAndASecondTapTurnsIt() throws Exception {
        SearchProductActivity screen = search("13800000002", "耳机");
        until(() -> results(screen, 0).size() == 2);
        settle();
        // Position 0 of the list is a header row holding the sort controls, so products start at
        // position 1.
        View header = tab(screen, 0).findViewHolderForAdapterPosition(0).itemView;
        // The first tap on the price header reorders the list, and a second tap gives the reverse
        // order.
        header.findViewById(R.id.tab_price).performClick();
        until(() -> results(screen, 0).toString().equals("[降噪蓝牙耳机 半入耳, 运动耳机 挂耳式 防水]"));
        header.findViewById(R.id.tab_price).performClick();
        until(() -> results(screen, 0).toString().equals("[运动耳机 挂耳式 防水, 降噪蓝牙耳机 半入耳]"));
    }

    @Test
    public void aResultOpensItsDetailCopiesItsTextAndSharesItsImage() throws Exception {
        SearchProductActivity screen = search("13800000001", "耳机");
        until(() -> results(screen, 0).size() == 2 && results(screen, 1).size() == 1);
        settle();
        View jd = tab(screen, 0).findViewHolderForAdapterPosition(1).itemView;
        // Opening a product starts DetailActivity with its skuID and a platform tag.
        jd.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(100012L, detail.getLongExtra("skuID", 0));
        assertEquals("jingdong", detail.getStringExtra("class_tab_jd_tb"));
        // The copy button puts the title and a JD short link on the clipboard; the image button
        // opens a share popup whose button stores "WeiXinShare" under login.
        jd.findViewById(R.id.tvWenan).performClick();
        until(() -> Util.paste().startsWith("运动耳机"));
        assertTrue(Util.paste(), Util.paste().matches("运动耳机 挂耳式 防水\nhttps://u\\.jd\\.com/\\w+"));
        jd.findViewById(R.id.tvImg).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.btn_share_people).performClick();
        assertEquals("WeiXinShare", Preference.getStringValue("login"));

        ((TabLayout) view(screen, R.id.tab_layout)).getTabAt(1).select();
        settle();
        View tb = tab(screen, 1).findViewHolderForAdapterPosition(1).itemView;
        tb.performClick();
        detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(600007L, detail.getLongExtra("skuID", 0));
        assertEquals("taobao", detail.getStringExtra("class_tab_jd_tb"));
        tb.findViewById(R.id.tvWenan).performClick();
        until(() -> Util.paste().startsWith("有线耳机"));
        // Taobao copy text holds the title, both prices between dashed lines and a token between ￥
        // signs.
        assertTrue(Util.paste(), Util.paste().matches("有线耳机 Type-C\n----------\n淘宝价：39.0\n内购价：29.0\n----------\n￥\\w+￥"));

        // without Taobao authorisation nothing is asked of the server
        Preference.setStringValue("relationId", "0");
        // With relationId "0" the refusal toast is checked straight after the click, without
        // waiting for a reply.
        tb.findViewById(R.id.tvWenan).performClick();
        assertEquals("请先进行淘宝授权操作,浏览小兔任一淘宝商品即可", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchTheServerDoesNotAnswerStopsLoadingAndSaysWhy() throws Exception {
        System.setProperty("mall.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            SearchProductActivity screen = search("13800000002", "耳机");
            // Both tabs must stop their refresh spinners, and the toast names the unreachable
            // host.
            until(() -> !((SwipeRefreshLayout) tab(screen, 0).getParent()).isRefreshing()
                    && !((SwipeRefreshLayout) tab(screen, 1).getParent()).isRefreshing());
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1"));
        } finally {
            System.setProperty("mall.server", server.url());
        }
    }
}
