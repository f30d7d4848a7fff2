/*
 * Shows the signed-in user's "mine" page: a list of menu entries built from a MineEntity, plus two
 * overlays, one offering a follow image to save and one showing a customer-service WeChat ID to
 * copy. onCreateView binds the views with ButterKnife, wires every overlay click, registers the
 * WeChat API and creates MinePresent last. initView sets up the list and starts the presenter with
 * the stored session id. The presenter then reports back through show or the error callbacks. show
 * builds MineAdapter, whose clicks return to onItemClick by position, which either opens another
 * screen or changes the overlays.
 */
package com.tallaro.webappmall.uis.fregment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.base.App;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.MineEntity;
import com.tallaro.webappmall.entity.ZhaunskfEntity;
import com.tallaro.webappmall.uis.activity.AboutUsActivity;
import com.tallaro.webappmall.uis.activity.CollectionPtActivity;
import com.tallaro.webappmall.uis.activity.DingDanTabActivity;
import com.tallaro.webappmall.uis.activity.DrzTixianActivity;
import com.tallaro.webappmall.uis.activity.FansActivity;
import com.tallaro.webappmall.uis.activity.GongGaoActivity;
import com.tallaro.webappmall.uis.activity.InviteFansActivity;
import com.tallaro.webappmall.uis.activity.SetActivity;
import com.tallaro.webappmall.uis.activity.ShouyiActivity;
import com.tallaro.webappmall.uis.activity.ShowPicActivity;
import com.tallaro.webappmall.uis.activity.WebViewActivity;
import com.tallaro.webappmall.uis.activity.ZhuanShouKfActivity;
import com.tallaro.webappmall.uis.adpater.MineAdapter;
import com.tallaro.webappmall.uis.base.contract.MineContract;
import com.tallaro.webappmall.uis.base.present.MinePresent;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.ToastUtil;
import com.tallaro.webappmall.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as the MineContract view for MinePresent and as the click listener of MineAdapter, so both
 * the presenter and the adapter call back into this one instance.
 */
