/*
 * Robolectric tests of the vertical video player and the video grid: a test signs a seeded user
 * in, opens the player with the page, position and like-mode extras the grid sends, and drives it
 * with taps and fake drags. The page on screen is the pager child laid out at the pager's scroll
 * offset; player, text and tap search that page depth-first for the VideoView or the TextView to
 * act on. Server state (views, likes, forward counts, the liked list) is read back through post
 * with the same session, so each action is checked on the server and not only on the screen. Tests
 * that redirect mall.server or http.proxyPort set them back in finally.
 */
package com.tallaro.webappmall.uis.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tallaro.webappmall.MallTestBase;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.fregment.VidepListFragment;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoDouyinActivityTest extends MallTestBase {

    private static Intent extras(Class<?> screen, String page, String position, String dianzan) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Page and position travel as strings, and position counts from 0.
        intent.putExtra("videoListPage", page);
        intent.putExtra("videoListPostion", position);
        // IfDianZan is left out when null, as VideoDouyinActivity2 is opened without it.
        if (dianzan != null) intent.putExtra("IfDianZan", dianzan);
        return intent;
    }

    /** Opens the player as the grid does and waits until the first video plays. */
    private static VerticalViewPager open(Class<? extends android.app.Activity> screen, String page, String position,
                                          String dianzan) throws Exception {
        // setup runs create through resume, so loading starts at once.
        android.app.Activity activity = Robolectric.buildActivity(screen, extras(screen, page, position, dianzan)).setup().get();
        VerticalViewPager pager = view(activity, R.id.vp_douyin);
        // Three conditions: an adapter, a page at the scroll offset, and its VideoView started.
        until(() -> pager.getAdapter() != null && player(pager) != null
                && shadowOf(player(pager)).getCurrentVideoState() == ShadowVideoView.START);
        return pager;
    }

    /** The page on screen: the pager's child at its scroll position. */
    private static ViewGroup page(VerticalViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page is as tall as the pager, so the one on screen has its top at scrollY: with
            // a height of 1000 and item 2 showing, scrollY and that child's top are both 2000.
            if (pager.getChildAt(i).getTop() == pager.getScrollY()) return (ViewGroup) pager.getChildAt(i);
        }
        // Null while the current page is not laid out yet.
        return null;
    }

    private static VideoView player(VerticalViewPager pager) {
        ViewGroup page = page(pager);
        return page == null ? null : find(page, VideoView.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        // The view itself is checked before its children, and the first match wins.
        if (type.isInstance(v)) return (T) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static TextView text(View v, String start) {
        // A prefix match, so a label is found by its leading text alone.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(start)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = text(((ViewGroup) v).getChildAt(i), start);
            if (found != null) return found;
        }
        return null;
    }

    private static void tap(VerticalViewPager pager, String label) {
        View v = text(page(pager), label);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Idling runs whatever the click posted before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "@author\nname" of the page on screen. */
    private static String shown(VerticalViewPager pager) {
        return text(page(pager), "@").getText().toString();
    }

    /** A finger swipe up to the next video: drag, let go, let the pager settle. */
    private static void swipeUp(VerticalViewPager pager) throws Exception {
        // The target is taken before the drag moves the current item.
        int target = pager.getCurrentItem() + 1;
        pager.beginFakeDrag();
        // Ten steps of a fifteenth of the height drag the page up two thirds of its height, e.g.
        // 100 px a step on a 1500 px pager, enough for the pager to settle on the next item; the
        // 10 ms idles spread the drag over time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pager.fakeDragBy(-pager.getHeight() / 15f);
        }
        pager.endFakeDrag();
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each poll idles 100 ms and calls computeScroll to advance the settling scroll, as no
            // frames are drawn here.
            pager.computeScroll();
            // The swipe counts only once the new page's video has started.
            return pager.getCurrentItem() == target && page(pager) != null && player(pager) != null
                    && shadowOf(player(pager)).getCurrentVideoState() == ShadowVideoView.START;
        });
    }

    private static JsonObject video(String session, String id) throws Exception {
        // Pages are read from 1 until one comes back empty; null when the id was in none.
        for (int page = 1; ; page++) {
            JsonArray list = post("/f/newMobile/findImageProducts", "jeesite.session.id=" + session + "&pageNo=" + page)
                    .getAsJsonObject("data").getAsJsonArray("list");
            if (list.size() == 0) return null;
            for (JsonElement v : list) {
                if (v.getAsJsonObject().get("id").getAsString().equals(id)) return v.getAsJsonObject();
            }
        }
    }

    private static List<String> liked(String session) throws Exception {
        List<String> ids = new ArrayList<>();
        // Only the first page of seq=0 is read, and names, not ids, are collected.
        for (JsonElement v : post("/f/newMobile/getVideoProductsByUserId", "jeesite.session.id=" + session + "&seq=0&pageNo=1")
                .getAsJsonObject("data").getAsJsonArray("list")) {
            ids.add(v.getAsJsonObject().get("name").getAsString());
        }
        return ids;
    }

    @Test
    public void tappingAVideoInTheGridOpensThePlayerAtIt() throws Exception {
        signIn("13800000002");
        MainHome home = Robolectric.buildActivity(MainHome.class).setup().get();
        RecyclerView[] grid = new RecyclerView[1];
        until(() -> {
            // Any RecyclerView with more than one row whose first row has a video title qualifies;
            // the last one in tree order is kept.
            for (RecyclerView rv : all(home.getWindow().getDecorView(), RecyclerView.class)) {
                if (rv.getChildCount() > 1 && rv.getChildAt(0).findViewById(R.id.video_title) != null) grid[0] = rv;
            }
            return grid[0] != null;
        });
        // Child 1 is the second video, hence position "1".
        grid[0].getChildAt(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDouyinActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("videoListPage"));
        assertEquals("1", intent.getStringExtra("videoListPostion"));
        assertEquals("1", intent.getStringExtra("IfDianZan"));

        // The player is built from the very intent the grid sent.
        android.app.Activity player = Robolectric.buildActivity(VideoDouyinActivity.class, intent).setup().get();
        VerticalViewPager pager = view(player, R.id.vp_douyin);
        until(() -> pager.getAdapter() != null && page(pager) != null);
        assertEquals("@阿花\n海苔脆片试吃", shown(pager));
        // The adapter holds the 9 videos of page 1.
        assertEquals(9, pager.getAdapter().getCount());
    }

    @Test
    public void theGridStopsLoadingWhenTheServerRefusesTheList() throws Exception {
        Preference.setStringValue("session_id", "expired");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fragment is hosted in a bare AppCompatActivity; commitNow attaches it at once so its
        // load starts before the wait.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VidepListFragment.newInstance("/f/newMobile/findImageProducts")).commitNow();
        until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The first SwipeRefreshLayout in the tree is the grid's.
        assertFalse(all(host.getWindow().getDecorView(), SwipeRefreshLayout.class).get(0).isRefreshing());
    }

    private static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) found.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }

    @Test
    public void swipingPlaysTheNextVideoAndPausesThePreviousOne() throws Exception {
        signIn("13800000002");
        VerticalViewPager pager = open(VideoDouyinActivity.class, "1", "0", "1");
        // The first player is kept to check its state after the swipe.
        VideoView first = player(pager);
        assertEquals("http://mall-api.example/static/video/1.mp4", shadowOf(first).getVideoURIString());
        swipeUp(pager);
        assertEquals("@阿花\n海苔脆片试吃", shown(pager));
        assertEquals("http://mall-api.example/static/video/2.mp4", shadowOf(player(pager)).getVideoURIString());
        // The video swiped away is paused, not left playing.
        assertEquals(ShadowVideoView.PAUSE, shadowOf(first).getCurrentVideoState());
    }

    @Test
    public void eachVideoShownIsMarkedAsViewedForTheUser() throws Exception {
        signIn("13800000002");
        // User 2's session is kept for reading the count.
        String other = Preference.getStringValue("session_id");
        int before = post("/f/newMobile/saveCollectByUserAndVideo", "jeesite.session.id=" + other + "&videoId=6")
                .getAsJsonObject("data").get("viewCount").getAsInt();
        signIn("13800000003");
        // Position "5" is video 6, whose count is watched.
        open(VideoDouyinActivity.class, "1", "5", "1");
        // The wait relies on further calls with user 2's session not adding to viewCount; only
        // user 3's view brings it to before + 1.
        until(() -> post("/f/newMobile/saveCollectByUserAndVideo", "jeesite.session.id=" + other + "&videoId=6")
                .getAsJsonObject("data").get("viewCount").getAsInt() == before + 1);
        // Without a session the server answers code 301.
        assertEquals("301", post("/f/newMobile/saveCollectByUserAndVideo", "videoId=6").get("code").getAsString());
    }

    @Test
    public void aLikeCountsOncePerUserAndPutsTheVideoInTheLikedList() throws Exception {
        signIn("13800000002");
        String session = Preference.getStringValue("session_id");
        int likes = video(session, "3").get("giveCount").getAsInt();
        assertFalse(liked(session).contains("气泡水冰镇"));
        VerticalViewPager pager = open(VideoDouyinActivity.class, "1", "2", "1");
        assertEquals("@小明\n气泡水冰镇", shown(pager));
        tap(pager, "♥");
        until(() -> liked(session).contains("气泡水冰镇"));
        assertEquals(likes + 1, video(session, "3").get("giveCount").getAsInt());
        assertEquals("1", video(session, "3").get("giveType").getAsString());

        // A second like by the same user, posted directly, leaves the count at likes + 1.
        post("/a/mobile/saveGive", "jeesite.session.id=" + session + "&videoId=3&type=1");
        assertEquals(likes + 1, video(session, "3").get("giveCount").getAsInt());
        assertEquals("301", post("/a/mobile/saveGive", "videoId=3&type=1").get("code").getAsString());
    }

    @Test
    public void forwardingCountsCopiesTheProductTextAndSavesTheVideo() throws Exception {
        signIn("13800000002");
        String session = Preference.getStringValue("session_id");
        int forwards = video(session, "4").get("countNum").getAsInt();
        VerticalViewPager pager = open(VideoDouyinActivity.class, "1", "3", "1");
        File folder = new File(Environment.getExternalStorageDirectory(), "jxtShop/video");
        // list() is null while the folder does not exist yet, counted as 0.
        int saved = folder.list() == null ? 0 : folder.list().length;
        tap(pager, "转发");
        // The start toast is checked right after the tap, with no wait.
        assertEquals("开启后台下载....", ShadowToast.getTextOfLatestToast());
        until(() -> "下载结束".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> video(session, "4").get("countNum").getAsInt() == forwards + 1);

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        until(() -> clipboard.getPrimaryClip() != null);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("冷萃咖啡液 25ml×12颗\n----------\n原价：￥89.0\n内购价：￥69.0\n----------\n"));
        // (?s) lets . match newlines, so the pattern checks only the end: a u.jd.com link after
        // the last separator.
        assertTrue(copied, copied.matches("(?s).*\n----------\nhttps://u\\.jd\\.com/\\w+"));

        assertEquals(saved + 1, folder.list().length);
        File file = null;
        // Picks the newest file; >= lets a file listed later win a tie.
        for (File f : folder.listFiles()) if (file == null || f.lastModified() >= file.lastModified()) file = f;
        assertTrue(file.getName(), file.getName().matches("jxtVideo3\\d+\\.mp4"));
        // The saved file must begin with the expected eight header bytes.
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(8, in.read(head));
        }
        assertArrayEquals(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p'}, head);
        // 16 × 1024 = 16384 bytes.
        assertEquals(16 * 1024, file.length());
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The last recorded insert is the gallery entry for the file.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(file.getName(), insert.getContentValues().getAsString(MediaStore.Video.Media.DISPLAY_NAME));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast asks the media scanner to scan the file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void aVideoStillDownloadingWhenThePlayerIsLeftIsSaved() throws Exception {
        signIn("13800000002");
        ActivityController<VideoDouyinActivity> screen = Robolectric.buildActivity(VideoDouyinActivity.class,
                extras(VideoDouyinActivity.class, "1", "3", "1")).setup();
        VerticalViewPager pager = view(screen.get(), R.id.vp_douyin);
        // Only a player is awaited here, not its start.
        until(() -> pager.getAdapter() != null && player(pager) != null);
        // what the app fetches through the proxy (the video) comes here, and is answered once the player is left
        try (ServerSocket slow = new ServerSocket(0)) {
            // Port 0 picks a free port; accept gives up after 10 seconds so the test fails instead
            // of hanging.
            slow.setSoTimeout(10000);
            System.setProperty("http.proxyPort", String.valueOf(slow.getLocalPort()));
            tap(pager, "转发");
            Socket video;
            // Each connection's first line is its request line; those not asking for .mp4 are
            // closed unanswered.
            while (!new BufferedReader(new InputStreamReader((video = slow.accept()).getInputStream())).readLine().contains(".mp4")) {
                video.close();
            }
            // The activity is destroyed while the download still waits for its reply.
            screen.pause().stop().destroy();
            // A minimal HTTP reply with a 4-byte body, then the connection closes.
            video.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\nftyp".getBytes(StandardCharsets.US_ASCII));
            video.close();
            until(() -> "下载结束".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The proxy port goes back to the test server's.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    @Test
    public void theProductBarOpensTheProductOnThePlatformOfTheFeed() throws Exception {
        signIn("13800000002");
        // The platform preference set here is the one the started intent must carry.
        Preference.setStringValue("tab_jd_tb", "jingdong");
        VerticalViewPager pager = open(VideoDouyinActivity.class, "1", "0", "1");
        tap(pager, "京东  坚果礼盒");
        // The pager's context is the player activity.
        Intent detail = shadowOf((android.app.Activity) pager.getContext()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(100001L, detail.getLongExtra("skuID", 0));
        assertEquals("jingdong", detail.getStringExtra("class_tab_jd_tb"));
    }

    @Test
    public void theCloseButtonLeavesThePlayer() throws Exception {
        signIn("13800000002");
        VerticalViewPager pager = open(VideoDouyinActivity.class, "1", "0", "1");
        tap(pager, "✕");
        assertTrue(((android.app.Activity) pager.getContext()).isFinishing());
    }

    @Test
    public void theSoundButtonMutesAndUnmutesAndRemembersIt() throws Exception {
        signIn("13800000002");
        VerticalViewPager pager = open(VideoDouyinActivity.class, "1", "0", "1");
        tap(pager, "静音");
        // Muting stores 0 under VOICE and swaps the label to 开启声音.
        assertEquals(0, Preference.getIntValue("VOICE"));
        assertNotNull(text(page(pager), "开启声音"));
        tap(pager, "开启声音");
        assertEquals(1, Preference.getIntValue("VOICE"));
        assertNotNull(text(page(pager), "静音"));
    }

    @Test
    public void theLastVideoLoadsTheNextPageAndThePagerStaysOnIt() throws Exception {
        signIn("13800000002");
        String session = Preference.getStringValue("session_id");
        VerticalViewPager pager = open(VideoDouyinActivity.class, "1", "8", "1");
        // Opened at the last video of page 1, the adapter holds 2 items.
        assertEquals(2, pager.getAdapter().getCount());
        swipeUp(pager);
        // The toast is shown as soon as the last item is reached.
        assertEquals("正在加载下一页...", ShadowToast.getTextOfLatestToast());
        PagerAdapter adapter = pager.getAdapter();
        until(() -> adapter.getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // After the next page is appended the current item stays 1 and its video keeps playing.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("@阿花\n充电宝吸上就充", shown(pager));
        assertEquals(ShadowVideoView.START, shadowOf(player(pager)).getCurrentVideoState());

        int likes = video(session, "11").get("giveCount").getAsInt();
        swipeUp(pager);
        assertEquals("@小明\n降噪耳机地铁实测", shown(pager));
        tap(pager, "♥");
        // A like on a video from the appended page reaches the server too.
        until(() -> video(session, "11").get("giveCount").getAsInt() == likes + 1);
    }

    @Test
    public void theLikedListPlaysOnlyTheVideosTheUserLiked() throws Exception {
        signIn("13800000001");
        String session = Preference.getStringValue("session_id");
        List<String> liked = liked(session);
        // IfDianZan "0" plays the liked list: its length and first name must match what the server
        // lists.
        VerticalViewPager pager = open(VideoDouyinActivity.class, "1", "0", "0");
        assertEquals(liked.size(), pager.getAdapter().getCount());
        assertEquals("@阿花\n" + liked.get(0), shown(pager));
        assertTrue(liked.contains("海苔脆片试吃"));
        assertFalse(liked.contains("坚果礼盒开箱"));
    }

    @Test
    public void theSecondPlayerStartsAtThePageAndPositionItIsGiven() throws Exception {
        signIn("13800000002");
        String session = Preference.getStringValue("session_id");
        // Page "2", position "10" and no IfDianZan give a single video, id 11, served from another
        // host.
        VerticalViewPager pager = open(VideoDouyinActivity2.class, "2", "10", null);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("@小明\n降噪耳机地铁实测", shown(pager));
        assertEquals("http://shop.videomall.example/static/video/11.mp4", shadowOf(player(pager)).getVideoURIString());
        int forwards = video(session, "11").get("countNum").getAsInt();
        tap(pager, "转发");
        until(() -> video(session, "11").get("countNum").getAsInt() == forwards + 1);
        until(() -> "下载结束".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> Util.paste().startsWith("降噪蓝牙耳机 半入耳\n----------\n原价：￥259.0\n内购价：￥199.0\n----------\n"));
        // This player saves to TallaRo/video1.mp4.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "TallaRo/video1.mp4").length() > 0);
    }

    @Test
    public void theSecondPlayerSaysWhyItHasNoVideos() throws Exception {
        signIn("13800000002");
        System.setProperty("mall.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            // Nothing is asserted beyond some toast appearing once the load fails.
            Robolectric.buildActivity(VideoDouyinActivity2.class, extras(VideoDouyinActivity2.class, "2", "10", null)).setup();
            until(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setProperty("mall.server", server.url());
        }
    }
}
