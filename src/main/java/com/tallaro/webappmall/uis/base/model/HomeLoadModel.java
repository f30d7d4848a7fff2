/*
 * Declares three overloaded home-screen load calls that differ only in their parameter lists. Two
 * deliver HomeTop to the listener, and one delivers HomeBottom and takes a type id, page number
 * and page size.
 */
package com.tallaro.webappmall.uis.base.model;

import android.content.Context;

import com.tallaro.webappmall.uis.base.LoadModel;
import com.tallaro.webappmall.uis.base.OnLoadListener;

import java.util.Map;

public interface HomeLoadModel extends LoadModel {
    // 首页第一次加载
    void load(OnLoadListener<HomeTop> listener, Context context, int type);

    // 猜你喜欢加载
     void load(OnLoadListener<HomeBottom> listener, Context context,
               int typeId, int currentPage, int pageSize);

    //刷新按钮
    void load(OnLoadListener<HomeTop> listener, Context context, Map<String, String> map);
}
