/*
 * Hosts the shop's pull-to-refresh WebView and implements the JsBrige callbacks that the page
 * reaches through the "IJsFunction" JavaScript object. Most callbacks post work to the main-thread
 * handler and answer the page by loading javascript: URLs that call window.setResult. Several
 * paths share state: getShare* records wx_mode, wxText and wxImg, and the share popup's buttons
 * later read them; each share method builds req before choiceShareMode sets its scene; getBytes
 * sets imgType, which adapterH5Data reads straight after. Results from other activities, such as
 * scans and WeChat authorisation, come back through Preference keys polled here.
 */
package com.tallaro.webappmall.uis.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.util.CommonUtil;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.base.App;
import com.tallaro.webappmall.js.IJsInterface;
import com.tallaro.webappmall.js.JsBrige;
import com.tallaro.webappmall.refreshweb.DavidWebView;
import com.tallaro.webappmall.refreshweb.OnRefreshWebViewListener;
import com.tallaro.webappmall.takePictue.PicTakeUtil;
import com.tallaro.webappmall.utils.DeleteFileUtil;
import com.tallaro.webappmall.utils.DonwloadSaveImg;
import com.tallaro.webappmall.utils.FloatTouchListener;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.log.ViseLog;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WebActivity extends AppCompatActivity implements JsBrige {

    private DavidWebView webView;
    FloatingActionButton floatingActionButton;
    private ProgressBar progressBar;
    Handler handler;
    private RelativeLayout mMainLayout;
    private Rect mFloatViewBoundsInScreens;
    /**
     * Created only inside the first global-layout pass of mFloatRootView, because it needs the
     * laid-out screen bounds of mMainLayout.
     */
    private FloatTouchListener mFloatTouchListener;
    private RelativeLayout mFloatBtnWrapper;
    private ImageView mImageView;   // 带光芒的图标
    /**
     * Absolute x/y of the floating button inside mFloatRootView. The same object is handed to
     * FloatTouchListener, which moves the button through it.
     */
    private AbsoluteLayout.LayoutParams mFloatBtnWindowParams;
    private AbsoluteLayout mFloatRootView;      // 浮动按钮根布局
    private int mEdgePadding;
    private CookieManager mCookieManager;

    private View mView;
    ImageButton floatingActionButton1;
    private ImageView share_person;
    private ImageView share_circle;
    private PopupWindow mPopupWindow;
    private IWXAPI api;
    int widthPixels;
    int heightPixels;
    int fabW;
    int fabH;
    MotionEvent event;
    /**
     * Time of the last refresh-triggered reload. The pull-to-refresh handler reloads only when
     * more than 30 s have passed since this value; setRefreshAble checks it against 5 s.
     */
    long webReTime = 0;
    /**
     * The most recent WeChat share request. Every share method assigns a new one before calling
     * choiceShareMode, which writes the scene onto this field.
     */
    SendMessageToWX.Req req = null;
    private int nDownloadImage = 0;
    /**
     * "text", "img" or "tuwen", set by the getShare* callbacks and read by the popup buttons. A
     * share callback must run before a button is tapped, because switching on a null String throws
     * NullPointerException.
     */
    private String wx_mode;
    private String wxText;
    private String wxImg;
    /**
     * Time of the last back press that showed the exit toast, used by onKeyDown for the two-second
     * double-press exit.
     */
    private long firstTime = 0;

    //上传图片
    private PicTakeUtil util;
    private static final String APP_CACHE_DIRNAME = "/webcache"; // web缓存目录
    /**
     * Side output of getBytes. adapterH5Data reads it right after each getBytes call on the same
     * io thread, so each file's type is used before the next file overwrites it.
     */
    public String imgType = "";
    public static final String TYPE_UNKNOWN = "unknown";
    public static final String TYPE_JPG = "jpg";
    public static final String TYPE_BMP = "bmp";
    public static final String TYPE_PNG = "png";
    public static final String TYPE_GIF = "gif";

    private String strOpenId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);


        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        Log.d("TAG", "msg");
        addFloatBtn();
        mFloatBtnWrapper.setVisibility(View.GONE);
        setTouchListener();

        // The api object is used later for share requests and for the authorisation request in
        // bindWx.
        api = WXAPIFactory.createWXAPI(WebActivity.this, "YOUR_WX_APP_ID", true);
