package com.tallaro.webappmall.uis.base.model;

/**
 * One row of a home-style list: its view type and how many grid columns it spans.
 */
public class HomeBase {
    private int type;
    private int spanCount;

    public void setType(int type) {
        this.type = type;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
