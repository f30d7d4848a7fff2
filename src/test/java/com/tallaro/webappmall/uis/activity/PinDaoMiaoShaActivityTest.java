/*
 * Exercises the channel screens, the tabbed channel, the flash sale and the banner pages against
 * the server, mostly by reading list rows. `channel` and `tabChannel` build the two channel
 * screens from their intent extras. `list` finds the first `RecyclerView`, `titles` waits past the
 * header row, and `row` binds one position before returning it. The flash-sale tests pause
 * Robolectric's choreographer and then advance the main looper in 20 ms steps while sleeping the
 * same real time, so the millisecond countdowns keep pace with the wall clock. Two tests point the
 * mall.server property at an unreachable port and restore it to `server.url()` in finally, so
 * later tests are unaffected.
 */
package com.tallaro.webappmall.uis.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.tallaro.webappmall.MallTestBase;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.PinDaoEntity;
import com.tallaro.webappmall.uis.adpater.MiaoshaListAdapter;
import com.tallaro.webappmall.uis.fregment.BaopinJDFragment;
import com.tallaro.webappmall.uis.fregment.BaopinTBFragment;
import com.tallaro.webappmall.uis.fregment.MiaoshaFragment;
import com.tallaro.webappmall.uis.fregment.MiaospdFragment;
import com.tallaro.webappmall.uis.fregment.PindaoTabJdFragment;
import com.tallaro.webappmall.uis.fregment.PindaoTabTbFragment;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.Util;

import net.arvin.afbaselibrary.uis.fragments.BaseRefreshLoadFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Channels (PinDaoActivity, PindaoTabActivity), the flash sale (MiaoShaActivity) and the banner pages (BaopinActivity, LunboActiveActivity). */
public class PinDaoMiaoShaActivityTest extends MallTestBase {