public class MaineFragment extends Fragment implements MineContract.View, MineAdapter.OnItemClickListener{
    @BindView(R.id.recycler_view)
    XRecyclerView         recyclerView;
    @BindView(R.id.guanzhupic)
    ImageView             guanzhupic;
    @BindView(R.id.guanzhukeeppic)
    TextView              guanzhukeeppic;
    @BindView(R.id.guanzhu_relative_bg)
    RelativeLayout        guanzhu_relative_bg;
    @BindView(R.id.bkqun_relative_bg)
    RelativeLayout        bkqun_relative_bg;
    @BindView(R.id.fabBtn)
    ImageView             fabBtn;
    @BindView(R.id.wxqun)
    LinearLayout          wxqun;
    @BindView(R.id.wxquanquxiao)
    ImageView             wxqunquxiao;
    @BindView(R.id.weixinbkq)
    TextView              tv_wcbkqun;
    /**
     * Set in onCreateView; context is the application context of this activity and is used for
     * toasts, saving images and the adapter.
     */
    private Activity 	  activity;
    private MinePresent   presenter;
    private MineEntity    mineEntity;
    private MineAdapter   adapter;
    private Context       context;
    /**
     * Created and registered in onCreateView; getwxLogin sends requests through it, so it must run
     * after view creation.
     */
    IWXAPI                api;
    /**
     * Customer-service WeChat ID filled by the fabBtn request; it stays null until a successful
     * response arrives.
     */
    private String        str_wxbkqun;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maine, container, false);
        ButterKnife.bind(this, view);
        activity = getActivity();
        context = activity.getApplicationContext();
        // Tapping the dim background closes the follow overlay by hiding all three of its views,
        // the same views that position 15 shows.
        guanzhu_relative_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guanzhupic.setVisibility(View.GONE);
                guanzhukeeppic.setVisibility(View.GONE);
                guanzhu_relative_bg.setVisibility(View.GONE);
            }
        });
        guanzhukeeppic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The try only covers starting the request; Glide loads asynchronously, so a
                // failed download reaches onLoadFailed and only logs, with no toast.
                try {
                    //点击后下载关注图片并保存到相册
                    Glide
                            .with(getActivity())
                            .load("https://mall.example/static/front/images/gzhewm2.png")
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    ViseLog.d("关注图片下载");
                                    // The overlay closes only after the bitmap has been saved, so
                                    // it stays open while the download is in progress.
                                    Util.saveImageToGallery(context, resource);
                                    PrompUtils.showShortToast("图片已保存");
                                    guanzhupic.setVisibility(View.GONE);
                                    guanzhukeeppic.setVisibility(View.GONE);
                                    guanzhu_relative_bg.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    ViseLog.d("关注图片下载失败：" + e.getMessage());
                                }
                            });
                } catch (Throwable throwable) {
                    PrompUtils.showLongToast("失败了再试一次吧~");
                }
            }
        });
        //微信注册
        api = WXAPIFactory.createWXAPI(App.mContext(), "YOUR_WECHAT_APP_ID", true);
        // Registration uses the same app id passed to createWXAPI; getwxLogin's auth request goes
        // through this registered instance.
        api.registerApp("YOUR_WECHAT_APP_ID");
        // A missing WeChat app only triggers a toast; setup continues and the login item can still
        // be tapped.
        if (null == api || !api.isWXAppInstalled()) {
            PrompUtils.showShortToast("用户未安装微信");
        }
        //判断是否已经点击进入微信群
        if (!Preference.getStringValue("iFWXbaoKuanQun").equals("yes")) {
            // The button is shown only until the "iFWXbaoKuanQun" flag reads "yes"; the wxqun
            // click stores that flag, so once the ID has been copied, later views keep the button
            // at its layout default.
            fabBtn.setVisibility(View.VISIBLE);
        }
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is posted with no parameters, and the overlay is made visible right
                // after it is queued, so the text view shows whatever it held before until the
                // response arrives.
                OkHttpUtils.post().url("https://mall.example/f/newMobile/zhuanshukf").params(null)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.d("专属客服 返回：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("专属客服 返回：" + response);
                        // The body is parsed twice: first as BaseEntity to check for code "200",
                        // then as ZhaunskfEntity to read the customer ID; any other code shows the
                        // server's msg.
                        BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        if (baseEntity.getCode().equals("200")) {
                            ZhaunskfEntity zhaunskfEntity = new Gson().fromJson(response, ZhaunskfEntity.class);
                            str_wxbkqun = zhaunskfEntity.getData().getCustomer();
                            tv_wcbkqun.setText(str_wxbkqun);

                        } else {
                            PrompUtils.showShortToast(baseEntity.getMsg());
                        }
                    }
                });
                bkqun_relative_bg.setVisibility(View.VISIBLE);
                wxqun.setVisibility(View.VISIBLE);
                wxqunquxiao.setVisibility(View.VISIBLE);
            }
        });
        wxqun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no ID has arrived yet, or it is empty, a fixed fallback ID is copied and also
                // written into the text view.
                if (str_wxbkqun == null || str_wxbkqun.equals("")) {
                    Util.Clipboard("support000");
                    tv_wcbkqun.setText("support000");
                } else {
                    Util.Clipboard(str_wxbkqun);
                }
                wxqun.setVisibility(View.GONE);
                wxqunquxiao.setVisibility(View.GONE);
                bkqun_relative_bg.setVisibility(View.GONE);
                fabBtn.setVisibility(View.GONE);
                // Persisting "yes" hides fabBtn for good; it also closes the dialog, unlike cancel
                // or the background, which leave the button and flag as they were.
                Preference.setStringValue("iFWXbaoKuanQun", "yes");
                PrompUtils.showShortToast("微信号已经复制到剪切板，快去添加吧~");
            }
        });
        wxqunquxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog here hides only its three views; fabBtn stays visible so the
                // user can open it again.
                bkqun_relative_bg.setVisibility(View.GONE);
                wxqunquxiao.setVisibility(View.GONE);
                wxqun.setVisibility(View.GONE);
            }
        });
        bkqun_relative_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bkqun_relative_bg.setVisibility(View.GONE);
                wxqunquxiao.setVisibility(View.GONE);
                wxqun.setVisibility(View.GONE);
            }
        });
        //MVP
        presenter = new MinePresent();
        // The presenter is assigned only after all views are bound; initView calls
        // presenter.start, so it must not run before this line.
        presenter.init(this, context);
        return view;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        switch (position) {
            case 16:
                //微信登陆的标示
                Preference.setStringValue("login", "WeixinBind");
                // Stores the "WeixinBind" marker under "login" before the WeChat auth request is
                // sent.
                getwxLogin();
                break;
            case 15:
                //显示关注图片
                guanzhupic.setVisibility(View.VISIBLE);
                guanzhukeeppic.setVisibility(View.VISIBLE);
                guanzhu_relative_bg.setVisibility(View.VISIBLE);
                break;
            case 13:
                //跳到分享朋友圈
                intent.setClass(getActivity(), ShowPicActivity.class);
                startActivity(intent);
                break;
            case 12:
                //新手教程
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("SELF_URL", "https://mall.example/f/front/homePage/newhands.html");
                intent.putExtras(bundle2);
                intent.setClass(getActivity(), WebViewActivity.class);
                startActivity(intent);
                break;
            case 11:
                //公告
                intent.setClass(getActivity(), GongGaoActivity.class);
                startActivity(intent);
                break;
            case 10:
                //专属客服
                intent.setClass(getActivity(), ZhuanShouKfActivity.class);
                startActivity(intent);
                break;
            case 9:
                //常见问题
                Bundle bundle = new Bundle();
                bundle.putSerializable("SELF_URL", "https://mall.example/f/front/homePage/changjianwt.html");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), WebViewActivity.class);
                startActivity(intent);
                break;
            case 8:
                //收藏宝贝
                intent.setClass(getActivity(), CollectionPtActivity.class);
                startActivity(intent);
                break;
            case 5:
                //提现
                intent.setClass(getActivity(), DrzTixianActivity.class);
                startActivity(intent);
                break;
            case 4:
                //邀请粉丝
                intent.setClass(getActivity(), InviteFansActivity.class);
                startActivity(intent);
                break;
            case 3:
                //我的粉丝
                intent.setClass(getActivity(), FansActivity.class);
                startActivity(intent);
                break;
            case 2:
                //我的订单
                intent.setClass(getActivity(), DingDanTabActivity.class);
                startActivity(intent);
                break;
            case 1:
                //收益
                Bundle bundle1 = new Bundle();
                // Passes the MineEntity cached by show; items exist only after show has built the
                // adapter, so it is set by the time this runs.
                bundle1.putSerializable("SHOUYI", mineEntity);
                intent.putExtras(bundle1);
                intent.setClass(getActivity(), ShouyiActivity.class);
                startActivity(intent);
                break;
            case 0:
                //设置
                intent.setClass(getActivity(), SetActivity.class);
                startActivity(intent);
                break;
            case 14:
                //关于我们
                intent.setClass(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * Requests WeChat authorization with the snsapi_userinfo scope; the request is sent through
     * api, and the result is not handled in this fragment.
     */
    private void getwxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        api.sendReq(req);
    }

    @Override
    public void show(MineEntity mineEntity) {
        this.mineEntity = mineEntity;
        Preference.setStringValue("PHONE", mineEntity.getData().getU().getPhone());
        Preference.setStringValue("REALNAME", mineEntity.getData().getU().getRealName());
        Preference.setStringValue("IDCARD", mineEntity.getData().getU().getSfz());
        Preference.setStringValue("PAGNAME", mineEntity.getData().getU().getPayName());
        Preference.setStringValue("WXZH", mineEntity.getData().getU().getWxLogin());
        Preference.setStringValue("nickName", mineEntity.getData().getU().getWxName());
        Preference.setStringValue("headUrl", mineEntity.getData().getU().getHeadUrl());
        adapter = new MineAdapter(context, activity, mineEntity );
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are both turned off, so the list is static once loaded.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void networkError() {
        ToastUtil.showShortToast(context, R.string.toast_network_error);
    }

    @Override
    public void error(String msg) {
        ToastUtil.showShortToast(context, msg);
    }

    @Override
    public void loading() {

    }

    @Override
    public void showFailed(String message) {
        ToastUtil.showShortToast(context, message);
    }

    @Override
    public void initView() {
        getResources().getInteger(R.integer.grid_span_count);
        // Lays the menu out as a single vertical column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        Map<String, String> params = new HashMap<>();
        // The presenter receives the saved session id under the "jeesite.session.id" key, so
        // loading depends on an earlier sign-in having stored "session_id".
        params.put("jeesite.session.id", Preference.getStringValue("session_id"));
        presenter.start(params);
        // If either loading callback does fire, it ends at once: refresh completes immediately and
        // load-more marks the list as having no more items.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                recyclerView.setNoMore(true);
            }
        });
    }
    public static MaineFragment newInstance() {
        // Always attaches an empty arguments bundle; the fragment reads no arguments.
        MaineFragment fragment = new MaineFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
