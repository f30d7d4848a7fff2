/*
 * Callback that DavidWebView fires when a pull turns refreshing on.
 */
package com.tallaro.webappmall.refreshweb;

public interface OnRefreshWebViewListener {
    void onRefresh();
}
