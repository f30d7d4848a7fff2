/*
 * Thin wrappers that load a URL into an ImageView with Glide. The second form skips loading when
 * the given activity is finishing.
 */
package com.tallaro.webappmall.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    public static void load(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).into(imageView);
    }

    /**
     * Only activity's state is checked; the request itself is tied to context.
     */
    public static void load(Context context, Activity activity, String url, ImageView imageView) {
        if (activity.isFinishing()) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
