/*
 * Loads an image URL through Glide as a Bitmap and inserts it into the device's gallery, reporting
 * success or failure with a short toast.
 */
package com.tallaro.webappmall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class DonwloadSaveImg {

    /**
     * Returns at once, and the outcome arrives later in one of the two callbacks. Context must
     * stay usable until then, because the success path hands it to Util.saveImageToGallery.
     */
    public static void donwloadImg(final Context context, String url) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Util.saveImageToGallery(context, resource);
                PrompUtils.showShortToast("图片保存成功");
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                PrompUtils.showShortToast("图片下载失败");
            }
        });
    }
}
