/*
 * Declares the category loader contract. An implementation takes ids, paging and type as strings
 * and reports SlideEntity results through the given OnLoadListener, and loadOrder is its sorted
 * variant.
 */
package com.tallaro.webappmall.uis.base.model;

import android.content.Context;

import com.tallaro.webappmall.entity.SlideEntity;
import com.tallaro.webappmall.uis.base.LoadModel;
import com.tallaro.webappmall.uis.base.OnLoadListener;

public interface CategoryLoadModel extends LoadModel {
    /**
     * Page number and page size arrive as strings, so any numeric formatting is up to the caller.
     */
    void load(OnLoadListener<SlideEntity> listener,
              Context context,
              String id,
              String cid,
              String pageNumber,
              String pageSize,
              String type) ;

    /**
     * Same request as load, with a sort flag and index added.
     */
    void loadOrder(OnLoadListener<SlideEntity> listener,
                   Context context,
                   String srcCid,
                   String srcCidId,
                   String pageNumber,
                   String pageSize,
                   String type,
                   String flag,
                   String index) ;
}
