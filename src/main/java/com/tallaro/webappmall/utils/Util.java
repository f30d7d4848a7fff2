/*
 * Stateless static helpers for the clipboard, dialogs, bitmaps, assets, package info and
 * MediaStore. The clipboard helpers share one lookup through the application context. The others
 * work from a Context argument or from their inputs alone.
 */
package com.tallaro.webappmall.utils;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallaro.webappmall.base.App;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public class Util {

    private static ClipboardManager clipboard() {
        return (ClipboardManager) App.mContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void Clipboard(String content) {
        clipboard().setPrimaryClip(ClipData.newPlainText("Label", content));
    }

    /**
     * An absent or empty clip gives "". coerceToText also turns a URI or intent item into text.
     */
    public static String paste() {
        ClipboardManager cm = clipboard();
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        return clip.getItemAt(0).coerceToText(App.mContext()).toString();
    }

    public static void clear() {
        // Overwrites the clip with empty text rather than removing it, so a later paste returns
        // "".
        clipboard().setPrimaryClip(ClipData.newPlainText("", ""));
    }

    /** An end not after the begin closes the range on the next day (22:00 to 00:00). */
    public static boolean belongCalendar(Date time, Date begin, Date end) {
        // Both checks treat begin as included and end as excluded. With 22:00–02:00, 23:00 passes
        // the first test, 01:00 passes the second, and 12:00 fails both. Equal begin and end also
        // take this branch, which makes every time match.
        if (!end.after(begin)) {
            return !time.before(begin) || time.before(end);
        }
        return !time.before(begin) && time.before(end);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycled only after compress has copied the pixels into output; the caller must not use
        // bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    public static Dialog createLoadingDialog(Context context, String msg) {
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp in pixels, for example 60 px at density 3.
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Outside taps don't close it, but the back key still can, since the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        // Returned already showing; pass it to closeDialog to dismiss it.
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // Accepts null or an already-dismissed dialog without doing anything.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static float dp2px(float dp) {
        // Uses the system display density, so no Context is needed; example: 10dp at density 2
        // gives 20.0.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static String getFileFromAssets(String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            // Reads as UTF-8 and appends "\n" after every line, so the result ends with a newline.
            // On IOException, whatever was read so far is returned, possibly "".
            BufferedReader reader = new BufferedReader(new InputStreamReader(App.mContext().getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package gives an empty version name.
            return "";
        }
    }

    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        // DATE_TAKEN is in milliseconds, while DATE_MODIFIED and DATE_ADDED are in seconds, hence
        // /1000 on the same time.
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
        // From Android 11 MediaStore refuses a given _data (IllegalArgumentException) and files the entry by its name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        }
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // The title uses the current time in milliseconds, so repeated saves get different titles.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "img_" + System.currentTimeMillis(), null);
    }
}
