/*
 * Posts the caller's parameter map as the whole form to a user-data endpoint and reports the
 * parsed MineEntity to the listener. When offline it calls networkError and sends nothing. Each
 * onError call uses "niterr" as its code, whether the cause is a transport error, a code other
 * than "200", an empty body or malformed JSON.
 */
package com.tallaro.webappmall.uis.base.implement;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.MineEntity;
import com.tallaro.webappmall.uis.base.OnLoadListener;
import com.tallaro.webappmall.uis.base.model.MineLoadModel;
import com.tallaro.webappmall.utils.NetWorkUtil;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class MineModelImpl implements MineLoadModel {


    @Override
    public void load(OnLoadListener listener) {

    }

    @Override
    public void load(final OnLoadListener<MineEntity> listener, Context context, Map<String,String> params) {
        if (!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError();
            return;
        }
        OkHttpUtils
                .post()
                .url("https://mall.example/a/mobile/self")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Here the fixed tag is the first argument and the exception message only
                        // the second, unlike the other models, which repeat the message.
                        listener.onError("niterr",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.v("个人中心 ： 网络返回"+response);
                        // Only code "200" carries the user's data and goes to onSuccess. Another
                        // code (e.g. an expired session), an empty body or one that is not JSON
                        // goes to onError with the tag "niterr".
                        try {
                            BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                            // The null check comes first because Gson returns null for an empty
                            // body; writing "200".equals also keeps a null code from throwing.
                            if (baseEntity == null || !"200".equals(baseEntity.getCode())) {
                                // With a parsed body the server's msg is passed on; with none, a
                                // fixed message is used instead.
                                listener.onError("niterr", baseEntity == null ? "获取信息失败,刷新一下~" : baseEntity.getMsg());
                                return;
                            }
                            listener.onSuccess(new Gson().fromJson(response, MineEntity.class));
                        } catch (JsonSyntaxException e) {
                            // Only JsonSyntaxException is caught here; it covers bodies that are
                            // not valid JSON for these types.
                            listener.onError("niterr", e.getMessage());
                        }
                    }
                });

    }
}
