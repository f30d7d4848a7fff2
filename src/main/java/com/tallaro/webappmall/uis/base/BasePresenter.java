/*
 * Presenter contract with one no-argument start() entry point.
 */
package com.tallaro.webappmall.uis.base;

public interface BasePresenter {
    void start();
}
