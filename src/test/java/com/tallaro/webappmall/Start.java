package com.tallaro.webappmall;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tallaro.webappmall.server.UrlConnections;
import com.tallaro.webappmall.server.MallServer;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the manifest's launcher activity under Robolectric against the server stand-in, prints each
 * screen (texts, toasts, dialogs, pop-ups, web views' last URL), writes target/screenshots/step-N.png and reads
 * actions from standard input: click ID|TEXT (a text by its first line), click ID N (the N-th item of a list, pager or
 * tab strip), type ID TEXT, wait MS, back, open ACTIVITY [KEY=VALUE ...] (a screen no other screen starts), js
 * OBJECT.METHOD ARG (the web page calling the app's JavaScript bridge, on its own thread), swipe ID up|down, wechat
 * CODE|deny (the WeChat app answering the app's auth request: agreed, or refused), allow|deny (the device's permission
 * dialog answering the app's last request), pick FILE|cancel (the device's picker answering the app's last content
 * request). An ID is a view id, a view's class name (AutoScrollViewPager), or "list": the list or video pager on screen.
 * What the app hands to another app or to the device is printed as the device would show it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<String> newToasts = new ArrayList<>();
    private int step, toasts;
    private Handler javaBridge; // the WebView's own thread for calls from pages
    private Intent permissionRequest, contentRequest; // what the device's permission dialog and picker answer
    private Activity permissionAsker, contentAsker;

    public static void main(String[] args) throws Exception {
        if (System.getProperty("mall.server") == null) {
            MallServer server = MallServer.start(0);
            System.setProperty("mall.server", server.url());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            UrlConnections.install();
            System.out.println("server stand-in at " + server.url());
        }
        boolean ok = new JUnitCore().run(Request.method(Start.class, "launch")).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // frames follow the clock that settle() moves with real time, so countdowns run as on a device
        ShadowChoreographer.setPaused(true);
        // and each frame draws the windows as on a device, so view animations end (a pull's onRefresh) and pagers settle
        ShadowView.setUseRealDrawTraversals(true);
        // as on a device: permissions of the "normal" level are granted at install, and the storage has free space
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(intent);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] a = line.trim().split(" ", 3);
            if (a[0].isEmpty()) continue;
            try {
                act(a);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            follow();
            show(line.trim());
        }
    }

    private void act(String[] a) throws Exception {
        Activity top = stack.peek().get();
        switch (a[0]) {
            case "click":
                String what = line(a, 1);
                View d = dialog(top), p = popup(top), v = d != null ? find(d, what) : null;
                if (v == null && p != null) v = find(p, what);
                if (v == null) v = find(top.getWindow().getDecorView(), what);
                if (v == null && a.length > 2 && a[2].matches("\\d+") && (v = find(top.getWindow().getDecorView(), a[1])) != null) {
                    v = item(v, Integer.parseInt(a[2]));
                }
                if (v == null) throw new IllegalArgumentException("no view " + what);
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
                if (v.getParent() instanceof AdapterView) { // a row of a list view: the list hears the tap
                    AdapterView<?> rows = (AdapterView<?>) v.getParent();
                    rows.performItemClick(v, rows.getPositionForView(v), rows.getItemIdAtPosition(rows.getPositionForView(v)));
                } else {
                    v.post(v::performClick); // on the thread that shows the view (a pop-up of the web bridge has its own)
                }
                break;
            case "type":
                ((EditText) find(top.getWindow().getDecorView(), a[1])).setText(a.length > 2 ? a[2] : "");
                break;
            case "wait":
                long end = System.currentTimeMillis() + Long.parseLong(a[1]);
                while (System.currentTimeMillis() < end) settle(50);
                break;
            case "back":
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "open":
                Intent open = new Intent().setClassName(top, a[1].contains(".") ? a[1] : "com.tallaro.webappmall.uis.activity." + a[1]);
                for (String extra : a.length > 2 ? a[2].split(" ") : new String[0]) {
                    open.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
                top.startActivity(open);
                break;
            case "js":
                WebView web = webView(top.getWindow().getDecorView());
                Object bridge = shadowOf(web).getJavascriptInterface(a[1].substring(0, a[1].indexOf('.')));
                Method method = bridge.getClass().getMethod(a[1].substring(a[1].indexOf('.') + 1), String.class);
                if (javaBridge == null) {
                    HandlerThread thread = new HandlerThread("JavaBridge");
                    thread.start();
                    javaBridge = new Handler(thread.getLooper());
                }
                javaBridge.post(() -> {
                    try {
                        method.invoke(bridge, a.length > 2 ? a[2] : "");
                    } catch (Exception e) {
                        System.out.println("! " + e);
                    }
                });
                break;
            case "allow":
            case "deny":
                if (permissionRequest == null) throw new IllegalStateException("no permission request");
                answerPermissions("allow".equals(a[0]));
                break;
            case "pick":
                if (contentRequest == null) throw new IllegalStateException("no content request");
                Intent picked = "cancel".equals(a[1]) ? null : new Intent().setData(Uri.fromFile(new File(line(a, 1)).getAbsoluteFile()));
                shadowOf(contentAsker).receiveResult(contentRequest, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
                contentRequest = null;
                break;
            case "wechat":
                MallTestBase.answerWeChatAuth(top, "deny".equals(a[1]) ? null : a[1]);
                break;
            case "swipe":
                View list = find(top.getWindow().getDecorView(), a[1]);
                if (list == null) throw new IllegalArgumentException("no view " + a[1]);
                if (list.getParent() instanceof SwipeRefreshLayout) list = (View) list.getParent(); // a finger's drag goes through it
                swipe(list, "down".equals(a.length > 2 ? a[2] : "") ? 0.7f : -0.7f);
                break;
            default:
                throw new IllegalArgumentException("actions: click ID|TEXT, click ID N (the N-th item), type ID TEXT, wait MS, back, "
                        + "open ACTIVITY [KEY=VALUE ...], js OBJECT.METHOD ARG (a web page calling its JavaScript bridge), swipe ID up|down"
                        + " (ID: a view id, class name, or list), wechat CODE|deny, allow|deny, pick FILE|cancel");
        }
        settle(1500);
    }

    /** The N-th item of a list, pager or tab strip, brought on screen as a finger scrolls it there. */
    private View item(View list, int n) {
        if (list instanceof TabLayout) return ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(n);
        if (list instanceof ViewPager) ((ViewPager) list).setCurrentItem(n, false);
        if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(n);
        if (list instanceof AbsListView) ((AbsListView) list).setSelection(n);
        settle(100);
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View c = ((ViewGroup) list).getChildAt(i);
            if (n == (list instanceof RecyclerView ? ((RecyclerView) list).getChildAdapterPosition(c) : list instanceof AdapterView
                    ? ((AdapterView<?>) list).getPositionForView(c) : (int) ReflectionHelpers.getField(c.getLayoutParams(), "position"))) return c;
        }
        return null;
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    private static String line(String[] a, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < a.length; i++) sb.append(i > from ? " " : "").append(a[i]);
        return sb.toString();
    }

    private void toasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) newToasts.add(ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
    }

    /** The decor of the top screen's showing dialog, or null. */
    private static View dialog(Activity top) {
        Dialog d = ShadowDialog.getLatestDialog();
        Context c = d != null ? d.getContext() : null; // a builder's dialog has the screen under a theme wrapper
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return d != null && d.isShowing() && (!(c instanceof Activity) || c == top) ? d.getWindow().getDecorView() : null;
    }

    /** The content of the top screen's showing pop-up, or null. */
    private static View popup(Activity top) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView().getContext() == top ? p.getContentView() : null;
    }

    /** Robolectric gives its one vsync to the main thread: a pop-up that the web bridge shows from its own thread gets its frames here. */
    private void bridgeFrame() {
        if (javaBridge == null) return;
        Handler.createAsync(javaBridge.getLooper()).post(() ->
                ((Runnable) ReflectionHelpers.getField(Choreographer.getInstance(), "mDisplayEventReceiver")).run());
    }

    /** Lets the main looper run while replies from the server arrive. */
    private void settle(long ms) {
        long last = System.currentTimeMillis(), end = last + ms;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            bridgeFrame();
            toasts();
        } while (last < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== start " + cls.getSimpleName());
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        settle(1500);
        follow();
        show("start");
    }

    /** The device's permission dialog answered: each permission of the request granted, or each denied. */
    private void answerPermissions(boolean allow) {
        String[] names = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        Intent request = permissionRequest;
        permissionRequest = null;
        MallTestBase.answerPermissions(permissionAsker, request, results);
    }

    private void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                open(next);
                return;
            }
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) { // the device's permission dialog
                permissionRequest = next;
                permissionAsker = stack.peek().get();
                String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                boolean granted = true;
                for (String name : names) granted &= permissionAsker.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
                if (granted) answerPermissions(true); // the device asks nothing again and answers at once
                else System.out.println("== the device asks: allow " + String.join(", ", names) + "? (allow | deny)");
                continue;
            }
            if (Intent.ACTION_GET_CONTENT.equals(next.getAction())) { // the device's picker
                contentRequest = next;
                contentAsker = stack.peek().get();
            }
            System.out.println("== to another app: " + next.getAction() + (next.getData() != null ? " " + next.getData() : "")
                    + (next.getType() != null ? " type " + next.getType() : "") + (next.getComponent() != null ? " " + next.getComponent().flattenToShortString()
                    : next.getPackage() != null ? " package " + next.getPackage() : "") + (contentRequest == next ? " (pick FILE | pick cancel)" : ""));
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            System.out.println("== finished " + stack.pop().get().getClass().getSimpleName());
            if (!stack.isEmpty()) stack.peek().resume();
        }
        if (stack.isEmpty()) {
            System.out.println("== no activity left");
            System.exit(0);
        }
    }

    /** A slow finger drag over the view: up moves the content up (on through a list), down pulls it down. */
    private static void swipe(View v, float share) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() * (share > 0 ? 0.2f : 0.8f), dy = v.getHeight() * share;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 2000L, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 22000L, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private View find(View root, String what) {
        int id = root.getResources().getIdentifier(what, "id", root.getContext().getPackageName());
        if (id == 0) id = root.getResources().getIdentifier(what, "id", "android");
        View v = id != 0 ? onScreen(root, id) : null;
        return v != null ? v : onScreen(root, what);
    }

    /** The first view on screen (pages of a pager beside the shown one are not) with that id, class name, text (its first line) or description (an icon's word), or the list. */
    private static View onScreen(View v, Object what) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return null;
        if (what.equals(v.getId()) || what.equals(v.getClass().getSimpleName()) || "list".equals(what) && (v instanceof RecyclerView
                || v instanceof AbsListView || v instanceof VerticalViewPager)
                || v instanceof TextView && what.equals(((TextView) v).getText().toString().split("\n")[0])
                || what.equals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = onScreen(((ViewGroup) v).getChildAt(i), what);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void show(String after) throws Exception {
        Activity top = stack.peek().get();
        System.out.println("-- " + top.getClass().getSimpleName() + " after: " + after);
        dump(top.getWindow().getDecorView(), "  ");
        toasts();
        for (String t : newToasts) System.out.println("  [toast] " + t);
        newToasts.clear();
        View d = dialog(top), p = popup(top);
        if (p != null) {
            System.out.println("  [popup]");
            dump(p, "    ");
        }
        if (d != null) {
            System.out.println("  [dialog]");
            dump(d, "    ");
        }
        png(top.getWindow().getDecorView(), d);
    }

    private static void dump(View v, String indent) {
        if (v instanceof WebView && v.isShown()) System.out.println(indent + "web: " + shadowOf((WebView) v).getLastLoadedUrl()); // 0x0 under Robolectric
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof EditText)) {
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
            String kind = v instanceof EditText ? "input" : v instanceof CompoundButton
                    ? (((CompoundButton) v).isChecked() ? "[x]" : "[ ]") : v.isClickable() ? "button" : "text";
            CharSequence text = v instanceof EditText && ((TextView) v).getText().length() == 0
                    ? "(" + ((TextView) v).getHint() + ")" : ((TextView) v).getText();
            System.out.println(indent + kind + (id.isEmpty() ? "" : " #" + id) + ": " + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private void png(View root, View dialog) throws Exception {
        if (root.getWidth() == 0) return;
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        if (dialog != null && dialog.getWidth() > 0) {
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File f = new File(dir, "step-" + (step++) + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [png] " + f.getPath());
    }
}
