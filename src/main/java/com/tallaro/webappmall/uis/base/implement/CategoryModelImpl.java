/*
 * Posts paged product queries to two server endpoints and hands the parsed result to an
 * OnLoadListener typed for SlideEntity. Both request methods first check connectivity and report
 * networkError without sending anything when it is down; otherwise they add the stored session id
 * and send the form asynchronously. Each response is parsed twice: once as BaseEntity to read the
 * code, and again as SlideEntity only when the code is "200". Transport failures reach onError
 * with the exception message as both arguments.
 */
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

    @Override
    public void load(final OnLoadListener<SlideEntity> listener, Context context, String id, String cid, String pageNumber, String pageSize, String type) {
        // Returning here means no request is made and the listener gets no other callback for this
        // call.
        if (!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError();
            return;
        }

        ViseLog.v("滑动页请求参数： cid ："+cid + " id:"+id+" 页数："+pageNumber+" type :"+type);
        // The try covers building and enqueuing the request; anything thrown there is logged and
        // the listener is not called. The callbacks below run after execute returns, outside this
        // try.
        try {
            // The session id comes from Preference at call time.
            OkHttpUtils
                    .post()
                    .url("https://mall.example/f/newMobile/scr")
                    .addParams("cid", cid)
                    .addParams("id", id)
                    .addParams("pageNo", pageNumber)
                    .addParams("pageSize", pageSize)
                    .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                    .addParams("type", type)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The exception message fills both the code and the message arguments,
                            // and getMessage can return null.
                            listener.onError(e.getMessage(), e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // This first parse only reads the code; the full SlideEntity parse is
                            // done on success, from the same response string.
                            BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                            // Exact string match: "200" passes, while "201" or "0200" take the
                            // else branch.
                            if (baseEntity.getCode().equals("200")) {
                                listener.onSuccess(new Gson().fromJson(response, SlideEntity.class));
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
     * Same flow as load, for a sorted query: srcCid, srcCidId, flag and index are sent as given
     * alongside paging, type and the session id read from Preference at call time.
     */
    @Override
    public void loadOrder(final OnLoadListener<SlideEntity> listener, Context context, String srcCid, String srcCidId, String pageNumber, String pageSize, String type, String flag, String index) {
        if (!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError();
            return;
        }
        // The log labels srcCidId as cid and srcCid as id, the same positions load uses for cid
        // and id.
        ViseLog.v("滑动页请求参数： cid ："+srcCidId + " id:"+srcCid+" 页数："+pageNumber+" type :"+type + " flag："+flag+" index :"+index);
        OkHttpUtils
                .post()
                .url("https://mall.example/f/newMobile/orderByPro")
                .addParams("srcCid", srcCid) //检索的分类的id
                .addParams("srcCidId",srcCidId)
                .addParams("flag", flag) //当前的排序类型
                .addParams("index", index) //当前点击的排序类型，是升序还是降序
                .addParams("pageNo", pageNumber)
                .addParams("pageSize", pageSize)
                .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // As in load, the exception message fills both onError arguments.
                        listener.onError(e.getMessage(), e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("滑动页 分类请求："+response);
                        BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        // Same rule as load: only code "200" reaches onSuccess; any other code
                        // reaches onError.
                        if (baseEntity.getCode().equals("200")) {
                            listener.onSuccess(new Gson().fromJson(response, SlideEntity.class));
                        }else {
                            listener.onError(baseEntity.getCode(), baseEntity.getCode()+"获取信息失败,刷新一下~");
                        }
                    }
                });
    }
}
