/*
 * Scales bitmaps uniformly and overlays a smaller bitmap onto a bottom corner of a copy of a
 * background.
 */
package com.tallaro.webappmall.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class ImageUtils {

    public static Bitmap compoundBitmap(Bitmap background, Bitmap qrCode) {
        return compound(background, qrCode, 4, false);
    }

    public static Bitmap compoundBitmapLeft(Bitmap background, Bitmap head) {
        return compound(background, head, 6, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * front is scaled to 1/part of the background width and placed margin (width/30) from the
     * bottom and from the chosen side. Example: a 900-wide background with part 4 scales front to
     * 225 wide; margin is 30, so the right-corner x is 900−225−30 = 645.
     */
    private static Bitmap compound(Bitmap background, Bitmap front, int part, boolean left) {
        // Drawing on a mutable copy leaves background unchanged.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        int margin = result.getWidth() / 30;
        Bitmap scaled = scaleBitmap(front, (float) result.getWidth() / part / front.getWidth());
        int x = left ? margin : result.getWidth() - scaled.getWidth() - margin;
        new Canvas(result).drawBitmap(scaled, x, result.getHeight() - scaled.getHeight() - margin, null);
        return result;
    }
}
