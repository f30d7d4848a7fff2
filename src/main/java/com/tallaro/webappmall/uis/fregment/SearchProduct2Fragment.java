/*
 * Shows a paged, sortable list of search results fetched from the shop server, and lets the user
 * open, copy or share each item. The factory stores the search text, sort order, sort field and
 * tab name in the arguments, and onCreate reads them into fields and sets up the WeChat API and
 * the share popup. The refresh-load base class then calls loadData, which posts the query and
 * fills mItems. Sort headers in the list header rewrite order and orderName and call autoRefresh
 * to query again. Row buttons either open the share popup, keeping the row image in imgUrl for the
 * share buttons, or fetch a converted link and copy a text block to the clipboard.
 */
package com.tallaro.webappmall.uis.fregment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.SearchClassEntity;
import com.tallaro.webappmall.entity.ZhuanLianTBEntity;
import com.tallaro.webappmall.uis.activity.DetailActivity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.arvin.afbaselibrary.uis.fragments.BaseRefreshLoadFragment;
import net.arvin.afbaselibrary.utils.AFGlideUtil;

import okhttp3.Call;

@SuppressWarnings("ALL")
public class SearchProduct2Fragment extends BaseRefreshLoadFragment<SearchClassEntity.DataBean.ListBean>{

    /**
     * Search text, sort direction and sort field sent with every list request; onCreate loads them
     * from the arguments and the sort headers overwrite the last two.
     */
    private String strsreach;
    private String order;
    /**
     * Set by the header clicks to inOrderCount30Days, price or commission, and selectd is reset to
     * 0 whenever this value changes.
     */
    private String orderName;
    //TBsearch排序 默认降序
    private int selectd=0;

    /**
     * Popup with the two share buttons; InitPopWindow builds it and ShowPopWindow toggles it.
     */
    private PopupWindow mPopupWindow;
    private View mView;
    private ImageView share_person;
    private ImageView share_circle;

    private IWXAPI api;

    /**
     * Shared between shareWxImg and choiceShareMode: shareWxImg assigns a new request here before
     * choiceShareMode sets its scene, so that order must hold.
     */
    SendMessageToWX.Req req=null;
    Bitmap share_bitmap=null;
    /**
     * Written when a row's image button is tapped and read later by the share buttons, so a share
     * uses the image of the last tapped row.
     */
    String imgUrl="";
    String tab="";


