/*
 * Distinct int codes 0, 1 and 2 naming three RecyclerView row kinds.
 */
package com.tallaro.webappmall.uis.base;

/**
 * RecyclerView Type
 */
public class Type {
    public static final int TYPE_SHOW = 0;
    public static final int TYPE_FOOTER_LOAD = 1;
    public static final int TYPE_FOOTER_FULL = 2;
}
