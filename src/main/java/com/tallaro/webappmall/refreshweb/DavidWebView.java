package com.tallaro.webappmall.refreshweb;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView with pull to refresh: pulling the page down from its top far enough shows the spinner
 * and tells the listener at once; setRefreshSuccess hides the spinner again.
 */
public class DavidWebView extends SwipeRefreshLayout {

    private final WebView webView;
    private OnRefreshWebViewListener listener;

    public DavidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    public void setOnRefreshWebViewListener(OnRefreshWebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean refreshing = isRefreshing();
        boolean handled = super.onTouchEvent(ev);
        if (!refreshing && isRefreshing() && listener != null) {
            listener.onRefresh();
        }
        return handled;
    }

    public void setRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setRefreshSuccess() {
        setRefreshing(false);
    }
}
