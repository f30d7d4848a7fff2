/*
 * A FrameLayout subclass that adds no behaviour; both constructors only pass their arguments to
 * the parent.
 */
package com.tallaro.webappmall.uis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the video in VideoMideoFragment's layout.
 */
public class MyVideoPlayer extends FrameLayout {

    public MyVideoPlayer(Context context) {
        super(context);
    }

    /**
     * This is the constructor that layout inflation from XML calls.
     */
    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
