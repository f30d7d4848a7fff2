/*
 * Shows one channel's Taobao products as a paged list and lets the user open, copy or share each
 * one. loadData posts the session id, the channel type as favoritesId and the page number, then
 * merges the reply into mItems, which PinDaoAdapter renders below a header image. Tapping a row
 * saves the item as JSON and opens DetailActivity. The image button opens a share popup and
 * records the item's image URL in imgUrlwx. The copy-text button asks the server for a converted
 * Taobao link and copies the text to the clipboard. The popup's two buttons load imgUrlwx as a
 * bitmap and send it to WeChat.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.DetailEntity;
import com.tallaro.webappmall.entity.PinDaoEntity;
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

public class PindaoTabTbFragment extends BaseRefreshLoadFragment<PinDaoEntity.DataBean.ListBean> {
    /**
     * Created and registered in onCreate, so every share request made after that goes through this
     * instance.
     */
    private IWXAPI api;
    /**
     * Root view of the share popup; InitView looks up the share buttons inside it, and
     * ShowPopWindow anchors the popup to it.
     */
    private View mView;
    private PopupWindow mPopupWindow;
    private ImageView share_person;
    private ImageView share_circle;
    /**
     * Rebuilt for each share in onResourceReady; choiceShareMode writes the scene into this field,
     * so it must be assigned before that call.
     */
    SendMessageToWX.Req req = null;
    Bitmap share_bitmap = null;
    /**
     * Empty until an image button in a row is tapped; both share buttons read whatever URL was
     * stored last.
     */
    String imgUrlwx="";
    private String imgUrl;
    String tab="";
    private String type;
    /**
     * Builds the fragment with its channel type and header image URL stored in the arguments,
     * which onCreate reads back.
     */
    public static PindaoTabTbFragment newInstance(String type,String url) {
        PindaoTabTbFragment fragment = new PindaoTabTbFragment();
        Bundle bundle = new Bundle();
        // The type is later sent as favoritesId in loadData, and the URL becomes the list header
        // image.
        bundle.putString("Type", type);
        bundle.putString("Img",url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_pin_dao;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        autoRefresh();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only set by newInstance, so the fragment must be created through it.
        type=getArguments().getString("Type");
        imgUrl=getArguments().getString("Img");
        api = WXAPIFactory.createWXAPI(getAFContext(), "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        // The popup must be inflated first, because InitView looks up the share buttons inside
        // mView; the click listeners below need those buttons to exist.
        InitPopWindow();
        InitView();
        share_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login key is set before the request is made; mode "2" maps to a chat session
                // in choiceShareMode.
                Preference.setStringValue("login", "WeiXinShare");
                shareWxImg("2",imgUrlwx);
            }
        });
        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Preference.setStringValue("login", "WeiXinShare");
                // Mode "1" maps to the timeline scene in choiceShareMode.
                shareWxImg("1",imgUrlwx);
            }
        });
    }


    @Override
    protected BaseQuickAdapter<PinDaoEntity.DataBean.ListBean, BaseViewHolder> getAdapter() {
        // The adapter receives mItems itself, so the clear and addAll calls in loadData change the
        // list it renders.
        PinDaoAdapter pinDaoAdapter=new PinDaoAdapter(mItems);
        // A new header is inflated and loaded with imgUrl each time the adapter is built; imgUrl
        // comes from the arguments read in onCreate.
        View view_ad = View.inflate(getAFContext(), R.layout.item_pindao_img, null);
        ImageView imageView=view_ad.findViewById(R.id.pindao_image);
        AFGlideUtil.loadImage(imgUrl,imageView);
        ViseLog.d("频道 图片地址："+imgUrl);
        pinDaoAdapter.addHeaderView(view_ad);
        return pinDaoAdapter;
    }

    @Override
    protected void loadData(final int page) {

        // Requests pages of 20 items; page is sent as its decimal string, for example page 3
        // becomes "3".
        final Map<String, String> map = new HashMap<>();
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("favoritesId",type);
        map.put("unid","123");
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", "20");


        OkHttpUtils.post().url("https://shop.example/f/newMobile/getTBGoodPro").params(map).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the refresh or load is marked as failed and not
                // continuable, and the exception message is shown.
                refreshLoadComplete(false, false);
                PrompUtils.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(String response, int i) {
                ViseLog.d("参数 ：favoritesId="+type+"频道商品 ："+response);
                // The whole reply is parsed with Gson; a reply without a data object would fail
                // when getList is called on it.
                PinDaoEntity pinDaoEntity = new Gson().fromJson(response, PinDaoEntity.class);
                // A missing list keeps the items already shown and stops further paging.
                if(pinDaoEntity.getData().getList()==null){
                    PrompUtils.showShortToast("暂无产品哦~");
                    refreshLoadComplete(isSuccess(mItems),false);
                }
                else {
                    // Page 1 replaces the list and later pages append to it, so two full pages
                    // leave 40 items.
                    if (page == 1) {
                        mItems.clear();
                    }
                    mItems.addAll(pinDaoEntity.getData().getList());
                    refreshLoadComplete(isSuccess(mItems),true);
                }
            }
        });


    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {

            // Showing the popup and storing the URL happen together; the URL is only read later,
            // when a share button is tapped.
            case R.id.tvImg:
                ShowPopWindow();
                imgUrlwx=mItems.get(position).getImageurl();
                break;
            case R.id.tvWenan:
                ViseLog.d("频道商品 复制文案 ："+mItems.get(position).getMessage());
                // A relationId of "0" means the user has not authorized Taobao, so no link
                // conversion is attempted.
                if(Preference.getStringValue("relationId").equals("0")){
                    PrompUtils.showShortToast("请先进行淘宝授权操作,浏览商城任一淘宝商品即可");
                }
                else {
                    PrompUtils.showShortToast("正在生成文案~");
                    taobaoWenan(mItems.get(position).getSkuName(), mItems.get(position).getLink(), mItems.get(position).getWlPrice(), mItems.get(position).getPrice());
                }
                break;
        }
    }
    /**
     * Posts the sku id with type "0" to codeDetail and copies share text built from the reply.
     * Code 200 copies text, 301 asks the user to log in, and any other code is shown together with
     * its message.
     */
    private void jingdongwenan(long skuid, final String name){
        OkHttpUtils.post().url("https://shop.example/f/newMobile/codeDetail")
                .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                .addParams("skuId", String.valueOf(skuid))
                .addParams("type", "0")
                .build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                ViseLog.d("京东详情 "+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                ViseLog.d("京东详情 "+response);
                DetailEntity detailEntity = new Gson().fromJson(response, DetailEntity.class);
                if (detailEntity.getCode().equals("200")) {
                    // No server text gives the sku name plus the JD link. Text that already
                    // contains "http" is copied as it is. Any other text gets "\n链接：" and the JD
                    // link appended.
                    if(detailEntity.getData().getText()==null||detailEntity.getData().getText().equals("")){
                        Util.Clipboard(detailEntity.getData().getProList().getSkuName() +"\n"+ detailEntity.getData().getJdLink());
                        PrompUtils.showShortToast("已复制文案,快去分享吧~");
                    }
                    else if(detailEntity.getData().getText().contains("http")){
                        Util.Clipboard(detailEntity.getData().getText());
                        PrompUtils.showShortToast("已复制文案,快去分享吧~");
                    }
                    else{
                        Util.Clipboard(detailEntity.getData().getText()+"\n链接："+detailEntity.getData().getJdLink());
                        PrompUtils.showShortToast("已复制文案,快去分享吧~");
                    }

                } else if(detailEntity.getCode().equals("301")) {
                    PrompUtils.showShortToast("请先登录哦~");
                }
                else{
                    PrompUtils.showShortToast("商品详情"+detailEntity.getCode()+":" + detailEntity.getMsg());
                }
            }
        });
    }
    //淘宝文案
    private void taobaoWenan(final String name,final String url,final double wlPrice,final double price){
        final Map<String, String> map = new HashMap<>();
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("content",url);
        map.put("relationId",Preference.getStringValue("relationId"));
        OkHttpUtils.post().url("https://shop.example/f/newMobile/TbLinkChange").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ViseLog.d("淘宝文案 需要转链 参数 ："+url+" 返回"+response);

                BaseEntity baseEntity=new Gson().fromJson(response,BaseEntity.class);

                if(baseEntity.getCode().equals("200")) {
                    ZhuanLianTBEntity tbEntity = new Gson().fromJson(response, ZhuanLianTBEntity.class);
                    // Clipboard layout: name, a dashed line, "淘宝价：" with wlPrice, "内购价：" with
                    // price, a dashed line, then the tpwd. For example, 19.9 and 9.9 give lines
                    // "淘宝价：19.9" and "内购价：9.9".
                    Util.Clipboard(name+"\n----------\n"+"淘宝价："+wlPrice+"\n内购价："+price+"\n----------\n"+tbEntity.getData().getTpwd());
                    PrompUtils.showShortToast("已复制文案,快去分享吧~");
                }
                else {
                    PrompUtils.showShortToast(baseEntity.getMsg());
                }
            }
        });
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped item is serialized with fastjson and saved under "xiangQing" before the
        // detail screen opens, so the item can be read back from preferences.
        long Skuid=mItems.get(position).getSkuId();
        String Link=mItems.get(position).getLink();
        String jsonString=JSON.toJSONString(mItems.get(position));
        ViseLog.d("点击传递爆款（淘宝） ："+jsonString);
        Preference.setStringValue("xiangQing",jsonString);
        goToDetial(Skuid,Link);
    }
    /**
     * Passes the sku id and link as extras and sets class_tab_jd_tb to "taobao" to mark the item's
     * source.
     */
    private void goToDetial(long skuId,String link){
        Intent intent= new Intent(getActivity(),DetailActivity.class);
        intent.putExtra("skuID",skuId);
        intent.putExtra("Link",link);
        intent.putExtra("class_tab_jd_tb","taobao");
        startActivity(intent);
    }
    private void InitView() {
        share_person = mView.findViewById(R.id.btn_share_people);
        share_circle = mView.findViewById(R.id.btn_share_circle);
    }


    private void ShowPopWindow() {
        // Acts as a toggle: a second tap while the popup is open closes it instead of showing it
        // again.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.setAnimationStyle(R.style.contextMenuAnim);
            // Shown at the bottom of the window, raised 20 pixels from the bottom edge.
            mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 20);
        }
    }
    /**
     * A transparent oval background; PopupWindow needs some background drawable for outside
     * touches to dismiss it on older Android versions.
     */
    private Drawable getDrawable() {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return drawable;
    }
    private void InitPopWindow() {
        mView = getLayoutInflater().inflate(R.layout.popwindow_share, null);//获取PopupWindow视图容器
        mView.setBackgroundColor(Color.WHITE);
        mPopupWindow = new PopupWindow(mView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//创建PopupWindow实例
        // Uses the transparent background so setOutsideTouchable below can close the popup when
        // the user taps outside it.
        mPopupWindow.setBackgroundDrawable(getDrawable());
        mPopupWindow.setOutsideTouchable(true); //点击外部关闭
    }
    //微信分享图片
    private void shareWxImg(final String mode, String imageUrl ) {
        try {
            Glide
                    .with(this)
                    .load(imageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            WXImageObject imageObject = new WXImageObject(resource);
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imageObject;
                            // WeChat gets a 120×120 thumbnail as bytes alongside the full-size
                            // image object.
                            Bitmap thumb = Bitmap.createScaledBitmap(resource, 120, 120, true);
                            msg.thumbData = Util.bmpToByteArray(thumb, true);
                            req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("img");
                            req.message = msg;
                            // The scene must be set on req before sendReq, so this call comes
                            // after req is assigned.
                            choiceShareMode(mode);
                            api.sendReq(req);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildTransaction(final String type) {
        // The transaction id is the type followed by the current milliseconds, for example "img"
        // and 12345 give "img12345". A null type yields the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void choiceShareMode(String mode) {
        // Any mode other than "1", "2" or "3" falls back to the timeline scene.
        switch (mode){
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
     * Binds each product to item_home_type_recommend and registers the copy-text and share-image
     * buttons as child-click targets handled by onItemChildClick.
     */
    public static class PinDaoAdapter extends BaseQuickAdapter<PinDaoEntity.DataBean.ListBean, BaseViewHolder> {
        PinDaoAdapter(@Nullable List<PinDaoEntity.DataBean.ListBean> data) {
            super(R.layout.item_home_type_recommend, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PinDaoEntity.DataBean.ListBean item) {
            ImageView itemhome = helper.getView(R.id.iv_home);
            AFGlideUtil.loadImage(item.getImageurl(), itemhome);
            // The title is prefixed with two ideographic spaces.
            helper.setText(R.id.tv_title,  "　　"+item.getSkuName());
            helper.setText(R.id.tv_price,"淘宝价：￥"+item.getWlPrice());
            helper.setText(R.id.recomend_pingtai,"淘宝");
            helper.setText(R.id.tv_price_new,"内购价："+"￥"+item.getPrice());
            helper.setText(R.id.tv_count, "已售" + item.getSaleNum() + "件");
            // The commission is rounded to two decimals, so 3.456 is shown as "推广赚￥3.46".
            helper.setText(R.id.tv_tuiguang, String.format("推广赚￥%.2f", item.getCommissionMoney()));
            helper.setText(R.id.shengji,"  "+item.getRemarksApp()+"  ");
            // Without these registrations, taps on the two buttons would not reach
            // onItemChildClick.
            helper.addOnClickListener(R.id.tvWenan);
            helper.addOnClickListener(R.id.tvImg);//分享图片

        }
    }
}
