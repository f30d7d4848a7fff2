/*
 * Shows one product's detail screen for one of two sources, chosen by the "class_tab_jd_tb" extra
 * ("jingdong" or "taobao"), and lets the user collect the product, copy a promo text, share its
 * image to WeChat or open a buy link. onCreate binds the views, builds the share popup and
 * registers the WeChat app; when a session id is stored it starts the loader for that source. For
 * "jingdong" that is initView posting to codeDetail; for "taobao" it is initTBViewNew,
 * saveRelationId and getTBdetial, so that a relationId is stored before getItemInfo is posted. The
 * success callbacks fill the shared detailEntity, set the shoucang flag from the server's collect
 * field, and only then attach the copy-text, poster and WeChat share listeners. The loading dialog
 * is closed by a delayed message to mHandler, not by the requests, and session id, userId and
 * relationId are read from and written to Preference.
 */
package com.tallaro.webappmall.uis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.BaseJxtEntity;
import com.tallaro.webappmall.entity.DetailEntity;
import com.tallaro.webappmall.entity.ZhuanLianTBEntity;
import com.tallaro.webappmall.uis.adpater.GoodsDetailPagerAdapter;
import com.tallaro.webappmall.uis.adpater.ImageHomeDetailAdapter;
import com.tallaro.webappmall.uis.base.CirclePageIndicator;
import com.tallaro.webappmall.utils.GradientScrollView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Keeps the loaded product in detailEntity and the collect state in shoucang; network callbacks
 * write both, and click listeners read them.
 */
