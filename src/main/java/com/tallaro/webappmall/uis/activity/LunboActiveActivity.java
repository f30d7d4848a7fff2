package com.tallaro.webappmall.uis.activity;

/**
 * Page of a home banner: shows the banner's link, the "active" extra.
 */
public class LunboActiveActivity extends WebViewActivity {

    @Override
    protected String getUrl() {
        String active = getIntent().getStringExtra("active");
        return active != null && active.startsWith("/") ? "https://mall.example" + active : active;
    }
}
