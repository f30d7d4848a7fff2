/*
 * Runs the home screen's three queries for a view: init must come first, because it creates the
 * HomeModelImpl, stores the view and context, and asks the view to build itself. Each query
 * overload puts the view into its loading state, then hands the model a listener. The listener
 * sends a result to view.show, an error message to view.error, or a network failure to
 * view.networkError. The no-argument start does nothing.
 */
package com.tallaro.webappmall.uis.base.present;

import android.content.Context;

import com.tallaro.webappmall.uis.base.OnLoadListener;
import com.tallaro.webappmall.uis.base.contract.HomeContract;
import com.tallaro.webappmall.uis.base.implement.HomeModelImpl;
import com.tallaro.webappmall.uis.base.model.HomeBottom;
import com.tallaro.webappmall.uis.base.model.HomeLoadModel;
import com.tallaro.webappmall.uis.base.model.HomeTop;

import java.util.Map;

public class HomePresenter implements HomeContract.Presenter {

    /**
     * Null until init runs. The query overloads touch view and then loadModel, so calling them
     * before init throws a NullPointerException.
     */
    private HomeLoadModel loadModel;
    private HomeContract.View view;

    private Context context;

    @Override
    public void start() {
    }

    public void init(HomeContract.View view, Context context) {
        this.loadModel = new HomeModelImpl();
        this.view = view;
        this.context = context;

        this.view.initView();
    }

    /**
     * 获取首页轮播数据
     */
    @Override
    public void start(int type) {
        view.loading();
        // The load overload is picked at compile time by listener type and extra arguments:
        // HomeTop with a type here, HomeBottom with paging below.
        loadModel.load(new OnLoadListener<HomeTop>() {
            @Override
            public void onSuccess(HomeTop entity) {
                view.show(entity);
            }

            @Override
            public void onError(String code, String err) {
                // Only the message reaches the view; the server's error code is dropped here, as
                // in the other two queries.
                view.error(err);
            }

            @Override
            public void networkError() {
                view.networkError();
            }
        }, context, type);
    }

    /**
     * 获取首页内容
     */
    @Override
    public void start(int type, int page, int pageSize) {
        view.loading();
        loadModel.load(new OnLoadListener<HomeBottom>() {
            @Override
            public void onSuccess(HomeBottom entity) {
                view.show(entity);
            }

            @Override
            public void onError(String code, String err) {
                view.error(err);
            }

            @Override
            public void networkError() {
                view.networkError();
            }
        }, context, type, page, pageSize);
    }

    /** 获取搜索推荐
     */
    @Override
    public void start(Map<String,String> map) {
        view.loading();
        // Search recommendations also arrive as a HomeTop, so they are shown through the same
        // view.show overload as the carousel data.
        loadModel.load(new OnLoadListener<HomeTop>() {
            @Override
            public void onSuccess(HomeTop entity) {
                view.show(entity);
            }

            @Override
            public void onError(String code, String err) {
                view.error(err);
            }

            @Override
            public void networkError() {
                view.networkError();
            }
        }, context, map);
    }
}
