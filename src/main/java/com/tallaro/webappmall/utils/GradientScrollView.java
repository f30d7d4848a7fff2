/*
 * A ScrollView with no added behaviour, built only through the XML-inflation constructor.
 */
package com.tallaro.webappmall.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GradientScrollView extends ScrollView {

    public GradientScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