//将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
        InitPopWindow();
        InitView();
        share_person.setOnClickListener(new View.OnClickListener() {
            // Sharing to a single chat uses mode "2". The "login" key is set to "WeiXinShare"
            // here, while bindWx sets it to "needLogin", so the stored value tells the two kinds
            // of WeChat request apart. Any mode other than "img" or "tuwen" falls back to a text
            // share.
            @Override
            public void onClick(View view) {

                Preference.setStringValue("login","WeiXinShare");
                switch (wx_mode) {
                    case "text":
                        shareWXText("2", wxText);
                        break;
                    case "img":
                        shareWxImg("2", wxImg);
                        break;
                    case "tuwen":
                        shareTuwen("2",wxText,wxImg);
                        break;
                    default:
                        shareWXText("2", wxText);
                        break;
                }

            }
        });
        share_circle.setOnClickListener(new View.OnClickListener() {
            // The same dispatch as share_person, but with mode "1", which choiceShareMode maps to
            // the timeline scene.
            @Override
            public void onClick(View view) {
                Preference.setStringValue("login","WeiXinShare");
                switch (wx_mode) {
                    case "text":
                        shareWXText("1", wxText);
                        break;
                    case "img":
                        shareWxImg("1", wxImg);
                        break;
                    case "tuwen":
                        shareTuwen("1", wxText, wxImg);
                        break;
                    default:
                        shareWXText("1", wxText);
                        break;
                }
            }
        });


        //悬浮按钮
        floatingActionButton1 = (ImageButton) findViewById(R.id.floatingActionButton1);

        floatingActionButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);

        floatingActionButton.hide();
        floatingActionButton1.setVisibility(View.INVISIBLE);
        floatingActionButton1.layout(floatingActionButton.getLeft() + 100, floatingActionButton.getTop() + 100, floatingActionButton.getRight() + 100, floatingActionButton.getBottom() + 100);
        // webView is assigned further down, but this listener only reads it when clicked. The walk
        // runs from the newest history entry to the oldest and stops at the first URL longer than
        // 30 characters whose first 29 characters contain "webmall". The step count is measured
        // from the last entry. Example: size 5 and a match at index 2 give j = -(5 - 1 - 2) = -2.
        // If nothing matches, the button is hidden and no navigation happens.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingActionButton.hide();

                WebBackForwardList mWebBackForwardList = webView.getWebView().copyBackForwardList();
                int j=0;//回退几步

                for (int i = mWebBackForwardList.getSize() - 1; i >= 0; i--) {
                    if (mWebBackForwardList.getItemAtIndex(i).getUrl().length() > 30) {
                        if (mWebBackForwardList.getItemAtIndex(i).getUrl().substring(0, 29).contains("webmall")) {
                            ViseLog.i("3333index7   " + i + "  回退步数：" + String.valueOf(mWebBackForwardList.getSize() - i));
                            j = -  (mWebBackForwardList.getSize() - 1 - i);
                            webView.getWebView().goBackOrForward(j);
                            break;
                        }
                    }

                }
            }
        });

        webView = (DavidWebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progress_Bar);

        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        webView.setBackgroundResource(R.drawable.logo);
        handler = new Handler();

        webView.setOnRefreshWebViewListener(new OnRefreshWebViewListener() {
            @Override
            public void onRefresh() {
                // Reloads at most once per 30 s. When the current URL contains "cuowu" (the
                // bundled error page loaded by onReceivedError), the home page is loaded instead,
                // because reloading the error page would only show it again.
                if (System.currentTimeMillis() - webReTime > 30 * 1000L) {
                    try {
                        if(webView.getWebView().getUrl().contains("cuowu")){
                            webView.getWebView().loadUrl("https://shop.webmall.example/f/front/homePage/index");
                        }else {
                            webView.getWebView().reload();
                        }

                        webReTime = System.currentTimeMillis();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                // Runs even when the throttle skipped the reload, so the refresh indicator always
                // stops after about one second.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        webView.setRefreshSuccess();
                    }
                }
                        .sendEmptyMessageDelayed(0, 1000);
            }
        });


        webView.getWebView().getSettings().setJavaScriptEnabled(true);

        // Remote debugging of web contents is switched on only for debuggable builds on API 19 or
        // higher.
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            webView.getWebView().setWebContentsDebuggingEnabled(true);
        }
        mCookieManager = CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);   //允许缓存，设置cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies need an explicit opt-in per WebView from Lollipop on.
            mCookieManager.setAcceptThirdPartyCookies(webView.getWebView(), true);
        }

        // Every load goes to the network, even though DOM storage, the database and the app cache
        // below are still enabled.
        webView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //适配5.0不允许http和https混合问题
        WebSettings webSettings = webView.getWebView().getSettings();
        webSettings.setDomStorageEnabled(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCachePath(getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The page sees this as window.IJsFunction. Its methods are built around this activity,
        // which is how the JsBrige callbacks in this class are reached.
        webView.getWebView().addJavascriptInterface(new IJsInterface(WebActivity.this), "IJsFunction");
        webView.getWebView().loadUrl("https://shop.webmall.example/f/front/homePage/index");
        //网页内跳转
        webView.getWebView().setWebViewClient(new WebViewClient() {
            // Only http and https URLs, checked case-insensitively, load in the WebView. Returning
            // true for any other scheme, such as tel:, simply drops the navigation without opening
            // another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                ViseLog.e("加载失败：" + errorCode + ":" + description + "：" + failingUrl);
                webView.getWebView().loadUrl("file:///android_asset/jingxiaotucuowu.html");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ViseLog.e("WebView:onPageFinished" + view.getUrl() + "\\n   URL:" + url);
                // 本站页面隐藏返回浮标，外部页面显示
                if (view.getUrl().length() > 30){
                    String substring = view.getUrl().substring(0, 29);
                    if (substring.contains("webmall")) {
                        mFloatBtnWrapper.setVisibility(View.GONE);
                        webView.setRefreshEnable(true);
                    } else {
                        if (substring.contains("android_asset")) {
                            mFloatBtnWrapper.setVisibility(View.GONE);
                            mFloatRootView.setVisibility(View.GONE);
                            webView.setRefreshEnable(true);
                        } else {
                            mFloatBtnWrapper.setVisibility(View.VISIBLE);
                            webView.setRefreshEnable(false);
                        }
                    }
                }else{
                    mFloatBtnWrapper.setVisibility(View.VISIBLE);
                    webView.setRefreshEnable(false);
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            // 证书校验失败时取消加载
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }
        });
        webView.getWebView().setWebChromeClient(new WebChromeClient() {
            // The bar is hidden at 100 and otherwise shown with the current percentage.
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(WebActivity.this);
                b.setTitle("Confirm");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                b.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                b.create().show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setTitle("对话框")
                        .setMessage(message);

                final EditText et = new EditText(view.getContext());
                et.setSingleLine();
                et.setText(defaultValue);

                b.setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm(et.getText()
                                        .toString());
                            }
                        })
                        .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
                        return true;
                    }
                });
                b.create().show();
                return true;
            }
        });

    }

    /**
     * 获取屏幕宽高(px)
     */
    private void getWindowSize() {
        // Fills widthPixels and heightPixels, which addFloatBtn uses to place the button from the
        // right edge.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
    }

    private void addFloatBtn() {
        // Positions the button at x = screen width − 80 dp and y = 70 dp, rounding with +0.5.
        // Example: density 3 and width 1080 give x = 1080 − 240 = 840 and y = 210. The wrapper
        // sits in its own AbsoluteLayout so that FloatTouchListener can move it by changing these
        // params.
        float dm = getResources().getDisplayMetrics().density;

        getWindowSize();

        mFloatBtnWrapper = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.float_btn, null, false);
        mImageView = (ImageView) mFloatBtnWrapper.findViewById(R.id.iv_shine);


        // 设置位置
        mFloatBtnWindowParams = new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                widthPixels - (int) (80 * dm + 0.5),
                (int) (70 * dm + 0.5));

        mFloatRootView = new AbsoluteLayout(this);
        mMainLayout.addView(mFloatRootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFloatRootView.addView(mFloatBtnWrapper, mFloatBtnWindowParams);

    }


    /**
     * 设置悬浮按钮的触摸和点击事件
     */
    private void setTouchListener() {
        // 10 dp, rounded. Example: density 2.75 gives 28 px.
        mEdgePadding = (int) (getResources().getDisplayMetrics().density * 10 + 0.5);

        mFloatRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes this setup run only once, after the
                        // first layout pass, when sizes and screen positions are known.
                        mFloatRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        mFloatViewBoundsInScreens = new Rect();
                        int[] location = {0, 0};
                        int floatViewTop = Math.max(location[1], mFloatBtnWrapper.getTop());

                        // location is overwritten with mMainLayout's screen position, so the drag
                        // bounds are the main layout's rectangle in screen coordinates, and
                        // location[1] is passed as the top offset.
                        mMainLayout.getLocationOnScreen(location);
                        mFloatViewBoundsInScreens.set(location[0], location[1],
                                location[0] + mMainLayout.getWidth(), mMainLayout.getHeight() + location[1]);

                        mFloatTouchListener = new FloatTouchListener(
                                WebActivity.this, mFloatViewBoundsInScreens, mFloatBtnWrapper,
                                mFloatBtnWindowParams, location[1], mEdgePadding);

                        mFloatTouchListener.setFloatButtonCallback(new FloatTouchListener.FloatButtonCallback() {
                            @Override
                            public void onPositionChanged(int x, int y, int edge, float ratio) {
                            }

                            @Override
                            public void onTouch() {
                            }
                        });
                        // Touch is handled on the root layout. The click listener below fires on a
                        // tap that FloatTouchListener does not treat as a drag.
                        mFloatRootView.setOnTouchListener(mFloatTouchListener);

                        //悬浮按钮被点击
                        mFloatRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Uses the same back-navigation rule as the floatingActionButton
                                // handler: jump back to the newest history entry whose first 29
                                // characters contain "webmall", counted from the last entry.
                                mFloatBtnWrapper.setVisibility(View.GONE);

                                WebBackForwardList mWebBackForwardList = webView.getWebView().copyBackForwardList();
                                ViseLog.e("3333index6" + mWebBackForwardList.getSize());
                                int j=0;//回退几步

                                for (int i = mWebBackForwardList.getSize() - 1; i >= 0; i--) {
                                    if (mWebBackForwardList.getItemAtIndex(i).getUrl().length() > 30){
                                        if (mWebBackForwardList.getItemAtIndex(i).getUrl().substring(0, 29).contains("webmall")) {
                                            ViseLog.e("3333index7" + mWebBackForwardList.getItemAtIndex(i).getUrl());
                                            ViseLog.e("3333index7" + mWebBackForwardList.getItemAtIndex(i).getTitle());
                                            ViseLog.e("3333index7   " + i + "  回退步数：" + String.valueOf(mWebBackForwardList.getSize() - i));
                                            j = -  (mWebBackForwardList.getSize() - 1 - i);
                                            ViseLog.e("3333index7   j:" + j);
                                            webView.getWebView().goBackOrForward(j);
                                            break;
                                        }
                                    }

                                }

                            }
                        });
                    }
                });
    }

    private void setRefreshAble() {
        // Turns refresh back on only when more than 5 s have passed since the last
        // refresh-triggered reload.
        if (System.currentTimeMillis() - webReTime > 5 * 1000L) {
            webView.setRefreshEnable(true);
        }
    }

    @Override
    public void getUpdataApk(final String apkUrl, final String android_v) {
        // The dialog is posted to the main-thread handler, so it is built on the UI thread
        // whichever thread the bridge call arrives on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                builder.setTitle("检测到有新版本");
                builder.setMessage("是否更新？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Registering subscribes this activity to Aria events, which reach
                        // taskComplete and running through the download listener proxy.
                        Aria.download(WebActivity.this).register();
                        DownloadEntity downloadEntity = Aria.download(this).getFirstDownloadEntity(apkUrl);
                        if (downloadEntity != null) {
                            int current = (int) ((downloadEntity.getCurrentProgress() * 100) / downloadEntity.getFileSize());
                            ViseLog.i("jinxu----------------->" + current);
                            int state = downloadEntity.getState();
                        }
                        // Only the last path segment of android_v is used in the file name.
                        // Example: "1.2.0" gives <external storage>/jxtshop_1.2.0.apk.
                        String path = Environment.getExternalStorageDirectory().getPath() + "/jxtshop_" + new File(android_v).getName() + ".apk";
                        ViseLog.i("aria地址：" + path);
                        Aria.download(WebActivity.this)
                                .load(apkUrl)     //读取下载地址
                                .setFilePath(path) //设置文件保存的完整路径
                                .create();   //启动下载
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Tells the page the update was declined. The call is guarded by
                                // the existence of window.setResult, not window.setUpdate.
                                webView.getWebView().loadUrl("javascript:if(window.setResult){window.setUpdate()}");
                            }
                        });
                    }
                });
                builder.show();
            }
        });

    }

    //下载完成之后的处理,注解方式注册

    @Download.onTaskComplete
    void taskComplete(final DownloadTask task) {

        String path = task.getFilePath();
        // 下载完成后调起安装
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(
                    getApplicationContext(),
                    getPackageName() + ".fileprovider",
                    new File(path));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        } else {

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + path.toString()), "application/vnd.android.package-archive");
        }

        startActivity(intent);

    }

    @Download.onTaskRunning
    protected void running(DownloadTask task) {

        ViseLog.i("下载进度--------->" + task.getPercent());
    }

    @Override
    public void getVersion() {
        // The version name is read on the calling thread and only the JavaScript call is posted to
        // the UI thread.
        final String android_v = Util.getVersionName(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.getWebView().loadUrl("javascript:if(window.setResult){window.setAndroidVersion('" + android_v + "')}");
            }
        });
    }

    @Override
    public void setResult(final String str) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ViseLog.e("Result:" + str);
                webView.getWebView().loadUrl("javascript:if(window.setResult){window.setResult('" + str + "')}");
            }
        });
    }


    @Override
    public void getLogin() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WebActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void getLogin(String Session, String url) {

    }

    @Override
    public void getQR(final String s) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WebActivity.this, ZXingActivity.class);
                intent.putExtra("package", s);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getQR() {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(WebActivity.this, ZXingActivity.class);
                    startActivity(intent);
                }
            });
            ViseLog.e("scan");
            //判断是否从ZX扫描回调
            for (int i = 0; Preference.getStringValue("").equals("") || Preference.getStringValue("") == null; i++) {
                ViseLog.e("end scan" + i);
                Thread.sleep(500L);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ViseLog.e("end end scan");
                    if (Preference.getStringValue("").equals("null")) {
                        ViseLog.e("没有扫描");
                    } else {
                        webView.getWebView().loadUrl("javascript:if(window.setResult){window.setResult('" + escapeJs(Preference.getStringValue("")) + "');}");
                    }
                    Preference.setStringValue("", "");
                }
            });

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 转义后再拼入js单引号字符串
    private static String escapeJs(String value) {
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again. Example: it's becomes it\'s. A null input returns null, which
        // string concatenation turns into "null".
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void getJumpAppPackage(final String AppPackage, final String AppUrl, String useraction) {
        // An empty package name only shows a toast. An installed app is launched, otherwise AppUrl
        // is loaded in the WebView, and an empty AppUrl shows a toast. useraction is not used.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AppPackage.equals("")) {
                    PrompUtils.showShortToast("未传包名");
                } else {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(AppPackage);
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        if (AppUrl.equals("")) {
                            PrompUtils.showShortToast("包名路径为空");
                        } else {
                            webView.getWebView().loadUrl(AppUrl);
                        }
                    }
                }
            }
        });
    }

    public void openJD(){
        // Builds a deep link whose params value is percent-encoded JSON (%7B and %7D are braces,
        // %22 is a double quote) assembled from the fixed fields below. The decoded linkUrl is
        // only logged. The link is started only when checkPackage finds the target app.
        String linkUrl = "/pages/union/proxy/proxy.html?customerinfo=Jxt&spreadUrl=https://u.jd.com/KFA45F";
        String hd_activityId = "5";
        String hd_sourceValue =  "1";
        String hd_des =  "couponCenter";
        String hd_category =  "jump";
        String hd_type =  "0";
        String hd_title =  "tttt";
        String hd_content = "hhhh";
        String customerinfo = "JXT";
        String spreadUrl = "https://u.jd.com/KFA45F";
        String encode = null;
        try {
            encode = URLDecoder.decode(linkUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ViseLog.e( "转码失败： ", e.getMessage());
        }
        ViseLog.e( "转码： ", encode);

        if (checkPackage("com.jingdong.app.mall")) {
            Intent intentR = new Intent();
            intentR.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse("openApp.jdMobile://" + "virtual?params=%7B%22sourceValue%22:%22"
                    + hd_sourceValue + "%22,%22des%22:%22"
                    + hd_des + "%22,%22spreadUrl%22:%22"
                    + spreadUrl + "%22,%22category%22:%22"
                    + hd_category + "%22,%22activityId%22:%22"
                    + hd_activityId + "%22,%22content%22:%22"
                    + hd_content + "%22,%22type%22:%22"
                    + hd_type + "%22,%22title%22:%22"
                    + hd_title + "%22,%22customerinfo%22:%22"
                    +customerinfo + "%22%7D");

            intentR.setData(uri);
            startActivity(intentR);
        }

    }

    /**
     * 检查是否存在该app。存在返回true，不存在则去应用商店下载
     *
     * @param packageName 包名
     * @return boolean 检测结果
     */
    public boolean checkPackage(String packageName) {
        // Has a side effect: when the package is missing, it opens the store page for that package
        // before returning false. A null or empty name returns false and opens nothing.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            return false;
        }
    }

    @Override
    public void getJumpAppPackage(final String AppPackage, final String appUrl) {
        // Any non-empty package name leads to openJD; the given name and appUrl play no further
        // part.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AppPackage.equals("")) {
                    PrompUtils.showShortToast("未传包名");
                } else {
                    //调用京东联盟接口
                    openJD();
                }
            }
        });
    }

    @Override
    public void getJumpAppWebUrl(final String AppWebUrl) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AppWebUrl.equals("")) {
                    PrompUtils.showShortToast("包名路径为空");
                } else {
                        webView.getWebView().loadUrl(AppWebUrl);

                }

            }
        });
    }

    @Override
    public void getJumpAppWebUrl(String AppWebUrl, String appUrl) {

    }

    @Override
    public void getSet(String flag) {
        // Unknown flags are ignored. For "BindWx", the calling thread sleeps 2 s after bindWx has
        // already returned.
        switch (flag) {
            //清理缓存
            case "clearRom":
                clearRom();
                break;
            //退出登录
            case "outLogin":
                outLogin();
                break;
            //绑定微信
            case "BindWx":
                bindWx();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    private void bindWx() {
        // Sends a WeChat authorisation request and blocks the calling thread, polling once per
        // second until an openId is stored or "login" no longer equals "needLogin". An openId left
        // over from an earlier run ends the wait at once. With an openId, the stored unionId,
        // openId, nickname and avatar URL go to the page as a JSON string; without one, the page
        // receives ''.
        String strJson = "";
        Preference.setStringValue("login", "needLogin");
        //构造一个req
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        //向微信发送请求
        api.sendReq(req);
        ViseLog.e("bindwx:" + Util.isMainThread());

        strOpenId = Preference.getStringValue("openId");
        ViseLog.e(strOpenId);

        // 轮询等待授权回调写入openId, or for a refused auth (WXEntryActivity then clears "login")
        while (true){
            if(!(Preference.getStringValue("openId")==null||Preference.getStringValue("openId").equals("")) || !Preference.getStringValue("login").equals("needLogin")){
                break;
            }
            try {
            //每秒获取一次
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        }

        if (!(Preference.getStringValue("openId") == null || Preference.getStringValue("openId").equals(""))) {
            strJson = "{" + "\"unionId\":" + "\"" + Preference.getStringValue("unionId") + "\"" + "," + "\"openId\":" + "\"" + Preference.getStringValue("openId") + "\""
                    + "," + "\"wxName\":" + "\"" + Preference.getStringValue("nickName") + "\"" + "," + "\"headUrl\":" + "\"" + Preference.getStringValue("headUrl") + "\"" + "}";
        }
        ViseLog.e(strJson);
        final String json = strJson;
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.getWebView().loadUrl("javascript:if(window.setResult){window.setResult('" + escapeJs(json) + "');}");
            }
        });
    }


    private void outLogin() {
        // Clears the stored session id, then all WebView cookies and web storage.
        Preference.setStringValue("session_id","");
        clearCookies(App.mContext().getApplicationContext());

    }

    /**
     * 清除cookies
     */
    public static void clearCookies(Context context){
        // Lollipop and later delete cookies asynchronously (null means no callback) and persist
        // with flush. Older versions use the synchronous removeAllCookie plus
        // CookieSyncManager.sync. deleteAllData then clears storage such as localStorage.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            cookieManager.removeAllCookies(null);
            CookieManager.getInstance().flush();

        }else
        {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

        WebStorage.getInstance().deleteAllData();
    }
    private void InitView() {

        share_person = (ImageView) mView.findViewById(R.id.btn_share_people);
        share_circle = (ImageView) mView.findViewById(R.id.btn_share_circle);
    }

    private void ShowPopWindow() {
        // Toggles the popup: a second call while it is showing dismisses it.
        if (mPopupWindow.isShowing())
            mPopupWindow.dismiss();
        else {
            mPopupWindow.setAnimationStyle(R.style.contextMenuAnim);
            mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 20);
        }
    }

    private void choiceShareMode(String shareMode) {
        // "1" selects the timeline, "2" a single chat and "3" favourites, and any other value
        // falls back to the timeline. It writes into req, so req must already be built.
        switch (shareMode) {
            //朋友圈
            case "1":
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            //微信好友
            case "2":
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            //微信收藏
            case "3":
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;

            default:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
    }

    private void InitPopWindow() {

        mView = getLayoutInflater().inflate(R.layout.popwindow_share, null);
        mView.setBackgroundColor(Color.WHITE);
        mPopupWindow = new PopupWindow(mView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(getDrawable());
        mPopupWindow.setOutsideTouchable(true);

    }

    private Drawable getDrawable() {
        ShapeDrawable dw = new ShapeDrawable(new OvalShape());
        dw.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return dw;
    }

    /*
    * 微信文字
    * */
    @Override
    public void getShareWxText(String mode, String text) {
        wx_mode = "text";
        wxText = text;
        ShowPopWindow();
    }

    @Override
    public void getShareWxText(String text) {

    }

    private void shareWXText(String mode, String text) {
//初始化一个WXTextObject对象，填写分享的文本内容
        final WXTextObject textObj = new WXTextObject();
        textObj.text = text;

//用WXTextObject对象初始化一个WXMediaMessage对象，填写分享的文本内容
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = "发送文字";

//构造一个Req
        req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); //transaction字段用于唯一标识一个请求
        req.message = msg;

        choiceShareMode(mode);

//调用api接口，发送数据到微信
        api.sendReq(req);

    }


    private String buildTransaction(final String type) {
        // Request ids are the type followed by the current time in milliseconds, for example "img"
        // plus those digits; a null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /*
    * 微信图片
    * */
    @Override
    public void getShareWxImg(String mode, String url) {
        // Records an image share for the popup; mode is ignored here as well.
        wx_mode = "img";
        wxImg = url;
        ShowPopWindow();

    }

    private void shareWxImg(String mode, String url) {
        // Runs on the thread of the popup click. The full image is wrapped for sharing, and a
        // 120×120 thumbnail is made before the original bitmap is recycled. Any failure, including
        // a null decode, is caught and nothing is sent.
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
            WXImageObject imgObj = new WXImageObject(bitmap);


            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
            bitmap.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

            req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;

            choiceShareMode(mode);

            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * 微信网页
    * */
    @Override
    public void getShareWxWebU(String mode, String urlt, String title, String iamgUrl) {
        // Unlike the other shares, this sends at once using mode, without the popup. An empty
        // image URL uses the launcher icon as the thumbnail; a failed download sends the link
        // without one.
        try {
            WXWebpageObject webpageObj = new WXWebpageObject();
            webpageObj.webpageUrl = urlt;

            WXMediaMessage msg = new WXMediaMessage(webpageObj);
            msg.title = title;
            msg.description = "网页描述";

            Bitmap bitmap = null;
            if (iamgUrl.equals("")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            } else {
                try {
                    bitmap = BitmapFactory.decodeStream(new URL(iamgUrl).openStream());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bitmap != null) {
                msg.thumbData = Util.bmpToByteArray(bitmap, true);
            }

            req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;

            choiceShareMode(mode);
            api.sendReq(req);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /*
    * 微信图文
    * */

    @Override
    public void getShareWxImg(String mode, String wxImg, String wxText) {
        // Records an image-plus-text share. The parameter order is image first, then text.
        wx_mode = "tuwen";
        this.wxText = wxText;
        this.wxImg = wxImg;
        ViseLog.i("分享图文");
        ShowPopWindow();
    }

    @Override
    public void getShareWxWebU(String mode, String url, String wxText, String wxType, String iamgUrl) {

    }

    public void shareTuwen(String mode, String text, String iamgUrl) {
        // The text is only placed on the clipboard; the message sent carries just the image with a
        // 120×120 thumbnail. An empty image URL shows a toast and sends nothing.
        if(!iamgUrl.equals("")) {
            try {
                //分享之前先给剪切板赋值
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", text));

            } catch (Throwable e) {
                e.printStackTrace();
                ViseLog.e(e);
            }

            Bitmap bitmap = null;
            if (iamgUrl.equals("")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            } else {
                try {
                    bitmap = BitmapFactory.decodeStream(new URL(iamgUrl).openStream());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            //分享图片
            WXImageObject imgObj = new WXImageObject(bitmap);


            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            if (bitmap != null) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                bitmap.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            }

            req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;

            choiceShareMode(mode);

            api.sendReq(req);
        }else{
            PrompUtils.showShortToast("图片地址为空");
        }

    }

    @Override
    public void getShareWxWeb(String string, String url, String text) {

    }

    @Override
    public void getShareWxWeb(String string, String url, String text, String wxType) {

    }

    @Override
    public void getChangeWebUrl(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The relative path is read from the Preference key "a/front/info/self". Its
                // cookie is read and written back for the full URL before loading it. An empty
                // value does nothing.
                if (!(Preference.getStringValue("a/front/info/self").equals("") ||  Preference.getStringValue("a/front/info/self")== null)) {
                    // 取出该地址的cookie并重新写入后加载
                    String CookieStr = mCookieManager.getCookie("https://shop.webmall.example/"+ Preference.getStringValue("a/front/info/self"));
                    mCookieManager.setCookie("https://shop.webmall.example/"+ Preference.getStringValue("a/front/info/self"), CookieStr);
                    webView.getWebView().loadUrl("https://shop.webmall.example/"+  Preference.getStringValue("a/front/info/self"));
                }
            }
        });
    }


    @Override
    public void getDownloadPic(final String imgUrl) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread via the handler; the work is done by DonwloadSaveImg.
                DonwloadSaveImg.donwloadImg(WebActivity.this, imgUrl);
            }
        });
    }

    private void takePicture(final String imgIndex){
        // The picker result list goes to adapterH5Data together with the page's imgIndex, so the
        // page knows which slot each image fills.
        util = new PicTakeUtil(WebActivity.this);
        util.takePicture(new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                for (String item : photoList) {
                    Log.i("picker", "item:" + item);
                }

                adapterH5Data(photoList,imgIndex);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });

    }

    // 适配h5数据,转换成Base64
    private void adapterH5Data(final List<String> imgPaths,final String imgIndex) {
        // Each file is read and typed on an io thread. A JPG or PNG emits a base64 data URI; any
        // other type emits "". On the main thread, a non-empty value is passed to window.setResult
        // with imgIndex, and an empty one shows a format toast.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                int i=0;
                for(i=0; i<imgPaths.size(); i++) {
                    // 遍历图片路径集合
                    String item = imgPaths.get(i);
                    Log.i("picker", "item:" + item);
                    //            前面代表base64编码的文件格式，后面是具体base64编码后的数据
                    String data = Base64.encodeToString(getBytes(item), Base64.NO_WRAP);
                    if (imgType.equals(TYPE_JPG) ){
                        subscriber.onNext( "data:image/png;base64," + data);
                    }else if (imgType.equals(TYPE_PNG) ){
                        subscriber.onNext( "data:image/png;base64," + data);
                    }else {
                        subscriber.onNext( "");
                    }
                }
            }
        }).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String data) {

                ViseLog.e("base64:" + data);
                if (!data.equals("")){
                    String param = "javascript:if(window.setResult){window.setResult('" + data + "','" +  imgIndex     + "')}";
                    webView.getWebView().loadUrl(param);
                }else{
                    PrompUtils.showShortToast("请上传png或者jpg格式图片");
                }




            }
        });
    }


    // 读取文件字节，并根据文件头判断图片类型
    private byte[] getBytes(String path) {
        // Reads the whole file into memory in 1000-byte chunks, then reopens it and reads the
        // first 4 bytes to set imgType. Example: header 89 50 4E 47 gives "89504E47", which is
        // PNG. A failed open or read returns null; if only the header read fails, imgType keeps
        // its previous value.
        File file = null;
        try {
            file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(
                    1000);

            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1)
                //            取出byte,数组b，从0这个位置开始，读取n个元素，输出具体数据
                bos.write(b, 0, n);


            try {
            /*
            * 图片格式：
            * jpg: FF D8 FF
	        * png: 89 50 4E
	        * gif: 47 49 46
	        * bmp：42 4D
            * */
                File file1 = new File(path);
                FileInputStream fileInputStream = new FileInputStream(file1);
                byte [] by = new byte[4];
                fileInputStream.read(by,0,by.length);

                String header  ;
                header  = CommonUtil.bytesToHexString(by).toUpperCase() ;
                if(header.contains("FFD8FF")){
                    imgType = TYPE_JPG;
                }else if(header.contains("89504E47")){
                    imgType = TYPE_PNG;
                }else if (header.contains("47494638")) {
                    imgType = TYPE_GIF;
                } else  if (header.contains("424D")) {
                    imgType = TYPE_BMP;
                } else {
                    imgType = TYPE_UNKNOWN;
                }
                fileInputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }


            fis.close();
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void runWebView(final String url) {

        // Loads url on the UI thread whichever thread calls it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                webView.getWebView().loadUrl(url);
            }
        });
    }


    @Override
    public void setTextViewValue(final String str) {
    }
    @Override
    public void getToast(String toast) {
      PrompUtils.showShortToast(toast);
    }

    @Override
    public void getAdviceImg(final String imgindex) {
        // Starts the picker on the UI thread. imgindex is passed through unchanged so the result
        // returns to the same slot.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ViseLog.e("imgindex:"+imgindex);
                takePicture(imgindex);


                }
        });
    }

    //保存图片
    public void saveImage(Bitmap cropped, String imgPath) {
        // Writes the bitmap as JPEG at quality 100. Errors are only logged, so a partly written
        // file may remain.
        try {
            //创建文件
            File file = new File(imgPath);

            //写入文件
            FileOutputStream fileOutputStream = new FileOutputStream(file);

            //压缩图片文件
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            fileOutputStream.flush();
            fileOutputStream.close();
        }
        catch (Throwable e) {
            e.printStackTrace();
            ViseLog.e("图片保存错误："+e);
        }
    }

    private String makeFile(String path) {
        // Creates the directory chain under external storage if needed and returns the path string
        // even when mkdirs fails.
        File desFile = new File(Environment.getExternalStorageDirectory() + path);
        if (!desFile.exists()) {
            desFile.mkdirs();
        }
        return Environment.getExternalStorageDirectory() + path;
    }

    /**
     * 下载网络图片到本地指定位置
     */
    private boolean downloadPicture(String httpUrl, String fileName) {
        // The response is buffered fully before writing. The output file is opened before any data
        // arrives, so an empty file is left when the read loop never runs. It returns true only
        // after the buffered bytes are written.
        DataInputStream dataInputStream = null;
        FileOutputStream fileOutputStream = null;
        ByteArrayOutputStream output = null;
        Boolean flag = false;

        try {
            URL url = new URL(httpUrl);
            dataInputStream = new DataInputStream(url.openStream());

            //创建文件
            File file = new File(fileName);
            fileOutputStream = new FileOutputStream(file);
            output = new ByteArrayOutputStream();

            //写入文件
            byte[] buffer = new byte[1024];
            int length;
            int nCount = 0;
            while ((length = dataInputStream.read(buffer)) > 0) {
                output.write(buffer, 0, length);
                nCount++;
            }

            if (nCount == 0) {
                ViseLog.e("图片不存在"+httpUrl);

            } else {
                fileOutputStream.write(output.toByteArray());
                flag = true;
            }

            dataInputStream.close();
            fileOutputStream.close();
            output.close();
        }
        catch (Throwable e) {
            e.printStackTrace();
            ViseLog.e("图片下载错误："+e);
        }
        return flag;
    }


    //清理缓存
    private void clearRom() {
        // Clears the WebView's cache, history and form data, then deletes the app-cache directory
        // set in onCreate if it exists.
        PrompUtils.showShortToast("执行清理缓存的方法");
        try{
            webView.getWebView().clearCache(true);
            webView.getWebView().clearHistory();
            webView.getWebView().clearFormData();
        }catch (Exception e){
            e.printStackTrace();
        }
            File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME);
        ViseLog.e("appCacheDir path=" + appCacheDir.getAbsolutePath());
        if (appCacheDir.exists()) {
            try {
                // 删除所有文件
                DeleteFileUtil.deleteDirectory(getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME,0);
            } catch (InterruptedException e) {
                e.printStackTrace();
                ViseLog.e("清除缓存失败："+e);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates within WebView history first. At the root, two presses within 2000 ms
        // exit: example, a second press at +1500 ms exits, while one at +2500 ms shows the toast
        // again. System.exit(0) ends the whole process, not just this activity.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (webView.getWebView().canGoBack()) {
            webView.getWebView().goBack();
            return true;
        }
        if (System.currentTimeMillis() - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }

        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.getWebView().removeAllViews();
        webView.getWebView().destroy();
        // Drops pending handler posts so that queued JavaScript callbacks do not run against the
        // destroyed WebView.
        handler.removeCallbacksAndMessages(null);

    }

}
