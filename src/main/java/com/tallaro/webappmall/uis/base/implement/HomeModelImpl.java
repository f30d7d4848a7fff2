/*
 * Loads three kinds of home data from the server and reports them to typed OnLoadListeners. Each
 * load first checks connectivity and calls networkError without sending when offline, then posts a
 * form asynchronously and parses the JSON body with Gson. The parsed object's code decides the
 * outcome: "200" goes to onSuccess, anything else to onError with the server's msg, while
 * transport failures put the exception message in both onError arguments. The first HomeTop load
 * also sorts its product list into hot and good-product lists before delivering it; the HomeBottom
 * load copies its page list into its own field.
 */
package com.tallaro.webappmall.uis.base.implement;

import android.content.Context;

import com.google.gson.Gson;
import com.tallaro.webappmall.uis.base.OnLoadListener;
import com.tallaro.webappmall.uis.base.model.HomeBottom;
import com.tallaro.webappmall.uis.base.model.HomeLoadModel;
import com.tallaro.webappmall.uis.base.model.HomeTop;
import com.tallaro.webappmall.utils.NetWorkUtil;
import com.tallaro.webappmall.utils.Preference;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HomeModelImpl implements HomeLoadModel {


    @Override
    public void load(OnLoadListener listener) {

    }

    @Override
    public void load(final OnLoadListener<HomeTop> listener, Context context, int type) {


        // When offline nothing is posted and only networkError is called.
        if (!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError();
            return;
        }

        // The form here carries only the stored session id.
        OkHttpUtils
                .post()
                .url("https://mall.example/f/newMobile/index")
                .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The failure is logged, then the exception message fills both onError
                        // arguments.
                        ViseLog.d("首页数据 报错 ： "+e.getMessage());
                        listener.onError(e.getMessage(),e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.v("首页数据 ： "+response);
                        HomeTop top = new Gson().fromJson(response, HomeTop.class);
                        // Code "200" means success. Any other code goes to the listener's
                        // onError with msg.
                        if (top.getCode().equals("200")){
                            // Copies the rotation chart list into carousel on the same object
                            // before delivery.
                            top.setCarousel(top.getData().getRotationChartList());
                            List<HomeTop.DataBean.ListBean> jdbo=new ArrayList<HomeTop.DataBean.ListBean>();
                            List<HomeTop.DataBean.ListBean> jdby=new ArrayList<HomeTop.DataBean.ListBean>();
                            // One pass checks two independent flags per item: an item with both
                            // productsHot and isGoodProduct equal to 1 lands in both lists, one
                            // with neither lands in none. Example: flags (1,0), (1,1), (0,1) give
                            // two hot items and two good items.
                            for (int i=0;i<top.getData().getListX().size();i++){
                                if (top.getData().getListX().get(i).getProductsHot()==1){
                                    jdbo.add(top.getData().getListX().get(i));
                                }
                                if (top.getData().getListX().get(i).getIsGoodProduct()==1){
                                    jdby.add(top.getData().getListX().get(i));
                                }
                            }
                            ViseLog.v("京东爆款 ："+jdbo.size());
                            // Both lists are set before onSuccess, so the listener receives them
                            // already filled.
                            top.setJdHotPro(jdbo);
                            top.setJdYPro(jdby);
                            listener.onSuccess(top);
                        }else
                        listener.onError(top.getCode(), top.getMsg());
                    }
                });

    }

    /**
     * pageNumber and pageSize are sent as decimal strings, e.g. page 2 with size 10 becomes
     * pageNo=2 and pageSize=10, together with the session id.
     */
    @Override
    public void load(final OnLoadListener<HomeBottom> listener, Context context, int type, int pageNumber, int pageSize) {

        if (!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError();
            return;
        }


        OkHttpUtils
                .post()
                .url("https://mall.example/f/newMobile/goodsProIndex")
                .addParams("pageNo", String.valueOf(pageNumber))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.d("首页数据 优品 ： "+e.getMessage());
                        // As in the other loads, the exception message fills both onError
                        // arguments.
                        listener.onError(e.getMessage(),e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only code "200" carries the list, which is copied into youlistbeans
                        // before the object is passed on; another code (e.g. an expired session)
                        // goes to onError with msg.
                        HomeBottom bottom = new Gson().fromJson(response, HomeBottom.class);
                        if (!bottom.getCode().equals("200")) {
                            listener.onError(bottom.getCode(), bottom.getMsg());
                            return;
                        }
                        bottom.setYoulistbeans(bottom.getDataX().getList());
                        listener.onSuccess(bottom);
                    }
                });
    }

    /**
     * The caller's map is the whole form body, so no session id is added. The response goes to
     * onSuccess only with code "200", else to onError with msg.
     */
    @Override
    public void load(final OnLoadListener<HomeTop> listener, Context context, Map<String,String> params) {
        if (!NetWorkUtil.isNetworkAvailable(context)){
            listener.networkError();
            return;
        }
        OkHttpUtils.post()
                .url("https://mall.example/f/newMobile/getTBGoodPro")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.d("首页数据 优品 ： "+e.getMessage());
                        listener.onError(e.getMessage(),e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Unlike the first HomeTop load, no carousel or split lists are set here;
                        // the object goes to the listener as parsed.
                        HomeTop top = new Gson().fromJson(response, HomeTop.class);
                        if (!top.getCode().equals("200")) {
                            listener.onError(top.getCode(), top.getMsg());
                            return;
                        }
                        listener.onSuccess(top);
                    }
                });

    }
}
