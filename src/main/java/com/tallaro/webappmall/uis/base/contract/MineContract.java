/*
 * Pairs a presenter started with a parameter map and a view that receives a MineEntity, a loading
 * signal, or one of three failure callbacks.
 */
package com.tallaro.webappmall.uis.base.contract;

import com.tallaro.webappmall.entity.MineEntity;
import com.tallaro.webappmall.uis.base.BasePresenter;
import com.tallaro.webappmall.uis.base.BaseView;

import java.util.Map;

public interface MineContract {
    interface  Presenter extends BasePresenter{
        void start(Map<String, String> params);
    }
    interface View extends BaseView{
        void show(MineEntity entity);
        void error(String err);
        void loading();
        void networkError();
        void showFailed(String message);

    }


}
