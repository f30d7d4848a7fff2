/*
 * Drives WebActivity under Robolectric from the page's side: each test opens the activity, feeds
 * JSON messages to the JavaScript interface registered as "IJsFunction", and checks how the shell
 * reacts. The evidence is the URL last loaded into the WebView (answers come back as javascript:
 * calls to window.setResult and its siblings), started activities, toasts, dialogs, the share
 * pop-up, preferences and cookies. Messages are posted on a separate looper thread that plays the
 * WebView's bridge thread, then the main looper is idled so work posted back to the UI thread runs
 * before asserting. The field web and the lazily made javaBridge handler are shared by the
 * helpers, so open() comes first in every test that touches the page; the last two tests cover
 * InviteActivity and requests sent through the base class's post helper.
 */
package com.tallaro.webappmall.uis.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.tallaro.webappmall.MallTestBase;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.js.IJsInterface;
import com.tallaro.webappmall.refreshweb.DavidWebView;
import com.tallaro.webappmall.utils.Preference;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends MallTestBase {
    /**
     * The shell's start page: the first test expects it as the first loaded URL, and the
     * floating-button test treats it as the shop page to return to.
     */
    private static final String HOME = "https://shop.webmall.example/f/front/homePage/index";
    /**
     * Picture address for the share and save tests; the share assertions expect non-empty image or
     * thumbnail bytes built from it.
     */
    private static final String IMG = "http://mall.example/static/images/goods/100001.jpg";

    /**
     * Activity under test, set by open(); webView(), page(), started() and the share checks all
     * read it.
     */
    private WebActivity web;

    /**
     * setup() runs create, start and resume, so the WebView is configured and its first page
     * requested before any assertion.
     */
    private WebActivity open() {
        web = Robolectric.buildActivity(WebActivity.class).setup().get();
        return web;
    }

    private WebView webView() {
        // The webView id holds the pull-to-refresh container, not the WebView; getWebView()
        // unwraps the inner view that actually loads pages.
        return ((DavidWebView) view(web, R.id.webView)).getWebView();
    }

    private ShadowWebView page() {
        // The shadow records loaded URLs, registered interfaces, clients, reloads and history,
        // which is how the tests see what the activity told the page.
        return shadowOf(webView());
    }

    private android.os.Handler javaBridge;

    /** The page calls IJsFunction.setValue(json) on the WebView's JavaBridge thread, a looper thread of its own. */
    private java.util.concurrent.CountDownLatch bridge(String json) {
        // The thread is started once and not quit in this class; its looper serves every later
        // bridge() and closePopup() call.
        if (javaBridge == null) {
            android.os.HandlerThread thread = new android.os.HandlerThread("JavaBridge");
            thread.start();
            javaBridge = new android.os.Handler(thread.getLooper());
        }
        // The interface is looked up afresh for each call; if none is registered, js is null, the
        // posted task throws before counting down, and call() then fails on its await.
        IJsInterface js = (IJsInterface) page().getJavascriptInterface("IJsFunction");
        // Returning the latch lets a caller block at once (call) or keep the message pending while
        // it drives a scanner or login, as the scan and bind tests do.
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        javaBridge.post(() -> {
            js.setValue(json);
            done.countDown();
        });
        return done;
    }

    private void call(String json) throws Exception {
        // Waits up to ten seconds for setValue to return, failing instead of hanging, then drains
        // the main looper so loadUrl, toasts, dialogs and activity starts posted by the bridge
        // have run.
        assertTrue(bridge(json).await(10, java.util.concurrent.TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps beside the share pop-up; the pop-up's window belongs to the thread that showed it. */
    private void closePopup() throws Exception {
        // Needs javaBridge to exist, so it only works after a bridge() call; dismissing happens on
        // the thread that showed the pop-up.
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        javaBridge.post(() -> {
            popup().dismiss();
            done.countDown();
        });
        assertTrue(done.await(5, java.util.concurrent.TimeUnit.SECONDS));
    }

    private String started() {
        Intent next = shadowOf(web).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() + " " + next.getData() : next.getComponent().getClassName();
    }

    private PopupWindow popup() {
        // Most recent pop-up shown by the application, which is how the share tests reach the
        // panel's buttons.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theShellLoadsTheSiteAndOffersItsBridge() {
        // No bridge call is needed here: the first URL and the interface come from creating the
        // activity alone.
        open();
        assertEquals(HOME, page().getLastLoadedUrl());
        assertTrue(webView().getSettings().getJavaScriptEnabled());
        assertTrue(page().getJavascriptInterface("IJsFunction") instanceof IJsInterface);
        // pages reach no local files, and an https page runs no script fetched over http
        android.webkit.WebSettings settings = webView().getSettings();
        assertFalse(settings.getAllowUniversalAccessFromFileURLs() || settings.getAllowFileAccessFromFileURLs() || settings.getAllowFileAccess());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, settings.getMixedContentMode());
    }

    @Test
    public void type1OpensLoginOrTheSelfPageOnceLoggedIn() throws Exception {
        // Without a stored login the shell starts LoginActivity; with a login.url it also keeps
        // the path in Preference.
        open();
        call("{\"type\":\"1\"}");
        assertEquals(LoginActivity.class.getName(), started());

        call("{\"type\":\"1\",\"value\":{\"login\":{\"url\":\"a/front/info/self\"}}}");
        assertEquals(LoginActivity.class.getName(), started());
        assertEquals("a/front/info/self", Preference.getStringValue("a/front/info/self"));

        // Once a preference value and a session cookie for the target URL exist, the same call
        // loads the page in place and starts nothing.
        Preference.setStringValue("", "token-1");
        android.webkit.CookieManager.getInstance().setCookie("https://shop.webmall.example/a/front/info/self", "JSESSIONID=s1");
        call("{\"type\":\"1\",\"value\":{\"login\":{\"url\":\"a/front/info/self\"}}}");
        assertNull(started());
        assertEquals("https://shop.webmall.example/a/front/info/self", page().getLastLoadedUrl());

        // A body that is not JSON is answered through setResult with an error text instead of
        // throwing on the bridge thread.
        call("not json");
        assertTrue(page().getLastLoadedUrl().contains("setResult('传输的string格式不是json')"));
    }

    @Test
    public void type2SharesTextPicturesPagesAndPictureWithTextToWeChat() throws Exception {
        // sendMode 1 and 2 show the pop-up and the pressed button picks the scene (people gives
        // session, circle gives timeline), while for sendMode 3 the favourites request is checked
        // without pressing anything. contentMode 1 to 4 are text, picture, web page and picture
        // with text.
        open();
        call("{\"type\":\"2\",\"value\":{\"share\":{\"sendMode\":\"1\",\"contentMode\":\"1\",\"text\":\"好物推荐\"}}}");
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.btn_share_people).performClick();
        // Pressing a share button leaves a marker in the "login" preference; web.req is the
        // request the activity built for the last share.
        assertEquals("WeiXinShare", Preference.getStringValue("login"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, web.req.scene);
        assertEquals("好物推荐", ((WXTextObject) web.req.message.mediaObject).text);
        // Closed on the bridge thread before the next share call opens a new panel.
        closePopup();

        call("{\"type\":\"2\",\"value\":{\"share\":{\"sendMode\":\"1\",\"contentMode\":\"2\",\"imgUrl\":\"" + IMG + "\"}}}");
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.btn_share_circle).performClick();
        closePopup();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, web.req.scene);
        assertTrue(((WXImageObject) web.req.message.mediaObject).imageData.length > 0);

        call("{\"type\":\"2\",\"value\":{\"share\":{\"sendMode\":\"3\",\"contentMode\":\"3\",\"wideoUrl\":\"" + HOME
                + "\",\"webTile\":\"商城首页\",\"imgUrl\":\"" + IMG + "\"}}}");
        assertEquals(SendMessageToWX.Req.WXSceneFavorite, web.req.scene);
        assertEquals(HOME, ((WXWebpageObject) web.req.message.mediaObject).webpageUrl);
        assertEquals("商城首页", web.req.message.title);
        // A web-page share takes its title from webTile and a thumbnail from imgUrl, so both must
        // be present.
        assertTrue(web.req.message.thumbData.length > 0);

        call("{\"type\":\"2\",\"value\":{\"share\":{\"sendMode\":\"2\",\"contentMode\":\"4\",\"imgUrl\":\"" + IMG
                + "\",\"text\":\"图文文案\"}}}");
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.btn_share_people).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneSession, web.req.scene);
        assertTrue(web.req.message.mediaObject instanceof WXImageObject);
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // Picture with text sends only the picture to WeChat and puts the text on the clipboard.
        assertEquals("图文文案", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        call("{\"type\":\"2\",\"value\":{\"share\":{\"sendMode\":\"1\",\"contentMode\":\"2\",\"imgUrl\":\"不是地址\"}}}");
        // An imgUrl that is no address is reported back to the page through the last loaded
        // javascript: URL.
        assertTrue(page().getLastLoadedUrl().contains("错误：微信分享图片地址不正确"));
    }

    @Test
    public void type3OpensAnotherAppOrItsPage() throws Exception {
        open();
        // With only AppUrl the address simply opens inside the shell.
        call("{\"type\":\"3\",\"value\":{\"jumpApp\":{\"AppPackage\":{\"AppUrl\":\"https://m.jd.com\"}}}}");
        assertEquals("https://m.jd.com", page().getLastLoadedUrl());

        String open = "{\"type\":\"3\",\"value\":{\"jumpApp\":{\"AppPackage\":{\"AppName\":\"com.example.shop\","
                + "\"AppUrl\":\"https://shop.example/app\",\"AppActivity\":\"main\"}}}}";
        call(open);
        // The named package is not installed yet, so AppUrl is loaded instead of starting
        // anything.
        assertEquals("https://shop.example/app", page().getLastLoadedUrl());
        install("com.example.shop");
        call(open);
        // install() supplied a launcher activity named <pkg>.Main, which is what gets started now.
        assertEquals("com.example.shop.Main", started());

        call("{\"type\":\"3\",\"value\":{\"jumpApp\":{\"AppPackage\":{\"AppName\":\"jd\",\"AppUrl\":\"coupon\"}}}}");
        // The short name "jd" is handled on its own: when missing, the store listing for its
        // package is opened.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.jingdong.app.mall", started());
        install("com.jingdong.app.mall");
        call("{\"type\":\"3\",\"value\":{\"jumpApp\":{\"AppPackage\":{\"AppName\":\"jd\",\"AppUrl\":\"coupon\"}}}}");
        // Once installed, the same call opens a VIEW deep link instead; only the scheme and params
        // prefix are checked.
        assertTrue(started().startsWith(Intent.ACTION_VIEW + " openApp.jdMobile://virtual?params="));
    }

    /**
     * Makes the package visible to PackageManager and answers a MAIN/LAUNCHER query for it with
     * one activity, "<pkg>.Main", so a launch lookup for the package can resolve.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = activity;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, resolve);
    }

    @Test
    public void type4ScansACodeAndHandsItToThePage() throws Exception {
        open();
        // The message is left pending with bridge() because its answer only comes once the scanner
        // is done.
        java.util.concurrent.CountDownLatch waiting = bridge("{\"type\":\"4\"}");
        // The scanner is started from the bridge thread, so the test polls for the start instead
        // of idling once.
        until(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent scan = shadowOf(web).getNextStartedActivity();
        assertEquals(ZXingActivity.class.getName(), scan.getComponent().getClassName());
        // The recorded intent is fed to a real ZXingActivity, whose OK button returns the typed
        // code and finishes.
        ZXingActivity scanner = Robolectric.buildActivity(ZXingActivity.class, scan).setup().get();
        ((EditText) view(scanner, R.id.zxing_code)).setText("SHOP-42");
        view(scanner, R.id.zxing_ok).performClick();
        assertTrue(scanner.isFinishing());
        assertTrue(waiting.await(5, java.util.concurrent.TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // The typed code SHOP-42 comes back as the exact setResult call.
        assertEquals("javascript:if(window.setResult){window.setResult('SHOP-42');}", page().getLastLoadedUrl());
        assertEquals("", Preference.getStringValue(""));

        waiting = bridge("{\"type\":\"4\"}");
        until(() -> shadowOf(web).peekNextStartedActivity() != null);
        scanner = Robolectric.buildActivity(ZXingActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        // Backing out of the scanner also releases the pending call, and the page must not receive
        // the literal 'null'.
        scanner.onBackPressed();
        assertTrue(waiting.await(5, java.util.concurrent.TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page().getLastLoadedUrl().contains("'null'"));

        call("{\"type\":\"4\",\"value\":{\"scan\":\"login\"}}");
        Intent withPackage = shadowOf(web).getNextStartedActivity();
        assertEquals(ZXingActivity.class.getName(), withPackage.getComponent().getClassName());
        // With value.scan the scanner gets that text as its "package" extra.
        assertEquals("login", withPackage.getStringExtra("package"));
    }

    @Test
    public void type5ClearsTheCacheLogsOutAndBindsWeChat() throws Exception {
        open();
        // A nested file under files/webcache checks that clearing reaches subdirectories while the
        // directory itself stays.
        File cache = new File(web.getFilesDir(), "webcache");
        assertTrue(new File(cache, "sub").mkdirs());
        assertTrue(new File(cache, "sub/page.html").createNewFile());
        call("{\"type\":\"5\",\"value\":{\"set\":{\"operation\":\"clearRom\"}}}");
        assertEquals("执行清理缓存的方法", ShadowToast.getTextOfLatestToast());
        assertTrue(page().wasClearCacheCalled());
        assertTrue(cache.exists());
        // Empty but present: clearRom deletes the contents, not the webcache folder.
        assertEquals(0, cache.list().length);

        Preference.setStringValue("session_id", "abc");
        android.webkit.CookieManager.getInstance().setCookie(HOME, "JSESSIONID=abc");
        call("{\"type\":\"5\",\"value\":{\"set\":{\"operation\":\"outLogin\"}}}");
        // outLogin blanks session_id and removes the site's cookies, so getCookie returns null.
        assertEquals("", Preference.getStringValue("session_id"));
        assertNull(android.webkit.CookieManager.getInstance().getCookie(HOME));

        // BindWx waits for the WeChat login to fill preferences; after 1.5 s it is still pending
        // (count 1) and has set "login" to "needLogin", then writing openId and nickName releases
        // it.
        java.util.concurrent.CountDownLatch binding = bridge("{\"type\":\"5\",\"value\":{\"set\":{\"operation\":\"BindWx\"}}}");
        Thread.sleep(1500);
        assertEquals("needLogin", Preference.getStringValue("login"));
        assertEquals(1, binding.getCount());
        Preference.setStringValue("openId", "oOpen0002");
        Preference.setStringValue("nickName", "阿花");
        assertTrue(binding.await(10, java.util.concurrent.TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // unionId and headUrl are empty because only openId and nickName were set before the wait
        // ended.
        assertEquals("javascript:if(window.setResult){window.setResult('{\"unionId\":\"\",\"openId\":\"oOpen0002\","
                + "\"wxName\":\"阿花\",\"headUrl\":\"\"}');}", page().getLastLoadedUrl());

        // a refused auth ends the wait with an empty answer, and the bridge takes the next call
        Preference.setStringValue("openId", "");
        binding = bridge("{\"type\":\"5\",\"value\":{\"set\":{\"operation\":\"BindWx\"}}}");
        Thread.sleep(500);
        answerWeChatAuth(RuntimeEnvironment.getApplication(), null);
        // The next intent the application started is run through WXEntryActivity, carrying the
        // refusal to the waiting call.
        Robolectric.buildActivity(com.tallaro.webappmall.wxapi.WXEntryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(binding.await(10, java.util.concurrent.TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:if(window.setResult){window.setResult('');}", page().getLastLoadedUrl());
    }

    @Test
    public void type6SavesThePictureToTheGallery() throws Exception {
        open();
        // The download finishes after the bridge call returns, so success is awaited through its
        // toast.
        call("{\"type\":\"6\",\"value\":{\"downloadPic\":\"" + IMG + "\"}}");
        until(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        call("{\"type\":\"6\",\"value\":{}}");
        // A value without downloadPic gets a warning sent to the page.
        assertTrue(page().getLastLoadedUrl().contains("警告：图片地址为空"));
    }

    @Test
    public void type7ShowsTheMessage() throws Exception {
        open();
        call("{\"type\":\"7\",\"value\":{\"ToastMessage\":\"已复制\"}}");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void type8HandsThePickedFeedbackPictureToThePageAsBase64() throws Exception {
        open();
        // imgIndex is echoed back as the second setResult argument, e.g. "2" here, so the page
        // knows which slot the picture fills.
        call("{\"type\":\"8\",\"value\":{\"imgIndex\":\"2\"}}");
        Intent pick = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(web.getCacheDir(), "feedback.png");
        // The expected base64 is built from these same bytes, so the comparison proves the file
        // reaches the page unchanged.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 1, 2, 3};
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(bytes);
        }
        // Delivers the picker result as if the user had chosen this file.
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        String expected = "javascript:if(window.setResult){window.setResult('data:image/png;base64,"
                + android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP) + "','2')}";
        until(() -> expected.equals(page().getLastLoadedUrl()));

        call("{\"type\":\"8\",\"value\":{\"imgIndex\":\"3\"}}");
        pick = shadowOf(web).getNextStartedActivity();
        File text = new File(web.getCacheDir(), "feedback.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        // A file that is not accepted as a picture ends with a toast instead of a setResult call.
        until(() -> "请上传png或者jpg格式图片".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void type9DownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        open();
        // The first offer is declined: the negative button tells the page through setUpdate.
        call("{\"type\":\"9\",\"value\":{\"apkUrl\":\"http://mall.example/static/apk/mall_2.0.apk\",\"versionJxt\":\"2.0\"}}");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到有新版本", ((android.widget.TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:if(window.setResult){window.setUpdate()}", page().getLastLoadedUrl());

        // INTERNET is granted at install; storage is what the home screen asks for (request code 0), granted by the user
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000); // free space on the device
        File apk = new File(Environment.getExternalStorageDirectory(), "jxtshop_2.0.apk");
        // Removed first so the header check below reads the file this download wrote.
        apk.delete();
        call("{\"type\":\"9\",\"value\":{\"apkUrl\":\"http://mall.example/static/apk/mall_2.0.apk\",\"versionJxt\":\"2.0\"}}");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Downloading runs in the background, so the installer start is polled for.
        until(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent install = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a content URI rather than a file URI, ending in
        // jxtshop_<versionJxt>.apk.
        assertEquals("content", install.getData().getScheme());
        assertTrue(install.getData().getPath().endsWith("/jxtshop_2.0.apk"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(apk)) {
            assertEquals(4, in.read(head));
        }
        // APK files are zip archives, so a zip local-header signature at the start shows real
        // bytes were written.
        assertArrayEquals(new byte[]{'P', 'K', 3, 4}, head);

        call("{\"type\":\"9\",\"value\":{\"versionJxt\":\"2.0\"}}");
        // Without apkUrl the call is refused with a warning naming the missing field.
        assertTrue(page().getLastLoadedUrl().contains("警告：9 apkUrl或者版本号为空"));
    }

    @Test
    public void type10TellsThePageTheAppVersion() throws Exception {
        open();
        call("{\"type\":\"10\"}");
        // Read from PackageManager so the expectation follows the build's versionName; the second
        // assertion guards against a null written out as "null".
        String version = web.getPackageManager().getPackageInfo(web.getPackageName(), 0).versionName;
        assertEquals("javascript:if(window.setResult){window.setAndroidVersion('" + version + "')}", page().getLastLoadedUrl());
        assertNotEquals("null", version);
    }

    @Test
    public void theProgressBarFollowsThePageAndHides() {
        open();
        View bar = view(web, R.id.progress_Bar);
        // Progress below 100 shows the bar at that value.
        page().getWebChromeClient().onProgressChanged(webView(), 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, ((android.widget.ProgressBar) bar).getProgress());
        // After this, loadUrl runs the client's page callbacks, so loading HOME again fires
        // onPageFinished and hides the bar.
        page().performSuccessfulPageLoadClientCallbacks();
        webView().loadUrl(HOME);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void pullingDownReloadsAtMostEvery30Seconds() {
        open();
        DavidWebView refresh = view(web, R.id.webView);
        // One full pull reloads once.
        pull(refresh);
        assertEquals(1, page().getReloadInvocations());
        // Advances the looper clock by 2 s, enough for the spinner to stop but well under the
        // 30-second gap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(refresh.isRefreshing());
        pull(refresh);
        // The second pull is too soon, so the reload count stays at 1.
        assertEquals(1, page().getReloadInvocations());
    }

    /**
     * Synthesises a drag at x=100 from y=50 down to y=900: a down event, 22 moves every 40 px (60,
     * 100, … 900), and an up at t+1000 ms, then idles so posted refresh work runs.
     */
    private static void pull(DavidWebView refresh) {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 900; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFloatingButtonShowsOnOtherSitesAndGoesBackToTheShop() {
        open();
        // The floating button sits in an AbsoluteLayout child of main_layout; the last such child
        // found is used.
        AbsoluteLayout floatRoot = null;
        ViewGroup main = view(web, R.id.main_layout);
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof AbsoluteLayout) floatRoot = (AbsoluteLayout) main.getChildAt(i);
        }
        View button = floatRoot.getChildAt(0);
        assertEquals(View.GONE, button.getVisibility());
        page().pushEntryToHistory(HOME);
        // On the shop's own page the button stays hidden.
        page().getWebViewClient().onPageFinished(webView(), HOME);
        assertEquals(View.GONE, button.getVisibility());

        page().pushEntryToHistory("https://item.m.jd.com/product/100001.html");
        page().pushEntryToHistory("https://item.m.jd.com/product/100002.html");
        // After two pages on another host the button shows and the refresh container is disabled.
        page().getWebViewClient().onPageFinished(webView(), webView().getUrl());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(view(web, R.id.webView).isEnabled());

        // The click goes to the AbsoluteLayout root, which hides the button and returns to HOME.
        floatRoot.performClick();
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(HOME, webView().getUrl());
    }

    @Test
    public void backGoesBackInThePageThenAsksToPressAgain() {
        open();
        page().pushEntryToHistory(HOME);
        page().pushEntryToHistory("https://shop.webmall.example/f/front/homePage/list");
        assertTrue(webView().canGoBack());
        // A non-back key must not raise the press-again toast.
        web.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_DOWN, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN));
        assertNull(ShadowToast.getTextOfLatestToast()); // only back asks to press again
        web.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // With history left, back navigates the WebView to the previous entry.
        assertEquals(HOME, webView().getUrl());
        web.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // With no history left, back only shows the toast and the activity keeps running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
    }

    @Test
    public void anInviteCodeRegistersTheWeChatUserAndOpensTheShell() throws Exception {
        // The nanoTime suffix gives each run a fresh openId, so registration is never refused as
        // already done.
        Preference.setStringValue("openId", "oInvite" + System.nanoTime());
        Preference.setStringValue("nickName", "新朋友");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        ((EditText) view(invite, R.id.ed_invite_code)).setText(" tl0001 ");
        view(invite, R.id.button6).performClick();
        until(() -> shadowOf(invite).peekNextStartedActivity() != null);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(WebActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
        assertTrue(invite.isFinishing());
    }

    @Test
    public void theLegacyRegistrationRefusesUnknownCodesAndKnownWeChatUsers() throws Exception {
        // Sent straight to the endpoints: an unknown code, an already registered openId and an
        // empty openId each get their own message.
        assertEquals("邀请码不存在", post("/a/register", "InviteCode=NOPE&openId=oX&mobileLogin=true").get("message").getAsString());
        assertEquals("该微信已注册", post("/a/register", "InviteCode=TL0001&openId=oOpen0001&mobileLogin=true").get("message").getAsString());
        assertEquals("请先微信授权", post("/a/register", "InviteCode=TL0001&openId=&mobileLogin=true").get("message").getAsString());
        // Login answers code "0" for a known openId and "1" for an empty one.
        assertEquals("0", post("/a/login", "openId=oOpen0001&mobileLogin=true").get("code").getAsString());
        assertEquals("1", post("/a/login", "openId=&mobileLogin=true").get("code").getAsString());

        Preference.setStringValue("openId", "oOpen0001");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        ((EditText) view(invite, R.id.ed_invite_code)).setText("TL0001");
        view(invite, R.id.button6).performClick();
        // There is no start to poll for, so a fixed wait plus idling gives the request time to
        // finish before checking that nothing happened.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // A WeChat user who already registered stays on the invite screen and nothing is started.
        assertNull(shadowOf(invite).getNextStartedActivity());
        assertFalse(invite.isFinishing());
    }
}
