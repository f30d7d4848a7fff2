/*
 * View contract with one no-argument initView() hook.
 */
package com.tallaro.webappmall.uis.base;

public interface BaseView {
    void initView();
}