    /**
     * The four keys written here must match the ones onCreate reads back.
     */
    public static SearchProduct2Fragment newInstance(String strsreach, String order, String tbOrderName,String tabName
                                                    ) {
        SearchProduct2Fragment searchProduct2Fragment = new SearchProduct2Fragment();
        Bundle args = new Bundle();
        args.putString("strsreach", strsreach);
        args.putString("order",order);
        args.putString("orderName",tbOrderName);
        args.putString("tab",tabName);

        searchProduct2Fragment.setArguments(args);
        return searchProduct2Fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is only filled when the fragment comes from newInstance; other
        // construction paths would reach these reads with no arguments.
        strsreach=getArguments().getString("strsreach");
        order = getArguments().getString("order");
        orderName=getArguments().getString("orderName");
        tab=getArguments().getString("tab");

        api = WXAPIFactory.createWXAPI(getAFContext(), "YOUR_WX_APP_ID",true);
        api.registerApp("YOUR_WX_APP_ID");
        //弹窗
        InitPopWindow();
        //获取控件
        InitView();

        share_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores a marker under the "login" key before the share request is sent.
                Preference.setStringValue("login", "WeiXinShare");
                // Mode "2" selects the chat scene in choiceShareMode; imgUrl is read at click
                // time, not when the listener is attached.
                shareWxImg("2", imgUrl);
            }
        });

        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preference.setStringValue("login", "WeiXinShare");
                // Mode "1" selects the timeline scene.
                shareWxImg("1", imgUrl);
            }
        });



    }

    @Override
    protected int getContentView() {
        return R.layout.template_layout_refresh_load;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Builds a form post for one page of 20 results. Page 1 replaces the list and later pages
     * append to it. Both the error path and a non-"200" code end the refresh with
     * refreshLoadComplete(false, false).
     */
    public void initData(final int pageIndex) {
        final Map<String, String> params = new HashMap<>();
        params.put("skuName", strsreach);
        params.put("order", order);
        params.put("orderName", orderName);
        params.put("pageNo", String.valueOf(pageIndex));
        params.put("pageSize", "20");
        params.put("jeesite.session.id",Preference.getStringValue("session_id"));

        OkHttpUtils.post()
                .url("https://shop.mall.example/f/newMobile/getTBPro")
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ViseLog.d("search搜索返回商品"+e.getMessage());
                        refreshLoadComplete(false, false);
                        PrompUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        //日志中不输出会话id
                        Map<String, String> logParams = new HashMap<>(params);
                        logParams.remove("jeesite.session.id");
                        ViseLog.d("参数："+String.valueOf(logParams)+" "+"search淘宝搜索返回商品"+response);
                        // The reply is parsed twice: first as BaseEntity to read the status code,
                        // then as SearchClassEntity only when the code is "200".
                        BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        if (baseEntity.getCode().equals("200")){
                            SearchClassEntity classEntity = new Gson().fromJson(response, SearchClassEntity.class);
                            //刷新完成
                            if (pageIndex == 1) {
                                // Clearing only on page 1 means a refresh or a new sort replaces
                                // the rows, while loading more appends them.
                                mItems.clear();
                            }
                            mItems.addAll(classEntity.getData().getList());
                            refreshLoadComplete(isSuccess(classEntity.getData().getList()), true);
                        }else {
                            PrompUtils.showShortToast(baseEntity.getCode()+baseEntity.getMsg());
                            refreshLoadComplete(false, false);
                        }
                    }
                });
    }


    @Override
    protected BaseQuickAdapter<SearchClassEntity.DataBean.ListBean, BaseViewHolder> getAdapter() {
        // Builds the adapter together with a header row of three sort labels (sales, price,
        // commission). The header listeners share selectd, order and orderName with initData.
        SClassListAdapter adapter=new SClassListAdapter(mItems);
        View view = View.inflate(getContext(), R.layout.item_tab_order, null);
        final TextView sell = (TextView) view.findViewById(R.id.tab_xl);
        final TextView price = (TextView) view.findViewById(R.id.tab_price);
        final TextView yongjin=(TextView)view.findViewById(R.id.tab_yj);
        final Drawable drawableUp = getActivity().getResources().getDrawable(R.drawable.paixu_up);
        // setCompoundDrawables uses the bounds as given, so each icon is sized to its own minimum
        // size here; without this the icons would not show.
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        final Drawable drawableDown = getActivity().getResources().getDrawable(R.drawable.paixu_down);
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        final Drawable drawableNo = getActivity().getResources().getDrawable(R.drawable.paixu_no);
        drawableNo.setBounds(0, 0, drawableNo.getMinimumWidth(), drawableNo.getMinimumHeight());

        sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price.setCompoundDrawables(null, null, drawableNo, null);
                yongjin.setCompoundDrawables(null,null,drawableNo,null);
                // Switching to a different sort field resets the toggle. For example, after a
                // price sort a tap on sales starts at selectd 0, giving desc with the up icon; a
                // second tap on sales gives asc with the down icon and sets selectd back to 0.
                if (!"inOrderCount30Days".equals(orderName)) selectd=0;
                orderName="inOrderCount30Days";

                if (selectd == 0) {
                    //降序 desc     1为第一个点击
                    order="desc";
                    selectd=1;
                    sell.setCompoundDrawables(null, null, drawableUp, null);
                } else {
                    order="asc";
                    selectd=0;
                    sell.setCompoundDrawables(null, null, drawableDown, null);

                }
                // Re-queries with the new order and orderName.
                autoRefresh();
            }
        });
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other two labels get the neutral icon, so only the active sort field shows a
                // direction.
                sell.setCompoundDrawables(null, null, drawableNo, null);
                yongjin.setCompoundDrawables(null,null,drawableNo,null);
                if (!"price".equals(orderName)) selectd=0;
                orderName="price";

                if (selectd == 0) {
                    order="desc";
                    selectd=1;
                    price.setCompoundDrawables(null, null, drawableUp, null);
                } else {
                    //升序 asc
                    order="asc";
                    selectd=0;
                    price.setCompoundDrawables(null, null, drawableDown, null);
                }
                autoRefresh();
            }
        });

        yongjin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle scheme as the other two labels, keyed on "commission".
                sell.setCompoundDrawables(null, null, drawableNo, null);
                price.setCompoundDrawables(null, null, drawableNo, null);
                if (!"commission".equals(orderName)) selectd=0;
                orderName="commission";

                if (selectd == 0) {
                    order="desc";
                    selectd=1;
                    yongjin.setCompoundDrawables(null, null, drawableUp, null);
                } else {
                    //升序 asc
                    order="asc";
                    selectd=0;
                    yongjin.setCompoundDrawables(null, null, drawableDown, null);
                }
                autoRefresh();
            }
        });
        // Added at index 0, so the sort labels sit above the first result row.
        adapter.addHeaderView(view,0);
        return adapter;
    }

    @Override
    protected void loadData(int pageIndex) {
        // Called by the refresh-load base class for each page; the whole fetch happens in
        // initData.
        initData(pageIndex);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //先刷新 在传数据
        autoRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Uses the row position straight as the index into mItems.
        long skuId = mItems.get(i).getSkuId();
        String goto_url = mItems.get(i).getLink();
        String jsonString=JSON.toJSONString(mItems.get(i));
        ViseLog.d("点击传递爆款（淘宝） ："+jsonString);
        // The full item is saved as JSON under "xiangQing" before the detail screen starts,
        // alongside the id and link passed as extras.
        Preference.setStringValue("xiangQing",jsonString);
        goToDetial(skuId,goto_url);

    }

    private void goToDetial(long skuId, String link) {
        Intent intent=new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("skuID",skuId);
        intent.putExtra("Link",link);
        // The tab name from the factory is passed on so that the detail screen receives the origin
        // tab.
        intent.putExtra("class_tab_jd_tb",tab);
        getActivity().startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.tvImg:
                // The popup opens before imgUrl is updated; this still works because the share
                // buttons only read imgUrl when they are tapped later.
                ShowPopWindow();
                imgUrl=mItems.get(position).getImageurl();

                break;
            case R.id.tvWenan:
                //复制文案
                ViseLog.d("淘宝搜索 复制文案 ："+mItems.get(position).getMessage());
                // A stored relationId of "0" blocks copying and shows a prompt instead; any other
                // value goes on to the link request.
                if (Preference.getStringValue("relationId").equals("0")){
                    PrompUtils.showShortToast("请先进行淘宝授权操作,浏览小兔任一淘宝商品即可");
                    return;
                }
                PrompUtils.showShortToast("正在生成文案~");
                // Passes the row's name, link and both prices; the clipboard text is only built
                // once the server reply arrives.
                taobaoWenan(mItems.get(position).getSkuName(),mItems.get(position).getLink(),
                        mItems.get(position).getPrice(),mItems.get(position).getWlPrice());
                break;
        }
    }

    /**
     * wlPrice is shown as 淘宝价 and price as 内购价, as the row shows them. Both are printed with
     * Java's default double formatting.
     */
    private void taobaoWenan(final String skuName, final String link, final double price, final double wlPrice) {
        // Sends the item link as content together with the session id and relationId. On a "200"
        // reply it copies a text block that ends with the returned tpwd value.
        final Map<String,String> params=new HashMap<String, String>();
        params.put("jeesite.session.id",Preference.getStringValue("session_id"));
        params.put("content",link);
        params.put("relationId",Preference.getStringValue("relationId"));

        OkHttpUtils.post()
                .url("https://shop.mall.example/f/newMobile/TbLinkChange")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        //日志中不输出会话id
                        Map<String, String> logParams = new HashMap<>(params);
                        logParams.remove("jeesite.session.id");
                        ViseLog.d("淘宝文案 需要转链 参数 ："+String.valueOf(logParams)+" 返回"+response);
                        BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        if (baseEntity.getCode().equals("200")){
                            ZhuanLianTBEntity tbEntity = new Gson().fromJson(response, ZhuanLianTBEntity.class);
                            // For example, name "A", wlPrice 19.9 and price 9.9 give "A", a dashed
                            // line, "淘宝价：19.9", "内购价：9.9", another dashed line, then the tpwd
                            // value, each on its own line.
                            Util.Clipboard(skuName+"\n----------"+"\n"
                                    +"淘宝价："+wlPrice+"\n"
                                    +"内购价："+price+"\n" +"----------"+"\n"
                                    +tbEntity.getData().getTpwd());
                            PrompUtils.showShortToast("已复制文案,快去分享吧~");
                        }else {
                            // On a non-"200" reply only the server message is shown and nothing is
                            // copied.
                            PrompUtils.showShortToast(baseEntity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }
                });

    }

    private void InitView() {
        // Both views live inside the popup layout, not the fragment layout, which is why the
        // lookup goes through mView.
        share_person=(ImageView)mView.findViewById(R.id.btn_share_people);
        share_circle=(ImageView)mView.findViewById(R.id.btn_share_circle);
    }

    /**
     * 显示微信分享popwindow
     */
    private void ShowPopWindow() {

        // A second tap on an image button while the popup is open closes it instead of opening it
        // again.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.setAnimationStyle(R.style.contextMenuAnim);
            mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 20);
        }

    }

    //设置底部弹出背景为透明
    private Drawable getDrawable() {
        // Gives the popup a non-null background that draws nothing visible, alongside the
        // outside-touch setting in InitPopWindow.
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());  //ShapeDrawable： 颜色、 所定义的形状
        drawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));// 设置背景的颜色
        return drawable;
    }

    /**
     * 初始化 popwindow
     */
    private void InitPopWindow() {
        // Width matches the parent and height wraps the content, so the popup spans the screen
        // width at the bottom.
        mView = getLayoutInflater().inflate(R.layout.popwindow_share, null);
        mView.setBackgroundColor(Color.WHITE);
        mPopupWindow = new PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(getDrawable());
        // Lets touches outside the popup reach it, together with the background set just above.
        mPopupWindow.setOutsideTouchable(true);
    }


    /**
     * @param sendMode 1. 微信朋友圈，2. 微信分享，3. 微信收藏
     *                 <p>
     *                 * 要分享的内容
     *                 int WXSceneSession  = 0;   //聊天界面
     *                 int WXSceneTimeline = 1;   //朋友圈
     *                 int WXSceneFavorite = 2;   //收藏
     */
    private void shareWxImg(final String sendMode, String imgUrl) {
        try {
            // Loads the image as a Bitmap asynchronously; the request is built and sent only in
            // onResourceReady. If the load fails, nothing is sent.
            Glide.with(this)
                    .load(imgUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The full bitmap becomes the shared image, while a 120×120 scaled
                            // copy is turned into bytes for the message thumbnail.
                            WXImageObject imageObject = new WXImageObject(resource);
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imageObject;

                            Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 120, 120, true);
                            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                            req = new SendMessageToWX.Req();
                            // A unique transaction id, such as "img" followed by the current
                            // milliseconds.
                            req.transaction = buildTransaction("img");
                            req.message = msg;
                            // Sets the scene on the req field assigned just above, before the
                            // request is sent.
                            choiceShareMode(sendMode);
                            api.sendReq(req);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildTransaction(final String type) {
        // The current milliseconds are appended to the type, for example "img" and 12345 give
        // "img12345"; a null type gives the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void choiceShareMode(String mode) {
        // "1" maps to timeline, "2" to chat and "3" to favorites; any other value also falls back
        // to timeline.
        switch (mode) {
            case "1":
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case "2":
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case "3":
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
    }


    /**
     * Binds each search result to one list row, and registers the copy and image buttons so that
     * their taps reach onItemChildClick.
     */
    public static class SClassListAdapter extends BaseQuickAdapter<SearchClassEntity.DataBean.ListBean,BaseViewHolder>{

        SClassListAdapter(@Nullable List<SearchClassEntity.DataBean.ListBean> data) {
            super(R.layout.item_home_type_recommend,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchClassEntity.DataBean.ListBean item) {
            ImageView imageView=helper.getView(R.id.iv_home);
            AFGlideUtil.loadImage(item.getImageurl(),imageView);

            // Two full-width spaces are put in front of the title.
            helper.setText(R.id.tv_title,"　　"+item.getSkuName());
            helper.setText(R.id.tv_price,"淘宝价：￥"+item.getWlPrice());
            helper.setText(R.id.tv_price_new,"内购价：￥"+item.getPrice());
            helper.setText(R.id.tv_count,"已售"+item.getSaleNum()+"件");
            // Commission is rounded to two decimals, for example 3.456 shows as "推广赚￥3.46", while
            // the two prices above use default double text.
            helper.setText(R.id.tv_tuiguang,String.format("推广赚￥%.2f",item.getCommissionMoney()));
            helper.setText(R.id.shengji,"  "+item.getRemarksApp()+"  ");
            helper.setText(R.id.recomend_pingtai,"淘宝");

            // Without these registrations, taps on the copy and image buttons would never reach
            // onItemChildClick.
            helper.addOnClickListener(R.id.tvWenan);
            helper.addOnClickListener(R.id.tvImg);
        }
    }

}