    /**
     * Builds a channel screen for the given type with an empty MIAOSHA_TIME and a header image
     * path named after the type, e.g. pindao1.png for type 1.
     */
    private static PinDaoActivity channel(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinDaoActivity.class)
                .putExtra("PINGDAO_TYPE", type).putExtra("MIAOSHA_TIME", "")
                .putExtra("PINDAO_IMG", "http://mall.example/static/front/images/pindao" + type + ".png");
        return Robolectric.buildActivity(PinDaoActivity.class, intent).setup().get();
    }

    /**
     * A type-2 channel titled 超级惠购 with Taobao id 2005. It shows one JD tab and one Taobao tab.
     */
    private static PindaoTabActivity tabChannel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PindaoTabActivity.class)
                .putExtra("PINGDAO_TYPE", "2").putExtra("MIAOSHA_TIME", "超级惠购").putExtra("PINGDAO_TYPE_TAOBAOID", "2005")
                .putExtra("PINDAO_IMG", "http://mall.example/static/front/images/pindao2.png");
        return Robolectric.buildActivity(PindaoTabActivity.class, intent).setup().get();
    }

    /**
     * Returns the first attached fragment of the type. If there is none, an `AssertionError` names
     * the class, so a missing tab fails clearly.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Depth-first search for the first `RecyclerView`, root included. The loop condition checks
     * for `ViewGroup` on each pass, so a leaf view falls through to null.
     */
    private static RecyclerView list(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for a list's first page and answers its rows' titles (the header row is skipped). */
    private static List<String> titles(final RecyclerView list) throws Exception {
        // Position 0 is the header row, so a count above one means the first page has arrived.
        until(() -> list.getAdapter().getItemCount() > 1);
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and the looper idled so its holder is bound. Rows far
            // off screen have no holder to read.
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Ideographic spaces used as indentation, and outer whitespace, are stripped before
            // comparing.
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title)).getText().toString().replace("\u3000", "").trim());
        }
        return titles;
    }

    /**
     * Passing id 0 returns the whole row view instead of a child.
     */
    private static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    /**
     * Reads the private mCurrPage field of the base fragment by reflection. The test depends on
     * that field's name.
     */
    private static int currentPage(BaseRefreshLoadFragment<?> fragment) throws Exception {
        Field page = BaseRefreshLoadFragment.class.getDeclaredField("mCurrPage");
        page.setAccessible(true);
        return page.getInt(fragment);
    }


    @Test
    public void aChannelListsItsTypeUnderTheHeaderImageAndEndsOnANullList() throws Exception {
        signIn("13800000001");
        PinDaoActivity nine = channel("1");
        RecyclerView list = list(nine.getWindow().getDecorView());
        // Type 1 yields four items under the header, and the header row holds the channel image.
        // Position 2 is the second item, priced 14.9.
        assertEquals(Arrays.asList("海苔脆片 20包 儿童零食", "压缩毛巾 100粒 旅行装", "快充数据线 2米 3条装", "硅胶铲勺 5件套"), titles(list));
        assertNotNull(row(list, 0, R.id.pindao_image));
        assertEquals("内购价：￥14.9", ((TextView) row(list, 2, R.id.tv_price_new)).getText().toString());

        // Scrolling to the last row asks for the next page. The server's null list ends loading
        // with a toast, and the count stays 5: the header plus four items.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        until(() -> "暂无产品哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, list.getAdapter().getItemCount());

        ShadowToast.reset();
        // Type 9 returns no items, leaving only the header row.
        RecyclerView none = list(channel("9").getWindow().getDecorView());
        until(() -> "暂无产品哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, none.getAdapter().getItemCount());
    }

    @Test
    public void aFailedRequestIsToldAndEndsTheRefresh() throws Exception {
        signIn("13800000001");
        RecyclerView list = list(channel("1").getWindow().getDecorView());
        // The rows load from the working server before the address is switched.
        titles(list);
        System.setProperty("mall.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            // A copy-text tap fails against the dead address, and the wait lasts until its
            // progress toast is replaced.
            row(list, 1, R.id.tvWenan).performClick();
            until(() -> !"正在生成文案~".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            // A new screen's first load also fails: a toast appears and the refresh spinner, the
            // list's parent, stops.
            RecyclerView none = list(channel("1").getWindow().getDecorView());
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertFalse(((SwipeRefreshLayout) none.getParent()).isRefreshing());
        } finally {
            System.setProperty("mall.server", server.url());
        }
    }

    @Test
    public void aTabChannelShowsItsJdTypeAndTaobaoFavoritesAndTheTaobaoTabLoadsTheNextPage() throws Exception {
        signIn("13800000001");
        PindaoTabActivity tabs = tabChannel();
        assertEquals("超级惠购", ((Toolbar) view(tabs, R.id.toolbar)).getTitle().toString());
        assertEquals(2, ((TabLayout) view(tabs, R.id.tab_layout)).getTabCount());
        assertEquals(Arrays.asList("坚果礼盒 1.2kg 每日坚果混合装", "收纳箱 3只装 大容量", "冷萃咖啡液 25ml×12颗", "磁吸充电宝 10000mAh"),
                titles(list(fragment(tabs, PindaoTabJdFragment.class).getView())));

        // at the end of the list it asks for page 2, which must not repeat page 1
        PindaoTabTbFragment taobao = fragment(tabs, PindaoTabTbFragment.class);
        RecyclerView list = list(taobao.getView());
        // `titles` scrolls to the last row, which triggers the Taobao tab's next page. Once
        // mCurrPage is 2, the list must still hold only the two first-page items.
        assertEquals(Arrays.asList("冷泡乌龙茶 30包", "香薰蜡烛礼盒"), titles(list));
        until(() -> currentPage(taobao) == 2);
        assertEquals(Arrays.asList("冷泡乌龙茶 30包", "香薰蜡烛礼盒"), titles(list));
        assertEquals("淘宝", ((TextView) row(list, 1, R.id.recomend_pingtai)).getText().toString());
    }

    @Test
    public void anItemOpensItsDetailOnItsPlatform() throws Exception {
        signIn("13800000001");
        PinDaoActivity nine = channel("1");
        RecyclerView list = list(nine.getWindow().getDecorView());
        titles(list);
        // Row 1 is the first item. Tapping it opens `DetailActivity` with that item's skuID and
        // platform, and stores its details under xiangQing.
        row(list, 1, 0).performClick();
        Intent detail = shadowOf(nine).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(100002L, detail.getLongExtra("skuID", 0));
        assertEquals("jingdong", detail.getStringExtra("class_tab_jd_tb"));
        assertTrue(Preference.getStringValue("xiangQing").contains("海苔脆片"));

        PindaoTabActivity tabs = tabChannel();
        list = list(fragment(tabs, PindaoTabTbFragment.class).getView());
        titles(list);
        // In the Taobao tab, row 2 is the second item, sku 600008, marked as taobao.
        row(list, 2, 0).performClick();
        detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(600008L, detail.getLongExtra("skuID", 0));
        assertEquals("taobao", detail.getStringExtra("class_tab_jd_tb"));
    }

    @Test
    public void copyTextTakesTheJdTextOrTheTaobaoTokenAndTaobaoNeedsAuthorisation() throws Exception {
        signIn("13800000001");
        PinDaoActivity nine = channel("1");
        RecyclerView list = list(nine.getWindow().getDecorView());
        titles(list);
        row(list, 1, R.id.tvWenan).performClick();
        // The progress toast shows at once. After the reply, the clipboard holds the item's text
        // and a short link.
        assertEquals("正在生成文案~", ShadowToast.getTextOfLatestToast());
        until(() -> "已复制文案,快去分享吧~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Util.paste(), Util.paste().matches("酥脆海苔，囤货价\n链接：https://u\\.jd\\.com/\\w+"));

        PindaoTabActivity tabs = tabChannel();
        // a JD item without text of its own comes with the channel's promotion message, so it is copied as JD
        list = list(fragment(tabs, PindaoTabJdFragment.class).getView());
        titles(list);
        row(list, 1, R.id.tvWenan).performClick();
        until(() -> Util.paste().startsWith("坚果礼盒"));
        assertTrue(Util.paste(), Util.paste().matches("坚果礼盒 1.2kg 每日坚果混合装\nhttps://u\\.jd\\.com/\\w+"));

        list = list(fragment(tabs, PindaoTabTbFragment.class).getView());
        titles(list);
        ShadowToast.reset();
        row(list, 1, R.id.tvWenan).performClick();
        until(() -> "已复制文案,快去分享吧~".equals(ShadowToast.getTextOfLatestToast()));
        // A Taobao copy holds the title, then both prices between dashed lines, then a token
        // between ￥ signs.
        assertTrue(Util.paste(), Util.paste().matches("冷泡乌龙茶 30包\n----------\n淘宝价：59.0\n内购价：44.0\n----------\n￥\\w+￥"));

        // relationId 0 means no Taobao authorisation. The tap is refused with a toast and the
        // clipboard keeps the text copied before.
        Preference.setStringValue("relationId", "0");
        row(list, 2, R.id.tvWenan).performClick();
        assertEquals("请先进行淘宝授权操作,浏览商城任一淘宝商品即可", ShadowToast.getTextOfLatestToast());
        assertTrue(Util.paste().startsWith("冷泡乌龙茶"));
    }

    @Test
    public void theImageButtonOpensTheShareChoiceAndASharePassesTheImageToWeChat() throws Exception {
        signIn("13800000001");
        PinDaoActivity nine = channel("1");
        RecyclerView list = list(nine.getWindow().getDecorView());
        titles(list);
        row(list, 1, R.id.tvImg).performClick();
        // The tap shows a share popup. Choosing people sets the login key to WeiXinShare, and
        // after a second tap that popup is not showing.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.btn_share_people).performClick();
        assertEquals("WeiXinShare", Preference.getStringValue("login"));
        row(list, 1, R.id.tvImg).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void aTabChannelStopsLoadingAndSaysWhyWhenTheServerDoesNotAnswer() throws Exception {
        signIn("13800000001");
        System.setProperty("mall.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            PindaoTabActivity tabs = tabChannel();
            // Both tabs load on creation and fail. The wait ends when both spinners stop, and the
            // toast carries the unreachable address.
            until(() -> !((SwipeRefreshLayout) list(fragment(tabs, PindaoTabJdFragment.class).getView()).getParent()).isRefreshing()
                    && !((SwipeRefreshLayout) list(fragment(tabs, PindaoTabTbFragment.class).getView()).getParent()).isRefreshing());
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1"));
        } finally {
            System.setProperty("mall.server", server.url());
        }
    }

    @Test
    public void theFlashSaleHasTenSlotsAndSelectsTheRunningOne() throws Exception {
        signIn("13800000001");
        MiaoShaActivity sale = flashSale();
        TabLayout tabs = view(sale, R.id.tab_layout);
        assertEquals(10, tabs.getTabCount());
        // The running slot is the last one whose hour is at or before now, e.g. at 13:40 it is
        // 12:00, index 4.
        int[] hours = {0, 6, 8, 10, 12, 14, 16, 18, 20, 22};
        int hour = LocalTime.now().getHour();
        int running = 0;
        for (int i = 0; i < hours.length; i++) {
            assertTrue(tabs.getTabAt(i).getText().toString().startsWith(String.format("%02d:00\n", hours[i])));
            if (hours[i] <= hour) running = i;
        }
        assertEquals(running, tabs.getSelectedTabPosition());
        for (int i = 0; i < hours.length; i++) {
            // Tab text is "HH:00\n" followed by the state, so substring(6) is the state. Slots up
            // to the running one read 抢购中, and later ones 即将开始.
            assertEquals(i <= running ? "抢购中" : "即将开始", tabs.getTabAt(i).getText().toString().substring(6));
        }
    }

    /**
     * The rows count down every millisecond. Robolectric moves its clock on by a frame for each frame a view asks for,
     * so with frames drawn at once those countdowns would race to their end: here frames wait for the clock.
     */
    private static MiaoShaActivity flashSale() {
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(MiaoShaActivity.class).setup().get();
    }

    /** Lets the clock run with real time, drawing frames, until the condition holds. */
    private static void frames(Callable<Boolean> condition) throws Exception {
        // Each pass advances looper time 20 ms and sleeps 20 ms of real time, keeping the frame
        // clock near wall time. Fails after 10 real seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("condition not met in 10 s", System.currentTimeMillis() < end);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Switches the pager without smooth scrolling, then advances frames until a `MiaospdFragment`
     * whose param1 equals hour has a view. The last such fragment in the list wins, and the
     * one-element array carries it out of the lambda.
     */
    private static MiaospdFragment slot(MiaoShaActivity sale, int position, String hour) throws Exception {
        ((ViewPager) view(sale, R.id.view_pager)).setCurrentItem(position, false);
        final MiaospdFragment[] shown = new MiaospdFragment[1];
        frames(() -> {
            for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
                if (f instanceof MiaospdFragment && hour.equals(f.getArguments().getString("param1")) && f.getView() != null) {
                    shown[0] = (MiaospdFragment) f;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    @Test
    public void aSlotListsItsItemsWithCountdownsToTheirEndOrShowsTheEmptyView() throws Exception {
        signIn("13800000001");
        MiaoShaActivity sale = flashSale();
        // Position 2 is the 8:00 slot, with two items.
        final ListView eight = slot(sale, 2, "8").getView().findViewById(R.id.miaoshao_rv);
        frames(() -> eight.getChildCount() == 2);
        assertEquals("坚果礼盒 1.2kg 每日坚果混合装", ((TextView) eight.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().replace("\u3000", "").trim());
        assertEquals("压缩毛巾 100粒 旅行装", ((TextView) eight.getChildAt(1).findViewById(R.id.tv_title)).getText().toString().replace("\u3000", "").trim());
        String countdown = ((TextView) eight.getChildAt(0).findViewById(R.id.tv_miaosha_time)).getText().toString();
        // 8:00 items end when the 10:00 slot starts. From 10 o'clock the row reads as ended;
        // before that it counts down as hours, minutes, seconds and milliseconds.
        assertTrue(countdown, LocalTime.now().getHour() >= 10 ? countdown.equals("已结束") : countdown.matches("距结束：\\d\\d:\\d\\d:\\d\\d:\\d{3}"));

        // Position 1, the 6:00 slot, has no items, so its empty view shows and its list has no
        // rows.
        final View six = slot(sale, 1, "6").getView();
        frames(() -> six.findViewById(R.id.miaoshao_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) six.findViewById(R.id.miaoshao_rv)).getChildCount());

        // a slot's items end when the next slot starts; the last slot ends at midnight
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonArray first = post("/f/newMobile/productsSpecialIndex", "type=6&seckillTime=0&pageNo=1&pageSize=20")
                .getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(midnight + 6 * 3600000L, first.get(0).getAsJsonObject().get("skillEndTime").getAsLong());
        JsonArray last = post("/f/newMobile/productsSpecialIndex", "type=6&seckillTime=22&pageNo=1&pageSize=20")
                .getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(midnight + 24 * 3600000L, last.get(1).getAsJsonObject().get("skillEndTime").getAsLong());
        // A second page of the last slot has no list key at all.
        assertFalse(post("/f/newMobile/productsSpecialIndex", "type=6&seckillTime=22&pageNo=2&pageSize=20")
                .getAsJsonObject("data").has("list"));
    }

    @Test
    public void aSlotItemOpensItsDetail() throws Exception {
        signIn("13800000001");
        MiaoShaActivity sale = flashSale();
        final ListView ten = slot(sale, 3, "10").getView().findViewById(R.id.miaoshao_rv);
        frames(() -> ten.getChildCount() == 2);
        // Tapping position 1, the slot's second item, opens its detail as sku 100009 on jingdong.
        ten.performItemClick(ten.getChildAt(1), 1, 1);
        Intent detail = shadowOf(sale).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(100009L, detail.getLongExtra("skuID", 0));
        assertEquals("jingdong", detail.getStringExtra("class_tab_jd_tb"));
    }

    @Test
    public void aSlotPagedAwayAndBackListsItsItemsOnce() throws Exception {
        signIn("13800000001");
        MiaoShaActivity sale = flashSale();
        final ListView eight = slot(sale, 2, "8").getView().findViewById(R.id.miaoshao_rv);
        frames(() -> eight.getChildCount() == 2);
        // Paging to 14:00 (position 5) and back must leave the 8:00 slot with exactly two items,
        // the count of the first load.
        slot(sale, 5, "14");
        final ListView again = slot(sale, 2, "8").getView().findViewById(R.id.miaoshao_rv);
        frames(() -> again.getAdapter() != null);
        assertEquals(2, again.getAdapter().getCount());
    }

    @Test
    public void aRecycledRowCountsDownToTheEndOfTheItemItNowShows() {
        long now = System.currentTimeMillis();
        List<PinDaoEntity.DataBean.ListBean> items = new ArrayList<>();
        // Two items end 1 h and 3 h from now, plus 30 s of margin so the hour figure stays 01 and
        // 03 while the test runs.
        for (long hours : new long[]{1, 3}) {
            items.add(new Gson().fromJson("{\"skuName\":\"秒杀" + hours + "\",\"skillEndTime\":" + (now + hours * 3600000L + 30000) + "}",
                    PinDaoEntity.DataBean.ListBean.class));
        }
        Context context = RuntimeEnvironment.getApplication();
        MiaoshaListAdapter adapter = new MiaoshaListAdapter(context, R.layout.item_recomend_miaosha, items);
        FrameLayout parent = new FrameLayout(context);
        View row = adapter.getView(0, null, parent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((TextView) row.findViewById(R.id.tv_miaosha_time)).getText().toString().startsWith("距结束：01:00:"));
        // The adapter must reuse the passed view for item 1. Its countdown must then show item 1's
        // time, not item 0's.
        assertEquals(row, adapter.getView(1, row, parent));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((TextView) row.findViewById(R.id.tv_miaosha_time)).getText().toString().startsWith("距结束：03:00:"));
    }

    @Test
    public void theRowsStopCountingDownWhenTheSaleScreenGoes() throws Exception {
        signIn("13800000001");
        ShadowChoreographer.setPaused(true);
        ActivityController<MiaoShaActivity> sale = Robolectric.buildActivity(MiaoShaActivity.class).setup();
        // The 22:00 slot is the one whose items are still running at any hour, so its rows are
        // counting down when the screen is torn down.
        final ListView last = slot(sale.get(), 9, "22").getView().findViewById(R.id.miaoshao_rv); // ends at midnight
        frames(() -> last.getChildCount() == 2);
        TextView time = last.getChildAt(0).findViewById(R.id.tv_miaosha_time);
        sale.pause().stop().destroy();
        String shown = time.getText().toString();
        // A second of looper time after destroy must leave the text unchanged, so nothing updates
        // the row any more.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, time.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSaleRowCountsDownTheTimeLeftAndARecycledOneOnlyItsNewItem() throws Exception {
        long now = System.currentTimeMillis();
        List<PinDaoEntity.DataBean.ListBean> items = new ArrayList<>();
        for (long hours : new long[]{1, 3}) {
            // Items started an hour ago and end 1 h and 3 h (plus 30 s) ahead, under the
            // secKillStartTime and seckillEndTime keys this adapter reads.
            items.add(new Gson().fromJson("{\"secKillStartTime\":" + (now - 3600000L) + ",\"seckillEndTime\":"
                    + (now + hours * 3600000L + 30000) + "}", PinDaoEntity.DataBean.ListBean.class));
        }
        Constructor<MiaoshaFragment.PinDaoAdapter> make = MiaoshaFragment.PinDaoAdapter.class.getDeclaredConstructor(List.class);
        make.setAccessible(true); // the sale list's own adapter
        RecyclerView.Adapter<BaseViewHolder> adapter = make.newInstance(items);
        BaseViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        TextView left = row.getView(R.id.shengji);
        adapter.bindViewHolder(row, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(left.getText().toString(), left.getText().toString().startsWith("还剩 01:00:"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Item 1 is bound into the holder used for item 0 after 500 ms. The 500 + 600 ms span then
        // passes 1100 ms since the first bind, yet the text must show item 1's 3 h.
        adapter.bindViewHolder(row, 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the first item's timer ticks here
        assertTrue(left.getText().toString(), left.getText().toString().startsWith("还剩 03:00:"));
    }

    @Test
    public void theBannerOpensTheHotItemsOfBothPlatformsOrTheActivePage() throws Exception {
        signIn("13800000001");
        // TBBaoPinId selects the Taobao hot list.
        Preference.setStringValue("TBBaoPinId", "2003");
        BaopinActivity hot = Robolectric.buildActivity(BaopinActivity.class).setup().get();
        final RecyclerView jd = list(fragment(hot, BaopinJDFragment.class).getView());
        until(() -> jd.getAdapter().getItemCount() == 5);
        // The five JD names are compared as a set because their order is not asserted. Only row
        // 0's platform label is checked.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 5; i++) names.add(((TextView) row(jd, i, R.id.tvbaopintitle)).getText().toString().replace("\u3000", "").trim());
        assertEquals(new HashSet<>(Arrays.asList("坚果礼盒 1.2kg 每日坚果混合装", "海苔脆片 20包 儿童零食", "气泡水 480ml×15瓶 0糖0卡",
                "压缩毛巾 100粒 旅行装", "快充数据线 2米 3条装")), names);
        assertEquals("京东", ((TextView) row(jd, 0, R.id.tvbppingtai)).getText().toString());

        final RecyclerView tb = list(fragment(hot, BaopinTBFragment.class).getView());
        until(() -> tb.getAdapter().getItemCount() == 1);
        assertEquals("手工牛轧糖 500g", ((TextView) row(tb, 0, R.id.tvbaopintitle)).getText().toString().replace("\u3000", "").trim());
        // The one Taobao item opens its detail as sku 600001 on taobao.
        row(tb, 0, 0).performClick();
        Intent detail = shadowOf(hot).getNextStartedActivity();
        assertEquals(600001L, detail.getLongExtra("skuID", 0));
        assertEquals("taobao", detail.getStringExtra("class_tab_jd_tb"));

        // The active path is joined onto the mall's base address, and the result must be the page
        // the web view loaded last.
        LunboActiveActivity page = Robolectric.buildActivity(LunboActiveActivity.class,
                new Intent().putExtra("active", "/f/front/active/2.html")).setup().get();
        assertEquals("https://mall.example/f/front/active/2.html", shadowOf(page.webView).getLastLoadedUrl());
    }
}
