/*
 * Declares one load call that takes request parameters as a String-to-String map and delivers a
 * MineEntity to the given OnLoadListener.
 */
package com.tallaro.webappmall.uis.base.model;

import android.content.Context;

import com.tallaro.webappmall.entity.MineEntity;
import com.tallaro.webappmall.uis.base.LoadModel;
import com.tallaro.webappmall.uis.base.OnLoadListener;

import java.util.Map;

public interface MineLoadModel extends LoadModel {

    void load(OnLoadListener<MineEntity> listener, Context context, Map<String, String> params);
}
