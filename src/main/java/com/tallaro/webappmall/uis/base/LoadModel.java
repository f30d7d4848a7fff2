/*
 * Model contract whose single load method takes the OnLoadListener to report to.
 */
package com.tallaro.webappmall.uis.base;

public interface LoadModel {
    void load(OnLoadListener listener);
}
