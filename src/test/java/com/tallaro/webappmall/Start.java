package com.tallaro.webappmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tallaro.webappmall.server.MallServer;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the manifest's launcher activity under Robolectric against the server stand-in, prints each
 * screen (texts, toasts, dialogs), writes target/screenshots/step-N.png and reads actions from standard input:
 * click ID|TEXT, type ID TEXT, wait MS, back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int step, toasts;

    public static void main(String[] args) throws Exception {
        if (System.getProperty("mall.server") == null) {
            MallServer server = MallServer.start(0);
            System.setProperty("mall.server", server.url());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.out.println("server stand-in at " + server.url());
        }
        boolean ok = new JUnitCore().run(Request.method(Start.class, "launch")).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        MallServer.plainHttps();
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
                Dialog d = ShadowDialog.getLatestDialog();
                View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), what) : null;
                if (v == null) v = find(top.getWindow().getDecorView(), what);
                if (v == null) throw new IllegalArgumentException("no view " + what);
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                break;
            case "type":
                ((EditText) find(top.getWindow().getDecorView(), a[1])).setText(a.length > 2 ? a[2] : "");
                break;
            case "wait":
                long end = System.currentTimeMillis() + Long.parseLong(a[1]);
                while (System.currentTimeMillis() < end) settle(50);
                break;
            case "back":
                top.onBackPressed();
                break;
            default:
                throw new IllegalArgumentException("actions: click ID|TEXT, type ID TEXT, wait MS, back");
        }
        settle(1500);
    }

    private static String line(String[] a, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < a.length; i++) sb.append(i > from ? " " : "").append(a[i]);
        return sb.toString();
    }

    /** Lets the main looper run while replies from the server arrive. */
    static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        } while (System.currentTimeMillis() < end);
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

    private void follow() throws Exception {
        for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                return;
            }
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

    private View find(View root, String what) {
        int id = root.getResources().getIdentifier(what, "id", root.getContext().getPackageName());
        View v = id != 0 ? root.findViewById(id) : null;
        return v != null ? v : findText(root, what);
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void show(String after) throws Exception {
        Activity top = stack.peek().get();
        System.out.println("-- " + top.getClass().getSimpleName() + " after: " + after);
        dump(top.getWindow().getDecorView(), "  ");
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        Dialog d = ShadowDialog.getLatestDialog();
        View root = top.getWindow().getDecorView();
        if (d != null && d.isShowing()) {
            System.out.println("  [dialog]");
            dump(d.getWindow().getDecorView(), "    ");
        }
        png(root, d != null && d.isShowing() ? d.getWindow().getDecorView() : null);
    }

    private static void dump(View v, String indent) {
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
