/*
 * Loads the user's own page data for a view: init creates the MineModelImpl, keeps the view and
 * context, and tells the view to build itself. After that, start(map) shows loading and passes the
 * map straight to the model. The model's callbacks forward to the view.
 */
package com.tallaro.webappmall.uis.base.present;

import android.content.Context;

import com.tallaro.webappmall.entity.MineEntity;
import com.tallaro.webappmall.uis.base.OnLoadListener;
import com.tallaro.webappmall.uis.base.contract.MineContract;
import com.tallaro.webappmall.uis.base.implement.MineModelImpl;
import com.tallaro.webappmall.uis.base.model.MineLoadModel;

import java.util.Map;

public class MinePresent implements MineContract.Presenter {

    /**
     * Set only in init; start(map) fails with a NullPointerException if called before it.
     */
    private MineLoadModel loadModel;
    private MineContract.View view;

    private Context context;

    @Override
    public void start() {}

    public void init(MineContract.View view, Context context) {
        this.loadModel = new MineModelImpl();
        this.view = view;
        this.context = context;

        this.view.initView();
    }

    @Override
    public void start(Map<String,String> map) {
        view.loading();
        loadModel.load(new OnLoadListener<MineEntity>() {
            @Override
            public void onSuccess(MineEntity entity) {
                view.show(entity);
            }

            @Override
            public void onError(String code, String err) {
                // The view gets the message text only; the code argument is ignored.
                view.error(err);
            }

            @Override
            public void networkError() {
                view.networkError();
            }
        }, context,map);
    }
}
