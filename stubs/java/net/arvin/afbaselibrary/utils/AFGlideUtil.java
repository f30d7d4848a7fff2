// Stand-in for afbaselibrary's AFGlideUtil: image loading handed on to Glide 3.7.0.
package net.arvin.afbaselibrary.utils;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class AFGlideUtil {

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    // set at once: Glide reads a resource id through the content resolver, which answers no android.resource stream here
    public static void loadImage(int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }

    public static void loadCircleImg(String url, final ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).asBitmap().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                circle.setCircular(true);
                imageView.setImageDrawable(circle);
            }
        });
    }
}
