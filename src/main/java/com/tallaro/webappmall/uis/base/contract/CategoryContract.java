package com.tallaro.webappmall.uis.base.contract;

import com.tallaro.webappmall.entity.SlideEntity;
import com.tallaro.webappmall.uis.base.BasePresenter;
import com.tallaro.webappmall.uis.base.BaseView;

/**
 * 分类 contract
 */
public interface CategoryContract {
    interface  Presenter extends BasePresenter{
        void start(String id, String cid, String pageNo, String pageSize, String type);

        /**
         * Takes the first two as the other overload does, sent here as srcCid and srcCidId, with a
         * sort flag and index added.
         */
        void start(String srcCid, String srcCidId, String pageNo, String pageSize, String type,String flag,String index);
    }
    /**
     * Callbacks through which a presenter reports a slide result, errors and loading state.
     */
    interface View extends BaseView{
        void show(SlideEntity entity);
        void error(String err);
        void loading();
        void networkError();
        void showFailed(String message);
    }
}
