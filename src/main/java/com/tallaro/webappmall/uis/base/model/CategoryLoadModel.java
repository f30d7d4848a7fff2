package com.tallaro.webappmall.uis.base.model;

import android.content.Context;

import com.tallaro.webappmall.entity.SlideEntity;
import com.tallaro.webappmall.uis.base.LoadModel;
import com.tallaro.webappmall.uis.base.OnLoadListener;

/**
 * Loads category product lists. Paging and filter values travel as Strings, so callers format
 * numbers before calling.
 */
public interface CategoryLoadModel extends LoadModel {
    void load(OnLoadListener<SlideEntity> listener,
              Context context,
              String cid,
              String type,
              String orderNum,
              String page,
              String pageSize) ;

    /**
     * Same request as load, with a sort order and an is_collect flag added.
     */
    void loadOrder(OnLoadListener<SlideEntity> listener,
                   Context context,
                   String cid,
                   String type,
                   String orderNum,
                   String page,
                   String pageSize,
                   String order,
                   String is_collect) ;
}
