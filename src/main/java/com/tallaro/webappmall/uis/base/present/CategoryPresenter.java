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
     * @param categoryid 类别
     * @param pagesize 每页条数
     * @param pageno 页码
     * @param session_id session_id
     * @param headerId headerId
     */
    @Override
    public void start(String categoryid, String pagesize, String pageno, String session_id, String headerId) {
        // In this class only this query shows the loading state; the filter overload below goes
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
        }, context, categoryid, pagesize, pageno, session_id, headerId);
    }

    /**
     * @param categoryId 类别ID
     * @param boutiqueParam 精品
     * @param moneyParam 优惠金额
     * @param pagesize 每页条数
     * @param pageno 页码
     */
    @Override
    public void start(String categoryId,String boutiqueParam,String moneyParam,String moneyFrom,
                      String moneyTo,String pagesize,String pageno) {
        // This query filters by boutique flag, discount amount and a money range. Results reach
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
        }, context,categoryId,boutiqueParam,moneyParam,moneyFrom,moneyTo,pagesize,pageno);
    }
}
