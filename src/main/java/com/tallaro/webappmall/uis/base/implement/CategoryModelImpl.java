package com.tallaro.webappmall.uis.base.implement;

import android.content.Context;

import com.google.gson.Gson;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.SlideEntity;
import com.tallaro.webappmall.uis.base.OnLoadListener;
import com.tallaro.webappmall.uis.base.model.CategoryLoadModel;
import com.tallaro.webappmall.utils.NetWorkUtil;
import com.tallaro.webappmall.utils.Preference;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CategoryModelImpl implements CategoryLoadModel {


    @Override
    public void load(OnLoadListener listener) {

    }

    /**
     * Posts one page of category items. Page number and size are sent exactly as the given
     * strings.
     */
    @Override
    public void load(final OnLoadListener<SlideEntity> listener, Context context, String pageValueId, String cid, String pageNumber, String pageSize, String session_id) {
        // Without a network the listener gets networkError and no request is sent.
        if (!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError();
            return;
        }

        ViseLog.v("滑动页请求参数： cid ："+cid + " id:"+pageValueId+" 页数："+pageNumber+" type :"+session_id);
        // Callback code runs later, when the response arrives, so only request building and
        // dispatch are inside this try.
        try {
            // The session id comes from Preference at call time. The session_id argument is sent
            // under the name type.
            OkHttpUtils
                    .post()
                    .url("https://mall.example/f/newMobile/scr")
                    .addParams("cid", cid)
                    .addParams("id", pageValueId)
                    .addParams("pageNo", pageNumber)
                    .addParams("pageSize", pageSize)
                    .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                    .addParams("type", session_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            listener.onError(e.getMessage(), e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The response is first parsed as BaseEntity only to read code. It is
                            // parsed again as SlideEntity only when code is "200".
                            BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                            if (baseEntity.getCode().equals("200")) {
                                SlideEntity cateData = new Gson().fromJson(response, SlideEntity.class);
                                listener.onSuccess(cateData);
                            }else {
                                // On any other code the listener hears the failure, a message
                                // prefixed with the code.
                                listener.onError(baseEntity.getCode(), baseEntity.getCode()+"获取信息失败,刷新一下~");
                            }

                        }
                    });
        }catch (Throwable e){
            e.printStackTrace();
            ViseLog.e("分类商品请求报错："+e.getMessage());
        }

    }

    /**
     * Wire names differ from parameter names: cid goes out as srcCid, pageValueId as srcCidId,
     * type as flag, i as index, and session_id as type.
     */
    @Override
    public void loadOrder(final OnLoadListener<SlideEntity> listener, Context context, String cid, String pageValueId, String pageNumber, String pageSize, String session_id, String type, String i) {
        if (!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError();
            return;
        }
        ViseLog.v("滑动页请求参数： cid ："+pageValueId + " id:"+cid+" 页数："+pageNumber+" type :"+session_id + " flag："+type+" index :"+i);
        OkHttpUtils
                .post()
                .url("https://mall.example/f/newMobile/orderByPro")
                .addParams("srcCid", cid) //检索的分类的id
                .addParams("srcCidId",pageValueId)
                .addParams("flag", type) //当前的排序类型
                .addParams("index", i) //当前点击的排序类型，是升序还是降序
                .addParams("pageNo", pageNumber)
                .addParams("pageSize", pageSize)
                .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                .addParams("type", session_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("滑动页 分类请求："+response);
                        BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        // Same rule as load: only code "200" reaches onSuccess; any other code
                        // reaches onError.
                        if (baseEntity.getCode().equals("200")) {
                            SlideEntity cateData = new Gson().fromJson(response, SlideEntity.class);
                            listener.onSuccess(cateData);
                        }else {
                            listener.onError(baseEntity.getCode(), baseEntity.getCode()+"获取信息失败,刷新一下~");
                        }
                    }
                });
    }
}
