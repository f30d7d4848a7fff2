package com.tallaro.webappmall.uis.redefineView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.tallaro.webappmall.utils.Util;

/**
 * Image view that clips its drawing to the view's bounds with rounded top corners.
 */
public class OvalImageView extends AppCompatImageView {
    /**
     * 外部引用
     */
    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OvalImageView(Context context) {
        super(context);
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Only the top-left and top-right corners are rounded
    private float[] radii = new float[]{Util.dp2px(5.0F), Util.dp2px(5.0F), Util.dp2px(5.0F),
            Util.dp2px(5.0F),0, 0, 0, 0};

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as a plain image view: an exact size is kept, wrap_content and an unspecified
        // spec take the image's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is set before super.onDraw so the image is drawn inside the path.
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        RectF rect = new RectF(0, 0, width, height);
        // radii holds x/y radius pairs per corner, clockwise from top-left.
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
