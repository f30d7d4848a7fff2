/*
 * Pairs a presenter, whose three start overloads take a type, a type with page number and size, or
 * a parameter map, with a view that receives a HomeTop or HomeBottom result, a loading signal, or
 * one of three failure callbacks.
 */
package com.tallaro.webappmall.uis.base.contract;

import com.tallaro.webappmall.uis.base.BasePresenter;
import com.tallaro.webappmall.uis.base.BaseView;
import com.tallaro.webappmall.uis.base.model.HomeBottom;
import com.tallaro.webappmall.uis.base.model.HomeTop;

import java.util.Map;

public interface HomeContract {
    interface  Presenter extends BasePresenter{
        void start(int type);
        void start(int type, int pageNo, int pageSize);
        void start(Map<String, String> params);
    }
    interface View extends BaseView{
        void show(HomeTop homeTop);

        void show(HomeBottom homeBottom);
        void error(String err);
        void loading();
        void networkError();
        void showFailed(String message);

    }


}
