/*
 * Encodes text as a 300×300 black-and-white QR bitmap with ZXing and can draw a logo in the
 * centre. The matrix is copied pixel by pixel into an ARGB bitmap, and the logo is painted over
 * it.
 */
package com.tallaro.webappmall.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    private static final int SIZE = 300;

    public Bitmap createCode(String content, Bitmap logo) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H has the highest redundancy, which lets the code still scan with its centre
        // covered by the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module quiet zone instead of ZXing's default of four.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        // Row-major pixel array, with index y*SIZE + x.
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        if (logo != null) {
            // The logo is 60×60 (SIZE/5), drawn at (120,120) so it sits centred.
            int logoSize = SIZE / 5;
            Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
            new Canvas(bitmap).drawBitmap(scaled, (SIZE - logoSize) / 2f, (SIZE - logoSize) / 2f, null);
        }
        return bitmap;
    }
}
