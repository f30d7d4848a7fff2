package com.tallaro.webappmall.uis.adpater;

/**
 * Declared as a field type in MiaospdFragment, which uses MiaoshaListAdapter for its rows.
 */
public class CountDownAdapter {
}
