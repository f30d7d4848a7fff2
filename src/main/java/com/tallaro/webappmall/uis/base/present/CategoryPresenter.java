package com.tallaro.webappmall.uis.base.present;

import android.content.Context;

import com.tallaro.webappmall.entity.SlideEntity;
import com.tallaro.webappmall.uis.base.OnLoadListener;
import com.tallaro.webappmall.uis.base.contract.CategoryContract;
import com.tallaro.webappmall.uis.base.implement.CategoryModelImpl;
import com.tallaro.webappmall.uis.base.model.CategoryLoadModel;

/**
 * Presenter for category goods lists. init must be called before either start overload, because
 * loadModel and view are assigned only there.
 */
public class CategoryPresenter implements CategoryContract.Presenter {

    private CategoryLoadModel loadModel;
    private CategoryContract.View view;

    private Context context;

    public void init(CategoryContract.View view, Context context) {
        this.loadModel = new CategoryModelImpl();
        this.view = view;
        this.context = context;

        // The view sets up its widgets only after the model, view and context are stored.
        this.view.initView();
    }

    @Override
    public void start() {

    }

    /**
     * 查询商品
     *
     * @param id 类别
     * @param cid 类目ID
     * @param pageNo 页码
     * @param pageSize 每页条数
     * @param type 平台信息
     */
    @Override
    public void start(String id, String cid, String pageNo, String pageSize, String type) {
        // In this class only this query shows the loading state; the sort overload below goes
        // straight to the request.
        view.loading();
        // Each outcome goes to the view: the entity on success, only the message on error (the
        // code is dropped), or a network failure.
        loadModel.load(new OnLoadListener<SlideEntity>() {
            @Override
            public void onSuccess(SlideEntity entity) {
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
        }, context, id, cid, pageNo, pageSize, type);
    }

    /**
     * @param srcCid 类别ID
     * @param srcCidId 类目ID
     * @param pageNo 页码
     * @param pageSize 每页条数
     * @param type 平台信息
     * @param flag 排序类型
     * @param index 升序还是降序
     */
    @Override
    public void start(String srcCid,String srcCidId,String pageNo,String pageSize,
                      String type,String flag,String index) {
        // This query sorts by flag and index. Results reach
        // the same view.show as the plain query.
        loadModel.loadOrder(new OnLoadListener<SlideEntity>() {
            @Override
            public void onSuccess(SlideEntity entity) {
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
        }, context,srcCid,srcCidId,pageNo,pageSize,type,flag,index);
    }
}