public class DetailActivity extends AppCompatActivity
{
    /**
     * The view fields are injected by ButterKnife.bind in onCreate from R.layout.activity_detail,
     * so they are only usable after that call.
     */
    @BindView(R.id.quan)
    TextView quan;
    @BindView(R.id.usedate)
    TextView useDate;
    @BindView(R.id.yugu)
    TextView yugu;
    @BindView(R.id.tisheng)
    TextView tisheng;
    @BindView(R.id.sellNum)
    TextView sellNum;
    @BindView(R.id.auto_view_pager)
    AutoScrollViewPager autoViewPager;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.scroll_view)
    GradientScrollView scrollView;
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_buyer)
    TextView tvBuy;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.oldPrice)
    TextView oldPrice;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.go_home)
    TextView tvGoHome;
    @BindView(R.id.tv_colllection)
    TextView tvCollect;
    @BindView(R.id.copyText)
    TextView copyText;
    @BindView(R.id.copyIng)
    TextView copyImg;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.xq_endLayoout)
    LinearLayout xq_endLayoout;
    @BindView(R.id.xq_trueendL)
    RelativeLayout xq_trueendL;
    @BindView(R.id.xiangqing_pingtai)
    TextView xiangqing_pingtai;

    /**
     * Application context, not the activity; it is handed with activity to ImageHomeDetailAdapter
     * for the image carousel.
     */
    private Context context;
    private Activity activity;
    /**
     * Reassigned whenever a loading dialog is created (onCreate, the share button, gototaobaoBuy);
     * mHandler what 1 closes whichever dialog the field holds when the delayed message arrives.
     */
    Dialog dialog;
    private DetailEntity detailEntity;
    /**
     * Built anew by each shareWxImg call; choiceShareMode writes its scene, so req must be
     * assigned before that call.
     */
    SendMessageToWX.Req req = null;
    private IWXAPI api;
    /**
     * Created by InitPopWindow from popwindow_share; mView is the popup's content and also the
     * parent passed to showAtLocation.
     */
    private PopupWindow mPopupWindow;
    /**
     * Buttons inside the popup content, looked up by InitView; their listeners are attached only
     * after a detail load succeeds.
     */
    private ImageView share_circle, share_person;

    /**
     * The collect listener compares this only with "no": "no" sends addCollect, and every other
     * value, including this initial "0", sends delCollect.
     */
    private String shoucang = "0";
    private View mView;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired on
     * the same instance.
     */
    private BroadcastReceiver wxRefreshReceiver;
    /**
     * Filled only in initTBView from the JSON stored under "xiangQing"; gototaobaoBuy and
     * mHandlertbzk dereference it, so it must be set before they run.
     */
    private DetailEntity.DataBean.ProListBean productEntuty;
    /**
     * Overwritten in onCreate by the intent extra; later branches compare it with "jingdong" and
     * "taobao", and any other value loads nothing.
     */
    String tab = "";

    /**
     * The order matters: views are bound first, the popup is built before InitView looks up its
     * buttons, and loading starts only after both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Must run right after setContentView; every @BindView field read below is still null
        // before it.
        ButterKnife.bind(this);
        activity = this;
        context = getApplicationContext();
        Intent intent = getIntent();
        tab = intent.getStringExtra("class_tab_jd_tb");
        // The same app id string is used for creation, for registration here, and again in the
        // refresh receiver.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        // Re-registers the app whenever the WeChat refresh broadcast arrives while this activity
        // is alive; onDestroy unregisters the receiver.
        registerReceiver(wxRefreshReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                api.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // The title is set before setSupportActionBar so the toolbar shows it once it becomes the
        // action bar.
        toolbar.setTitle("商品详情");
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null)
        {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        // The up arrow enabled above is routed to onBackPressed, which leaves the screen like the
        // system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        // InitPopWindow inflates mView, which InitView immediately searches; swapping these two
        // calls makes findViewById run on a null view.
        InitPopWindow();
        InitView();
        // The dialog is dismissed 1000 ms later by mHandler's what 1, whether or not the detail
        // request has finished.
        dialog = Util.createLoadingDialog(this, "加载中...");
        mHandler.sendEmptyMessageDelayed(1, 1000);
        // An empty stored session id opens LoginActivity and skips both loading and the bottom-bar
        // setup; this activity is not finished and stays beneath.
        if (Preference.getStringValue("session_id").equals("") || Preference.getStringValue("session_id") == null)
        {
            goToActivity(LoginActivity.class);
        } else
        {
            // Only the two known tab values start a load; the requests are asynchronous, so
            // initBottomClick below runs before any data arrives.
            if (tab.equals("jingdong"))
            {
                initView();
            } else if (tab.equals("taobao"))
            {
                initTBViewNew();
            }
            // The bottom-bar listeners are attached before detailEntity is set, so each of them
            // has to cope with a null detailEntity.
            initBottomClick();
        }
    }

    //淘宝商品：有relationId时直接获取详情，否则先获取relationId
    private void initTBViewNew()
    {
        // getTBdetial repeats this check, so once a relationId other than "0" is stored, both
        // branches reach the getItemInfo request.
        if (Preference.getStringValue("relationId").equals("0") || Preference.getStringValue("relationId") == null)
        {

            saveRelationId();//获取relationId For 淘宝！！！！

        } else
        {
            getTBdetial();
        }


    }

    /**
     * 淘宝重新授权
     */
    private void ALBCshouquan()
    {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback()
        {
            @Override
            public void onSuccess(int result, String message, String openId)
            {
                //调用成功，得到result以及message
                ViseLog.i("获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());
                Toast.makeText(DetailActivity.this, "淘宝登录成功 ", Toast.LENGTH_LONG).show();
                ViseLog.d("--获取淘宝用户信息", "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());
                Gson gson = new Gson();
                String session = gson.toJson(AlibcLogin.getInstance().getSession());
                ViseLog.d("--获取淘宝用户信息", "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());
                String openId1 = AlibcLogin.getInstance().getSession().openId;
                ViseLog.d("--淘宝名称图片：", AlibcLogin.getInstance().getSession().nick + AlibcLogin.getInstance().getSession().avatarUrl);
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                // Auto open type with the taobao_scheme client; if the native app cannot be
                // opened, the SDK falls back to its H5 web view.
                alibcShowParams.setOpenType(OpenType.Auto);
                alibcShowParams.setClientType("taobao_scheme");
                alibcShowParams.setBackUrl("alisdk://");
                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5); //webview
                // The OAuth request passes the pid, union and sub-pid taoke values; taobaoAlibc
                // sets only the pid.
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "unionId", "subPid");

                Map<String, String> map = new HashMap<>();
                map.put("isv_code", "appisvcode");
                // The URL ends with state=<userId>&view=wap, built from the stored userId at the
                // moment of login success.
                AlibcTrade.openByUrl(DetailActivity.this, "", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_TAOBAO_CLIENT_ID&redirect_uri=https://shop.example/f/newMobile/getSessionKey&state=" + Preference.getStringValue("userId") + "&view=wap", null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, map, new AlibcTradeCallback()
                {

                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult)
                    {
                        AlibcLogger.i("淘宝授权", "request success" + alibcTradeResult.resultType);
                        Toast.makeText(DetailActivity.this, "淘宝授权成功 ", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onFailure(int code, String msg)
                    {
                        AlibcLogger.e("淘宝授权", "code=" + code + ", msg=" + msg);
                        Toast.makeText(DetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        if (code == -1)
                        {
                            Toast.makeText(DetailActivity.this, msg, Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                // Runs right after openByUrl without waiting for its callback, so this detail
                // screen closes while the authorization page is shown.
                onBackPressed();
            }

            @Override
            public void onFailure(int code, String msg)
            {
                //调用失败，获取错误码跟提示
                Toast.makeText(DetailActivity.this, "请您进行淘宝授权后再进行操作", Toast.LENGTH_LONG).show();
                ViseLog.i("淘宝授权登录失败信息=" + msg);
            }
        });
    }


    /**
     * Attaches the home, collect, share and buy listeners; all four read state at click time, not
     * at attach time.
     */
    private void initBottomClick()
    {
        tvGoHome.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Starts MainHome without finishing this screen, which stays in the back stack.
                goToActivity(MainHome.class);
            }
        });
        tvCollect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (shoucang.equals("no"))
                {
                    // The icon is switched before the request is sent. It is switched back when
                    // the server answers with a code other than "200" or the request fails.
                    Drawable drawable = getResources().getDrawable(R.mipmap.shoucangle);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvCollect.setCompoundDrawables(null, drawable, null, null);
                    // A missing "skuID" extra defaults to 1, and that value is sent as skuId.
                    long skuID = getIntent().getLongExtra("skuID", 1);
                    Map<String, String> map = new HashMap<>();
                    map.put("jeesite.session.id", Preference.getStringValue("session_id"));
                    map.put("skuId", String.valueOf(skuID));
                    // Sends type "0" for "jingdong" and "1" for "taobao"; any other tab sends no
                    // type parameter.
                    if (tab.equals("jingdong"))
                    {
                        map.put("type", "0");
                    } else if (tab.equals("taobao"))
                    {
                        map.put("type", "1");
                    }

                    ViseLog.d("收藏的skuid ：" + skuID);
                    // Posts the session id, skuId and type as form parameters; the server's JSON
                    // code decides the final state.
                    OkHttpUtils.post().url("https://shop.example/f/newMobile/addCollect").params(map).build().execute(new StringCallback()
                    {
                        @Override
                        public void onError(Call call, Exception e, int id)
                        {
                            shoucang = "no";
                            Drawable drawable = getResources().getDrawable(R.mipmap.follow);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvCollect.setCompoundDrawables(null, drawable, null, null);
                            PrompUtils.showShortToast(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id)
                        {
                            // A code of "200" marks the item collected ("yes") and keeps the icon
                            // already shown; any other code restores "no" and the follow icon. The
                            // server message is toasted either way.
                            BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                            if (!baseEntity.getCode().equals("200"))
                            {
                                shoucang = "no";
                                Drawable drawable = getResources().getDrawable(R.mipmap.follow);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvCollect.setCompoundDrawables(null, drawable, null, null);

                            } else
                            {
                                shoucang = "yes";

                            }
                            PrompUtils.showShortToast(baseEntity.getMsg());

                        }
                    });

                } else
                {

                    // The icon changes to follow before the delete request is sent; it changes
                    // back to shoucangle if the request fails or the code is not "200".
                    Drawable drawable = getResources().getDrawable(R.mipmap.follow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvCollect.setCompoundDrawables(null, drawable, null, null);

                    long skuID = getIntent().getLongExtra("skuID", 1);
                    Map<String, String> map = new HashMap<>();
                    map.put("jeesite.session.id", Preference.getStringValue("session_id"));
                    map.put("skuId", String.valueOf(skuID));
                    if (tab.equals("jingdong"))
                    {
                        map.put("type", "0");
                    } else if (tab.equals("taobao"))
                    {
                        map.put("type", "1");
                    }
                    ViseLog.d("收藏的skuid ：" + skuID);
                    // Same parameters as addCollect, sent to delCollect; only the code "200"
                    // leaves shoucang at "no".
                    OkHttpUtils.post().url("https://shop.example/f/newMobile/delCollect").params(map).build().execute(new StringCallback()
                    {
                        @Override
                        public void onError(Call call, Exception e, int id)
                        {
                            shoucang = "yes";
                            Drawable drawable = getResources().getDrawable(R.mipmap.shoucangle);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvCollect.setCompoundDrawables(null, drawable, null, null);
                            PrompUtils.showShortToast(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id)
                        {
                            ViseLog.v("商品收藏 返回：" + response);
                            BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                            if (baseEntity.getCode().equals("200"))
                            {
                                shoucang = "no";


                            } else
                            {
                                shoucang = "yes";

                                Drawable drawable = getResources().getDrawable(R.mipmap.shoucangle);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvCollect.setCompoundDrawables(null, drawable, null, null);

                            }
                            PrompUtils.showShortToast(baseEntity.getMsg());
                        }
                    });
                }

            }
        });
        //分享按钮
        tvShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any Throwable raised while reading detailEntity, including before a load has set
                // it, ends in the "还没有准备好哦~" toast, and ShareActivity is not started.
                try
                {
                    // Replaces the dialog field with a new loading dialog that mHandler closes
                    // 1000 ms later, at the same time as ShareActivity opens.
                    dialog = Util.createLoadingDialog(DetailActivity.this, "生成中...");
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    ViseLog.v("分享页面 ：" + detailEntity.getData());
                    // These DETALSHAER_* keys are the contract with ShareActivity; mHandlertbzk
                    // fills the same keys from productEntuty.
                    Bundle bundle = new Bundle();
                    bundle.putString("DETALSHAER_SKUNAME", detailEntity.getData().getProList().getSkuName());
                    bundle.putString("DETALSHAER_PRICE", String.valueOf(detailEntity.getData().getProList().getPrice()));

                    bundle.putString("DETALSHAER_XZPRICE", String.valueOf(detailEntity.getData().getProList().getWlPrice()));
                    bundle.putString("DETALSHAER_QUAN", String.valueOf(detailEntity.getData().getProList().getDiscount()));
                    // The jingdong branch shares getImageurl and getJdLink; the taobao branch
                    // shares getImgUrl1 and the tpwd token, and each sets DETALSHAER_TAB to the
                    // platform label.
                    if (tab.equals("jingdong"))
                    {
                        if (detailEntity == null)
                        {
                            PrompUtils.showShortToast("稍等请求加载完毕~");

                        } else
                        {
                            bundle.putString("DETALSHAER_PROIMG", detailEntity.getData().getProList().getImageurl());
                            bundle.putString("DETALSHAER_LINK", detailEntity.getData().getJdLink());
                            bundle.putString("DETALSHAER_TAB", "京东");


                        }

                    } else if (tab.equals("taobao"))
                    {
                        if (detailEntity == null)
                        {
                            PrompUtils.showShortToast("稍等请求加载完毕~");
                        } else
                        {
                            bundle.putString("DETALSHAER_PROIMG", detailEntity.getData().getProList().getImgUrl1());
                            bundle.putString("DETALSHAER_LINK", detailEntity.getData().getTpwd());
                            bundle.putString("DETALSHAER_TAB", "淘宝");

                        }
                    }

                    // Starts ShareActivity with whatever the bundle holds; for any other tab value
                    // the image, link and tab keys are left out.
                    goToActivityWithPrams(ShareActivity.class, bundle);
                } catch (Throwable throwable)
                {
                    throwable.printStackTrace();
                    PrompUtils.showShortToast("还没有准备好哦~");
                }
            }
        });
        //购买按钮
        tvBuy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Returns early while neither loader has stored a detailEntity.
                if (detailEntity == null)
                {
                    PrompUtils.showShortToast("稍等请求加载完毕~");
                    return;
                }
                Bundle bundle = new Bundle();
                // The jingdong branch opens the jdLink in WebViewActivity under SELF_URL; the
                // taobao branch passes the same getJdLink field to the Baichuan SDK.
                if (tab.equals("jingdong"))
                {
                    bundle.putString("SELF_URL", detailEntity.getData().getJdLink());
                    ViseLog.d("详情页面 购买链接 京东：" + detailEntity.getData().getJdLink()+"  其他link : " + detailEntity.getData().getProList().getLink());

                    goToActivityWithPrams(WebViewActivity.class, bundle);
                } else if (tab.equals("taobao"))
                {
                    //阿里百川接入
                    taobaoAlibc(detailEntity.getData().getJdLink());

                }

            }
        });
    }

    /**
     * Converts productEntuty's link into a tpwd token through TbLinkChange, using the stored
     * relationId. On code "200" it sends a message to mHandlertbzk carrying what and the token
     * under TB_KOULING; mHandlertbzk acts only on what 1.
     */
    private void gototaobaoBuy(int what)
    {
        // This dialog is closed 2000 ms later by mHandler, independent of when the conversion
        // request returns.
        dialog = Util.createLoadingDialog(this, "加载中...");
        mHandler.sendEmptyMessageDelayed(1, 2000);
        Map<String, String> map = new HashMap<>();
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("content", productEntuty.getLink());
        map.put("relationId", Preference.getStringValue("relationId"));
        OkHttpUtils.post().url("https://shop.example/f/newMobile/TbLinkChange").
                params(map).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                PrompUtils.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id)
            {
                ViseLog.v("淘宝详情购买前先转链 参数 ：" + String.valueOf(map) + " 返回" + response);
                // First parsed as BaseEntity only to read the code; the full response is then
                // parsed again as ZhuanLianTBEntity to get the token.
                BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                if (baseEntity.getCode().equals("200"))
                {
                    ZhuanLianTBEntity entity = new Gson().fromJson(response, ZhuanLianTBEntity.class);
                    // The message goes through mHandlertbzk, which handles it on the thread whose
                    // looper the field's Handler was built with, the thread that created this
                    // activity.
                    Message message = new Message();
                    message.what = what;
                    Bundle b = new Bundle();
                    b.putString("TB_KOULING", entity.getData().getTpwd());
                    message.setData(b);
                    mHandlertbzk.sendMessage(message);

                } else
                {
                    PrompUtils.showShortToast(baseEntity.getMsg());
                }

            }
        });
    }

    /**
     * 阿里百川SDK
     *
     * @param url
     */
    private void taobaoAlibc(String url)
    {

        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Auto);
        alibcShowParams.setClientType("taobao_scheme");
        alibcShowParams.setBackUrl("alisdk://");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5); //webview
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid("YOUR_TAOKE_PID");
        HashMap<String, String> map = new HashMap<String, String>();
        AlibcTrade.openByUrl(DetailActivity.this, "trade", url, null, new WebViewClient(),
                new WebChromeClient(), alibcShowParams, alibcTaokeParams, map, new AlibcTradeCallback()
                {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult)
                    {
                        AlibcLogger.i("淘宝授权", "request success");

                    }

                    @Override
                    public void onFailure(int code, String msg)
                    {
                        AlibcLogger.e("淘宝授权", "code=" + code + ", msg=" + msg);
                        // Only failure code -1 reaches the user as a toast; every other failure is
                        // logged only.
                        if (code == -1)
                        {
                            Toast.makeText(DetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 跳转一个Activity
     */
    private void goToActivityWithPrams(Class activityClass, Bundle bundle)
    {
        // The extras are copied from bundle into the intent; this screen is not finished.
        Intent intent = new Intent(this, activityClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 跳转一个Activity
     */
    private void goToActivity(Class activityClass)
    {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * 淘宝回调
     */
    private Handler mHandlertbzk = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String  tbkouling= data.getString("TB_KOULING");
            // TB_KOULING comes from gototaobaoBuy; only what 1 is handled, and any other what
            // value is dropped after the bundle is read.
            switch (msg.what)
            {
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putString("DETALSHAER_PROIMG", productEntuty.getImageurl());
                    bundle.putString("DETALSHAER_SKUNAME", productEntuty.getSkuName());
                    bundle.putString("DETALSHAER_PRICE", String.valueOf(productEntuty.getPrice()));
                    // Here the strike-through price key is filled from getPcPrice, while the share
                    // button fills the same key from getWlPrice.
                    bundle.putString("DETALSHAER_XZPRICE", String.valueOf(productEntuty.getPcPrice()));
                    bundle.putString("DETALSHAER_QUAN", String.valueOf(productEntuty.getDiscount()));
                    // The converted token takes the place of a URL as the share link.
                    bundle.putString("DETALSHAER_LINK", tbkouling);

                    bundle.putString("DETALSHAER_TAB", "淘宝");
                    goToActivityWithPrams(ShareActivity.class, bundle);


                    break;
            }
        }
    };
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Both cases close the dialog field; only what 1 wraps the close in a try that prints
            // and swallows any Throwable.
            switch (msg.what)
            {

                case 1:
                    try
                    {
                        Util.closeDialog(dialog);
                    } catch (Throwable throwable)
                    {
                        throwable.printStackTrace();
                    }

                    break;
                case 2:
                    Util.closeDialog(dialog);
                    break;
            }
        }
    };

    /**
     * 淘宝商品获取详情
     */
    private void initTBView()
    {
        //获取relationId
        if (Preference.getStringValue("relationId").equals("0"))
        {
            // Entered only when the stored relationId is "0"; it runs the same
            // login-then-authorize flow as ALBCshouquan, but without leaving the screen
            // afterwards.
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            alibcLogin.showLogin(new AlibcLoginCallback()
            {
                @Override
                public void onSuccess(int result, String message, String openId)
                {
                    //调用成功，得到result以及message
                    ViseLog.i("获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());
                    Toast.makeText(DetailActivity.this, "淘宝登录成功 ", Toast.LENGTH_LONG).show();
                    ViseLog.d("--获取淘宝用户信息", "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());
                    Gson gson = new Gson();
                    String session = gson.toJson(AlibcLogin.getInstance().getSession());
                    ViseLog.d("--获取淘宝用户信息", "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());
                    String openId1 = AlibcLogin.getInstance().getSession().openId;
                    ViseLog.d("--淘宝名称图片：", AlibcLogin.getInstance().getSession().nick + AlibcLogin.getInstance().getSession().avatarUrl);
                    AlibcShowParams alibcShowParams = new AlibcShowParams();
                    alibcShowParams.setOpenType(OpenType.Auto);
                    alibcShowParams.setClientType("taobao_scheme");
                    alibcShowParams.setBackUrl("alisdk://");
                    alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5); //webview
                    AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "unionId", "subPid");

                    Map<String, String> map = new HashMap<>();
                    map.put("isv_code", "appisvcode");
                    // The state parameter carries the stored userId, read when login succeeds.
                    AlibcTrade.openByUrl(DetailActivity.this, "", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_TAOBAO_CLIENT_ID&redirect_uri=https://shop.example/f/newMobile/getSessionKey&state=" + Preference.getStringValue("userId") + "&view=wep", null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, map, new AlibcTradeCallback()
                    {

                        @Override
                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult)
                        {
                            AlibcLogger.i("淘宝授权", "request success" + alibcTradeResult.resultType);
                            Toast.makeText(DetailActivity.this, "淘宝授权成功 ", Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onFailure(int code, String msg)
                        {
                            AlibcLogger.e("淘宝授权", "code=" + code + ", msg=" + msg);
                            Toast.makeText(DetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                            if (code == -1)
                            {
                                Toast.makeText(DetailActivity.this, msg, Toast.LENGTH_SHORT).show();

                            }
                        }
                    });

                }

                @Override
                public void onFailure(int code, String msg)
                {
                    //调用失败，获取错误码跟提示
                    Toast.makeText(DetailActivity.this, "请您进行淘宝授权后再进行操作", Toast.LENGTH_LONG).show();
                    ViseLog.i("淘宝授权登录失败信息=" + msg);
                }
            });


        }
        // Runs whether or not the login branch above ran, and the lines below continue without
        // waiting for its response.
        saveRelationId();//获取relationId For 淘宝！！！！

        // The product comes from JSON stored under "xiangQing" rather than from a request; a
        // missing or empty value leaves productEntuty null, and the next log call then throws.
        String xiangQing = Preference.getStringValue("xiangQing");
        ViseLog.d("淘宝 详情 ：" + xiangQing);

        Gson gson = new Gson();

        productEntuty = gson.fromJson(xiangQing, DetailEntity.DataBean.ProListBean.class);
        ViseLog.d("淘宝详情的 图片 " + productEntuty.getImgList());
        xiangqing_pingtai.setText("淘宝");


        // A null image list falls back to a one-image carousel built from getImageurl; an empty,
        // non-null list is passed to the adapter as it is.
        if (productEntuty.getImgList() == null)
        {
            List<String> Imgs = new ArrayList<>();
            Imgs.add(productEntuty.getImageurl());
            autoViewPager.setAdapter(new ImageHomeDetailAdapter(context, activity, Imgs));

        } else
        {
            autoViewPager.setAdapter(new ImageHomeDetailAdapter(context, activity, productEntuty.getImgList()));

        }
        indicator.setViewPager(autoViewPager);
        // The carousel advances every 4000 ms; the border mode hands swipes past the last page to
        // the parent.
        autoViewPager.setInterval(4000);
        autoViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);

        tvName.setText(" 　　 " + productEntuty.getSkuName());
        tvPrice.setText(String.format(" ¥ %s", productEntuty.getPrice()));
        oldPrice.setText(String.format("淘宝价￥%s", productEntuty.getPcPrice()));
        // setFlags replaces the paint's flag set with strike-through, so the old price is drawn
        // crossed out.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        quan.setText(String.format("  券| %s  ", productEntuty.getDiscount()));
        // A null end date leaves the validity text empty instead of showing "有效期至null".
        if (productEntuty.getEndDateTime() == null)
        {
            useDate.setText("");

        } else
        {
            useDate.setText(String.format("有效期至%s", productEntuty.getEndDateTime()));

        }
        yugu.setText(String.format("预估收益￥%s", productEntuty.getCommissionMoney()));
        tisheng.setText("  " + productEntuty.getRemarksApp() + "  ");
        // %d needs getSaleNum to return an integral value; String.format throws for a
        // floating-point argument.
        sellNum.setText(String.format("已售%d件", productEntuty.getSaleNum()));
        // The image list goes into the description slot and an empty string into the
        // recommendation slot.
        GoodsDetailPagerAdapter adapter = new GoodsDetailPagerAdapter(getSupportFragmentManager(), new String[]{"商品描述"},
                productEntuty.getImgList(), "", tab);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        //复制文案
        copyText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PrompUtils.showShortToast("正在生成文案~");
                // Copying needs a network round trip, because taobaoWenan first converts the link
                // to a tpwd token.
                taobaoWenan(productEntuty.getSkuName(), productEntuty.getLink(), productEntuty.getPrice(), productEntuty.getPcPrice());

            }
        });
        //分享生成海报
        copyImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowPopWindow();
            }
        });

        // Mode "2" sends the image to a WeChat chat and mode "1" to the timeline, through
        // choiceShareMode.
        share_person.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CopyImgShare("2", productEntuty.getImageurl());
            }
        });

        share_circle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CopyImgShare("1", productEntuty.getImageurl());

            }
        });


    }


    /**
     * Converts link into a tpwd with the user's relationId and copies a text block to the
     * clipboard. For name "Cup", price 12.5, pcPrice 19.9 and token T the text is
     * "Cup\n----------\n淘宝价：19.9\n内购价：12.5\n----------\nT". Nothing is copied unless the code is
     * "200".
     */
    private void taobaoWenan(String skuName, String link, double price, double pcPrice)
    {
        Map<String, String> map = new HashMap<>();
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("content", link);
        map.put("relationId", Preference.getStringValue("relationId"));
        // The same TbLinkChange conversion as gototaobaoBuy, but the token is copied into the text
        // here rather than passed to a handler.
        OkHttpUtils.post().url("https://shop.example/f/newMobile/TbLinkChange").
                params(map).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                PrompUtils.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id)
            {
                ViseLog.d("淘宝文案 需要转链 参数 ：" + String.valueOf(map) + " 返回" + response);
                BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                if (baseEntity.getCode().equals("200"))
                {
                    ZhuanLianTBEntity entity = new Gson().fromJson(response, ZhuanLianTBEntity.class);

                    // The double values are joined with string concatenation, so 12.5 prints as
                    // "12.5" and 12.0 as "12.0".
                    Clipboard(skuName + "\n----------" + "\n淘宝价：" + pcPrice + "\n内购价：" + price + "\n----------\n" + entity.getData().getTpwd());
                    PrompUtils.showShortToast("已复制文案,快去分享吧~");

                } else
                {
                    PrompUtils.showShortToast(baseEntity.getMsg());
                }

            }
        });
    }

    /**
     * Loads a "jingdong" product from codeDetail and fills every detail view from the response. On
     * success it also sets the collect state and attaches the copy and share listeners; any code
     * other than "200" leaves the screen.
     */
    private void initView()
    {
        // A missing "skuID" extra defaults to 1, the same default used by the collect and Taobao
        // detail requests.
        long skuID = getIntent().getLongExtra("skuID", 1);
        ViseLog.d("京东 传过来的 id ：" + skuID);
        // Unlike getItemInfo, this request also sends the stored userId.
        OkHttpUtils.post().url("https://shop.example/f/newMobile/codeDetail")
                .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                .addParams("skuId", String.valueOf(skuID))
                .addParams("userId", Preference.getStringValue("userId"))
                .build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {

                ViseLog.d("京东详情 " + e.getMessage());
                PrompUtils.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id)
            {

                ViseLog.v("京东详情 " + response);
                detailEntity = new Gson().fromJson(response, DetailEntity.class);
                // Non-"200" responses close the screen first, then toast "请先登录哦~" for "301" or
                // "<code>:<msg>商品已过期" for any other code, for example "500:fail商品已过期".
                if (!detailEntity.getCode().equals("200"))
                {
                    onBackPressed();
                    if (detailEntity.getCode().equals("301"))
                    {
                        PrompUtils.showShortToast("请先登录哦~");

                    } else
                    {
                        PrompUtils.showShortToast(detailEntity.getCode() + ":" + detailEntity.getMsg() + "商品已过期");
                    }
                } else
                {
                    // On success the carousel uses getImgList with no fallback, unlike
                    // initTBView's single-image fallback.
                    autoViewPager.setAdapter(new ImageHomeDetailAdapter(context, activity, detailEntity.getData().getImgList()));
                    indicator.setViewPager(autoViewPager);
                    autoViewPager.setInterval(4000);
                    autoViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);

                    // Two ideographic spaces indent the product name.
                    tvName.setText("　　" + detailEntity.getData().getProList().getSkuName());
                    tvPrice.setText(String.format(" ¥ %s", detailEntity.getData().getProList().getPrice()));
                    oldPrice.setText(String.format("京东价￥%s", detailEntity.getData().getProList().getPcPrice()));
                    xiangqing_pingtai.setText("京东");
                    oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    sellNum.setText(String.format("已售%d件", detailEntity.getData().getProList().getSaleNum()));
                    quan.setText(String.format("  券| %s  ", detailEntity.getData().getProList().getDiscount()));
                    if (detailEntity.getData().getProList().getEndDateTime() == null)
                    {
                        useDate.setText("");

                    } else
                    {
                        useDate.setText(String.format("有效期至%s", detailEntity.getData().getProList().getEndDateTime()));

                    }
                    yugu.setText(String.format("预估收益￥%s", detailEntity.getData().getProList().getCommissionMoney()));
                    tisheng.setText("  " + detailEntity.getData().getProList().getRemarksApp() + "  ");
                    // One "商品描述" tab, whose adapter receives the description image list, the
                    // recommendation list and the tab value.
                    GoodsDetailPagerAdapter adapter = new GoodsDetailPagerAdapter(getSupportFragmentManager(), new String[]{"商品描述"},
                            detailEntity.getData().getProductsDescribeImageList(),
                            detailEntity.getData().getProductsRecommendList(),
                            tab);
                    viewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewPager);
                    // Only the exact value "no" counts as not collected; any other value sets
                    // shoucang to "yes" and shows the shoucangle icon.
                    if (detailEntity.getData().getCollect().equals("no"))
                    {
                        shoucang = "no";
                        Drawable drawable = getResources().getDrawable(R.mipmap.follow);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvCollect.setCompoundDrawables(null, drawable, null, null);
                    } else
                    {
                        shoucang = "yes";

                        Drawable drawable = getResources().getDrawable(R.mipmap.shoucangle);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvCollect.setCompoundDrawables(null, drawable, null, null);
                    }
                    //复制文案
                    copyText.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Null or empty text copies "name\njdLink". Text without "http", for
                            // example "Great deal", copies "Great deal\n链接：" followed by jdLink.
                            // Text containing "http" is copied as it stands.
                            if (detailEntity.getData().getText() == null || detailEntity.getData().getText().equals(""))

                            {
                                Clipboard(detailEntity.getData().getProList().getSkuName() + "\n" + detailEntity.getData().getJdLink());
                                PrompUtils.showShortToast("已复制文案,快去分享吧~");

                            } else
                            {
                                if (!detailEntity.getData().getText().contains("http"))
                                {
                                    Clipboard(detailEntity.getData().getText() + "\n链接：" + detailEntity.getData().getJdLink());
                                    PrompUtils.showShortToast("已复制文案,快去分享吧~");

                                } else
                                {
                                    Clipboard(detailEntity.getData().getText());
                                    PrompUtils.showShortToast("已复制文案,快去分享吧~");

                                }
                            }

                        }
                    });
                    //分享生成海报
                    copyImg.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ShowPopWindow();
                        }
                    });

                    // The chat and timeline buttons share the same product image, getImageurl,
                    // with modes "2" and "1".
                    share_person.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            CopyImgShare("2", detailEntity.getData().getProList().getImageurl());
                        }
                    });

                    share_circle.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            CopyImgShare("1", detailEntity.getData().getProList().getImageurl());

                        }
                    });
                }
            }
        });

    }

    //分享图片
    private void CopyImgShare(final String mode, String imgUrl)
    {
        Glide.with(this).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>()
        {
            @Override
            public void onLoadFailed(Exception e, final Drawable errorDrawable)
            {
                super.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim)
            {
                // Stores "WeiXinShare" under the "login" key before the share request goes out.
                Preference.setStringValue("login", "WeiXinShare");
                shareWxImg(mode, bitmap);

            }
        });


    }

    /**
     * Replaces the primary clip with text as plain text labelled "Label".
     */
    private void Clipboard(String text)
    {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", text);
        cmb.setPrimaryClip(mClipData);
    }


    /**
     * Must run after InitPopWindow, because the share buttons are looked up inside its inflated
     * mView.
     */
    private void InitView()
    {
        share_person = (ImageView) mView.findViewById(R.id.btn_share_people);
        share_circle = (ImageView) mView.findViewById(R.id.btn_share_circle);

    }

    /**
     * Toggles the popup: a second tap on the poster button dismisses it. Otherwise it is shown at
     * the bottom, 20 pixels up, with the contextMenuAnim style.
     */
    private void ShowPopWindow()
    {
        if (mPopupWindow.isShowing())
        {
            mPopupWindow.dismiss();
        } else
        {
            mPopupWindow.setAnimationStyle(R.style.contextMenuAnim);
            mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 20);

        }
    }

    /**
     * Transparent oval drawable used as the popup's background; a non-null background is set so
     * the outside-touch setting in InitPopWindow takes effect.
     */
    private Drawable getDrawable()
    {
        ShapeDrawable bgdDrawable = new ShapeDrawable(new OvalShape());
        bgdDrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return bgdDrawable;
    }

    private void InitPopWindow()
    {
        // Inflated without a parent, so the window's own size below (full width, content height)
        // decides the layout.
        mView = getLayoutInflater().inflate(R.layout.popwindow_share, null);
        mView.setBackgroundColor(Color.WHITE);
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(getDrawable());
        mPopupWindow.setOutsideTouchable(true);


    }


    /**
     * Wraps the full bitmap as the image and a 120 x 120 scaled copy as the thumbnail. Any
     * exception while building or sending is printed and the share is dropped silently.
     */
    private void shareWxImg(String shareType, Bitmap bitmap)
    {
        try
        {
            WXImageObject imageObject = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            msg.thumbData = Util.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, 120, 120, true), true);

            req = new SendMessageToWX.Req();
            // The transaction id is "img" plus the current millis, so a call at 1234 ms gives
            // "img1234".
            req.transaction = buildTransaction("img");
            req.message = msg;
            // Must follow the assignment to req, since choiceShareMode writes the scene into that
            // field.
            choiceShareMode(shareType);
            api.sendReq(req);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private String buildTransaction(String type)
    {
        // A null type yields only the millis string; otherwise the type is prefixed without a
        // separator.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void choiceShareMode(String model)
    {
        // "1" selects the timeline, "2" a chat session and "3" favorites; any other string falls
        // back to the timeline. Callers in this class pass only "1" or "2".
        switch (model)
        {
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
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the WeChat API handle and the receiver registered in onCreate.
        api.detach();
        unregisterReceiver(wxRefreshReceiver);
    }

    /**
     * Fetches the user's relationId with the session id and userId (sent as "id"). On code "200"
     * it stores the value and calls getTBdetial; any other code starts ALBCshouquan. A network
     * error only toasts, so no detail is loaded.
     */
    private void saveRelationId()
    {
        Map<String, String> map = new HashMap<>();
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("id", Preference.getStringValue("userId"));

        OkHttpUtils.post().url("https://shop.example/f/newMobile/getUserRelationId").
                params(map).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                ViseLog.d("获取relationId" + e.getMessage());
                PrompUtils.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id)
            {
                ViseLog.d("详情获取relationId" + response);
                BaseEntity entity = new Gson().fromJson(response, BaseEntity.class);
                if (entity.getCode().equals("200"))
                {
                    // Reparsed as BaseJxtEntity only after the code check, to read
                    // data.relationId.
                    BaseJxtEntity baseJxtEntity = new Gson().fromJson(response, BaseJxtEntity.class);
                    Preference.setStringValue("relationId", baseJxtEntity.getData().getRelationId());
                    // getTBdetial checks the stored value again, so a relationId of "0" returned
                    // here starts another saveRelationId round.
                    getTBdetial();

                } else
                {
                    //需要重新授权
                    ALBCshouquan();
                }
            }

        });
    }

    /**
     * Loads a "taobao" product from getItemInfo once a relationId other than "0" is stored, and
     * otherwise defers to saveRelationId. The response handling mirrors initView, with the labels,
     * copy text and share image taken from the Taobao fields.
     */
    public void getTBdetial()
    {
        if (Preference.getStringValue("relationId").equals("0") || Preference.getStringValue("relationId") == null)
        {
            saveRelationId();

        } else
        {
            long skuID = getIntent().getLongExtra("skuID", 1);
            ViseLog.d("京东 传过来的 id ：" + skuID);
            // Sends only the session id and skuId; the relationId checked above is not part of
            // this request.
            OkHttpUtils.post().url("https://shop.example/f/newMobile/getItemInfo")
                    .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                    .addParams("skuId", String.valueOf(skuID))
                    .build().execute(new StringCallback()
            {
                @Override
                public void onError(Call call, Exception e, int id)
                {
                    PrompUtils.showShortToast(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id)
                {

                    ViseLog.d("淘宝详情 返回数据：" + response);
                    detailEntity = new Gson().fromJson(response, DetailEntity.class);
                    // Same non-"200" handling as initView: the screen closes, then a login or
                    // expiry toast is shown.
                    if (!detailEntity.getCode().equals("200"))
                    {
                        onBackPressed();
                        if (detailEntity.getCode().equals("301"))
                        {
                            PrompUtils.showShortToast("请先登录哦~");

                        } else
                        {
                            PrompUtils.showShortToast(detailEntity.getCode() + ":" + detailEntity.getMsg() + "商品已过期");
                        }
                    } else
                    {
                        autoViewPager.setAdapter(new ImageHomeDetailAdapter(context, activity, detailEntity.getData().getImgList()));
                        indicator.setViewPager(autoViewPager);
                        autoViewPager.setInterval(4000);
                        autoViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);

                        tvName.setText("　　" + detailEntity.getData().getProList().getSkuName());
                        tvPrice.setText(String.format(" ¥ %s", detailEntity.getData().getProList().getPrice()));
                        // The strike-through label reads "淘宝价", where initView shows "京东价" for the
                        // same field.
                        oldPrice.setText(String.format("淘宝价￥%s", detailEntity.getData().getProList().getPcPrice()));
                        xiangqing_pingtai.setText("淘宝");
                        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        sellNum.setText(String.format("已售%d件", detailEntity.getData().getProList().getSaleNum()));
                        quan.setText(String.format("  券| %s  ", detailEntity.getData().getProList().getDiscount()));
                        if (detailEntity.getData().getProList().getEndDateTime() == null)
                        {
                            useDate.setText("");

                        } else
                        {
                            useDate.setText(String.format("有效期至%s", detailEntity.getData().getProList().getEndDateTime()));

                        }
                        yugu.setText(String.format("预估收益￥%s", detailEntity.getData().getProList().getCommissionMoney()));
                        ViseLog.v("详情预估收益：" + detailEntity.getData().getProList().getCommissionMoney());
                        tisheng.setText("  " + detailEntity.getData().getProList().getRemarksApp() + "  ");
                        GoodsDetailPagerAdapter adapter = new GoodsDetailPagerAdapter(getSupportFragmentManager(), new String[]{"商品描述"},
                                detailEntity.getData().getProductsDescribeImageList(),
                                detailEntity.getData().getProductsRecommendList(),
                                tab);
                        viewPager.setAdapter(adapter);
                        tabLayout.setupWithViewPager(viewPager);
                        // The same collect rule as initView: only "no" counts as not collected.
                        if (detailEntity.getData().getCollect().equals("no"))
                        {
                            shoucang = "no";
                            Drawable drawable = getResources().getDrawable(R.mipmap.follow);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvCollect.setCompoundDrawables(null, drawable, null, null);
                        } else
                        {
                            shoucang = "yes";

                            Drawable drawable = getResources().getDrawable(R.mipmap.shoucangle);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvCollect.setCompoundDrawables(null, drawable, null, null);
                        }
                        //复制文案
                        copyText.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Copies the name and the tpwd token on two lines; name "Cup" with
                                // token T gives "Cup\n链接：T". No request is made, unlike
                                // taobaoWenan.
                                Clipboard(detailEntity.getData().getProList().getSkuName() + "\n" + "链接：" + detailEntity.getData().getTpwd());
                                PrompUtils.showShortToast("已复制文案,快去分享吧~");
                            }
                        });
                        //分享生成海报
                        copyImg.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                ShowPopWindow();
                            }
                        });

                        share_person.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Both share buttons use getImgUrl1 here, the same image field the
                                // share button uses for "taobao".
                                CopyImgShare("2", detailEntity.getData().getProList().getImgUrl1());
                            }
                        });

                        share_circle.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                CopyImgShare("1", detailEntity.getData().getProList().getImgUrl1());

                            }
                        });
                    }
                }
            });
        }
    }
}
