/*
 * Tests the five bottom tabs of the main screen against the server's data, and provides public
 * static view-tree helpers that other tests reuse. `open` signs the user in and builds `MainHome`.
 * `page` looks up a tab's fragment by the tag `FragmentPagerAdapter` gives it:
 * "android:switcher:", the pager id and the position. `texts`, `withText`, `tap` and `findFirst`
 * walk a view tree depth first, root before children and children in index order. The tab tests
 * wait until loaded data is on screen, and one compares against the server's own reply fetched
 * with `post`.
 */
package com.tallaro.webappmall.uis.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.tallaro.webappmall.MallTestBase;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.fregment.CategoryFragment;
import com.tallaro.webappmall.uis.fregment.EquityFragment;
import com.tallaro.webappmall.uis.fregment.MaineFragment;
import com.tallaro.webappmall.uis.fregment.VidepListFragment;
import com.tallaro.webappmall.uis.fregment.YouXuanFragment;
import com.tallaro.webappmall.utils.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainHomeTest extends MallTestBase {

    public static MainHome open(String phone) throws Exception {
        signIn(phone);
        return Robolectric.buildActivity(MainHome.class).setup().get();
    }

    /**
     * Fails with a `NullPointerException` if the pager has not yet created the fragment for that
     * position.
     */
    public static View page(MainHome home, int position) {
        return home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    /** The texts of the views with that id under root, in layout order. */
    public static List<String> texts(View root, int id) {
        // Visits root, then each child's subtree in turn, so the result follows layout order. An
        // empty list means no `TextView` with that id exists under root.
        List<String> found = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) found.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /**
     * Returns the first `TextView`, root included, whose whole text equals text, or null if none
     * matches.
     */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the label, or the clickable view holding it. */
    public static void tap(View root, String text) {
        // The label must exist and have a clickable ancestor, since the loop climbs parents until
        // it finds one.
        View v = withText(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void tappingATabShowsItsPage() throws Exception {
        MainHome home = open("13800000001");
        ViewPager pager = view(home, R.id.view_pager);
        String[] titles = {"首页", "分类", "精选", "权益", "我的"};
        List<Class<?>> pages = Arrays.asList(YouXuanFragment.class, CategoryFragment.class, VidepListFragment.class,
                EquityFragment.class, MaineFragment.class);
        // Tabs are tapped from last to first, so even the first tab's check follows a move away
        // from it. Tapping index 0 first, the page shown at start, would prove nothing.
        for (int i = titles.length - 1; i >= 0; i--) {
            tap(view(home, R.id.bottom_navigation), titles[i]);
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            assertEquals(pages.get(i), shown.getClass());
            // The shown fragment must be the expected class and must hold the user-visible hint,
            // not merely exist.
            assertTrue(shown.getUserVisibleHint());
        }
    }

    @Test
    public void theHomeTabShowsBannersHotRowAndRecommendedList() throws Exception {
        MainHome home = open("13800000001");
        View tab = page(home, 0);
        // Waits for the banner pager to appear, then expects three banners.
        until(() -> findFirst(tab, AutoScrollViewPager.class) != null);
        assertEquals(3, findFirst(tab, AutoScrollViewPager.class).getAdapter().getCount());
        RecyclerView list = view(home, R.id.recycler_view);
        // Scrolling the home list to position 4, and later 6, makes the hot row and then the
        // recommended rows bind, so their views exist to be read.
        list.scrollToPosition(4);
        until(() -> texts(tab, R.id.jdHot_title).size() > 0);
        assertEquals("坚果礼盒 1.2kg 每日坚果混合装", texts(tab, R.id.jdHot_title).get(0));
        View hot = withText(tab, "坚果礼盒 1.2kg 每日坚果混合装");
        while (!(hot instanceof RecyclerView)) hot = (View) hot.getParent();
        assertEquals(5, ((RecyclerView) hot).getAdapter().getItemCount());
        list.scrollToPosition(6);
        until(() -> texts(tab, R.id.tv_title).size() > 0);
        // Recommended titles carry two leading ideographic spaces (U+3000) that the hot row's
        // titles do not.
        assertEquals("　　坚果礼盒 1.2kg 每日坚果混合装", texts(tab, R.id.tv_title).get(0));
        assertEquals("jingdong", Preference.getStringValue("tab_jd_tb"));
    }

    @Test
    public void theCategoryTabShowsSubCategoriesAndProducts() throws Exception {
        MainHome home = open("13800000001");
        // Waits on the category page's product titles before reading its sub-category chips and
        // first product.
        until(() -> texts(page(home, 1), R.id.tv_title).size() > 0);
        View tab = page(home, 1);
        for (String chip : new String[]{"零食", "饮料", "日用品", "厨具", "手机配件", "耳机"}) {
            assertTrue(chip, withText(tab, chip) != null);
        }
        assertEquals("　　坚果礼盒 1.2kg 每日坚果混合装", texts(tab, R.id.tv_title).get(0));
        assertEquals("内购价：￥99.0", texts(tab, R.id.tv_price_new).get(0));
    }

    @Test
    public void theVideoTabShowsTheFirstVideos() throws Exception {
        MainHome home = open("13800000001");
        // Expects the first two video titles, the second video's author and ten items in the video
        // list.
        until(() -> texts(page(home, 2), R.id.video_title).size() > 0);
        View tab = page(home, 2);
        assertEquals(Arrays.asList("坚果礼盒 1.2kg 每日坚果混合装", "海苔脆片 20包 儿童零食"),
                texts(tab, R.id.video_title).subList(0, 2));
        assertEquals("阿花", texts(tab, R.id.video_name).get(1));
        assertEquals(10, findFirst(tab, RecyclerView.class).getAdapter().getItemCount());
    }

    @Test
    public void theEquityTabShowsTheMembersLevelAndInviteCode() throws Exception {
        MainHome home = open("13800000001");
        // Waits until the equity page's name label is filled before reading the level and invite
        // code.
        until(() -> !((TextView) page(home, 3).findViewById(R.id.header_name)).getText().toString().isEmpty());
        View tab = page(home, 3);
        assertEquals("小明", texts(tab, R.id.header_name).get(0));
        assertEquals("运营总监", texts(tab, R.id.header_leavel).get(0));
        assertTrue(texts(tab, R.id.header_inviteCode).get(0).contains("TL0001"));
    }

    @Test
    public void theMeTabShowsProfileBalanceAndEstimates() throws Exception {
        MainHome home = open("13800000001");
        until(() -> texts(page(home, 4), R.id.tadaym).size() > 0);
        View tab = page(home, 4);
        assertEquals("小明", texts(tab, R.id.nameText).get(0));
        assertEquals("13800000001", texts(tab, R.id.phoneText).get(0));
        assertEquals("￥128.5", texts(tab, R.id.yueText).get(0));
        // The expected estimates are read from the server's own /a/mobile/self reply for the
        // stored session, so the amounts are not fixed here. The first five ygsy numbers map in
        // order to the five labels, each rendered as `String.valueOf` of a double, e.g. 12 is
        // shown as 12.0.
        JsonArray ygsy = post("/a/mobile/self", "jeesite.session.id=" + Preference.getStringValue("session_id"))
                .getAsJsonObject("data").getAsJsonArray("ygsy");
        int[] ids = {R.id.tvYuguMoney, R.id.tadaym, R.id.lastdaym, R.id.mouthm, R.id.lastmouthm};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(String.valueOf(ygsy.get(i).getAsDouble()), texts(tab, ids[i]).get(0));
        }
        assertEquals("13800000001", Preference.getStringValue("PHONE"));
    }

    @Test
    public void theHomeScreenAsksForStorageAndToastsEachRefusal() throws Exception {
        MainHome home = open("13800000001");
        Intent ask;
        // Takes started activities until the permission request appears. Fails with a
        // `NullPointerException` if the screen never asks.
        do ask = shadowOf(home).getNextStartedActivity(); while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(ask.getAction()));
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        int shown = ShadowToast.shownToastCount();
        // Granting read and denying write must add exactly one toast, the one naming the denied
        // permission.
        answerPermissions(home, ask, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("write_external_storage denied！", ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }
}
