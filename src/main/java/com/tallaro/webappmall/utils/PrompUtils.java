/*
 * Shows toasts with the application context from any thread.
 */
package com.tallaro.webappmall.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tallaro.webappmall.base.App;

public class PrompUtils {

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.mContext(), msg, duration).show();
            }
        };
        // On the main thread the toast shows at once. Other threads post it to the main looper,
        // because Toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
