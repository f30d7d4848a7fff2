/*
 * Shows a vertically paged feed of short product videos, one player per page, fetched page by page
 * from a mall server. The arguments from newInstance pick the starting page, the item inside it
 * and which endpoint to query. getVideoList fetches a page and hands it to initView, which builds
 * one item view per entry and, on the first page only, wires the VerticalViewPager. Page changes
 * and scroll states drive the shared chouVideoPlayer field: startVideo points it at the current
 * page's player, while drags pause it and settling releases it. Reaching the last built page
 * requests the next one, and each controller's listener turns button events into like requests,
 * clipboard text, a background download, the detail screen or mute changes.
 */
package com.tallaro.webappmall.uis.fregment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chou.android.mediaplayerlibrary.ChouVideoPlayer;
import com.chou.android.mediaplayerlibrary.VideoPlayerManager;
import com.chou.android.mediaplayerlibrary.controllers.VerticalVideoPlayerController;
import com.chou.android.mediaplayerlibrary.utils.LogUtil;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.DetailEntity;
import com.tallaro.webappmall.entity.VideoEntity;
import com.tallaro.webappmall.uis.activity.DetailActivity;
import com.tallaro.webappmall.uis.adpater.DouYinAdapter;
import com.tallaro.webappmall.utils.LocalLog;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DouYinVideoFragment extends BaseFragment {
    /**
     * Bound by ButterKnife in onCreateView, so it is usable only between bind and unbind.
     */
    @BindView(R.id.vp_douyin)
    VerticalViewPager douyinViewPage;

    /**
     * Holds only the last controller built; each item view gets its own.
     */
    private VerticalVideoPlayerController controller;
    private DouYinAdapter douYinAdapter;
    private Unbinder unbinder;
    /**
     * Points at one player at a time. startVideo sets it to the current page's player, initView's
     * loop moves it to each player it builds, and the scroll handlers and mute buttons act on
     * whatever it points at.
     */
    private ChouVideoPlayer chouVideoPlayer;

    private IWXAPI api;
    /**
     * Pager index of the selected page. Pager indexes differ from showListData indexes by the
     * start offset, videoPosition % 10.
     */
    private int mCurrentPosition;
    /**
     * One view per built item, in pager order; the adapter is given this same list.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Pager index whose player startVideo last started; the scroll handler compares it with
     * mCurrentPosition.
     */
    private int mPlayingPosition;
    private File videoFile;
    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * Every item fetched so far, including the first page's items before the start offset, which
     * get no view.
     */
    private List<VideoEntity.DataBean.ListBean> showListData = new ArrayList<>();
    private String videoPage;
    /**
     * Parsed with Integer.valueOf wherever it is used; its value mod 10 is the start offset within
     * the first page.
     */
    private String videoPosition;
    /**
     * Exactly "0" selects the per-user endpoint in getVideoList; any other value selects the other
     * one.
     */
    private String dianzan;
    /**
     * Next page number to request: set from videoPage in onCreate and raised only after a
     * non-empty response.
     */
    private int page = 1;
    private String video_url;

    /**
     * All three values travel as strings. videopage and videoPosition must parse as integers,
     * since onCreate and initView call Integer.valueOf on them.
     */
    public static DouYinVideoFragment newInstance(String videopage, String videoPosition, String videoDianzan) {

        DouYinVideoFragment fragment = new DouYinVideoFragment();
        Bundle args = new Bundle();
        args.putString("VideoPage", videopage);
        args.putString("VideoPosition", videoPosition);
        args.putString("VideoDianzan", videoDianzan);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoPage = getArguments().getString("VideoPage");
            // A non-numeric value such as "2a" throws NumberFormatException here.
            page = Integer.valueOf(videoPage);
            videoPosition = getArguments().getString("VideoPosition");
            dianzan = getArguments().getString("VideoDianzan");
        } else {
            // Without arguments the fields keep their defaults, and page stays 1.
            ViseLog.e("抖音视频参数为null");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_douyin_layout, null);
        // Binding must come before getVideoList leads to initView, which uses douyinViewPage.
        unbinder = ButterKnife.bind(this, v);
        mContext = getContext();

        // The WX API object is created and registered once per view; shareVideoToWx sends through
        // it.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        // Creates the download directory before any download can start.
        init();

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d("抖音");

        ViseLog.e("抖音视频 onActivityCreated mCurrentPosition：" + mCurrentPosition + "  " + "mPlayingPosition" + mPlayingPosition);
        // Runs after onCreateView, so the pager is bound when the first page arrives.
        getVideoList();
    }

    private void initView(VideoEntity videoEntity) {
        ViseLog.e("抖音视频 initView mCurrentPosition：" + mCurrentPosition + "  " + "mPlayingPosition：" + mPlayingPosition);
        // Pages hold ten items; start from the selected item's offset within its page. A later
        // page only adds views for its own items, after the ones already built.
        int from = douYinAdapter == null ? Integer.valueOf(videoPosition) % 10 : showListData.size();
        showListData.addAll(videoEntity.getData().getList());
        // For videoPosition "23" and a first page of 10 items, from is 3 and views are built for
        // items 3 to 9, so pager page k shows item k + 3. A second page raises the list to 20 and
        // appends items 10 to 19 as pages 7 to 16, keeping the same k + 3 rule.
        for (int i = from; i < showListData.size(); i++) {
            inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.douyin_item, null);
            chouVideoPlayer = view.findViewById(R.id.douyin_video);
            chouVideoPlayer.isOpenGesture(false);
            controller = new VerticalVideoPlayerController(mContext);

            // Play URLs come back as paths and are prefixed with the server host.
            controller.setPathUrl("http://mall-api.example" + showListData.get(i).getPlayUrl());
            controller.setData(
                    showListData.get(i).getWxName(),
                    showListData.get(i).getName(),
                    String.valueOf(showListData.get(i).getCountNum()),
                    showListData.get(i).getGiveCount(),
                    String.valueOf(showListData.get(i).getCountNum()),
                    showListData.get(i).getGiveType(),
                    showListData.get(i).getImgUrl1(),
                    "京东",
                    showListData.get(i).getSkuName(),
                    showListData.get(i).getPrice(),
                    showListData.get(i).getPcPrice()
            );
            // Per-item values are copied into locals so that each anonymous listener captures its
            // own item, which the language also requires to be effectively final.
            String videoId = showListData.get(i).getId();
            String videoUrl = showListData.get(i).getPlayUrl();
            final long proId = showListData.get(i).getSkuId();
            final String strPro = showListData.get(i).getSkuName();
            final double price = showListData.get(i).getPrice();
            final double Pcprice = showListData.get(i).getPcPrice();
            final int finalI = i;

            // The controller reports button events as the strings "0" to "5"; any other string is
            // ignored.
            controller.setLoadingListener(new VerticalVideoPlayerController.LoadingListener() {
                @Override
                public void onFinishedLoading(String str) {
                    ViseLog.e("抖音视频 自定义监听：" + str + finalI);
                    if (str.equals("0")) {
                        // "0" sends dainzanAndzhuanfa with type "1".
                        dainzanAndzhuanfa("1", videoId, videoUrl);
                    } else if (str.equals("1")) {
                        // "1" sends type "2", copies the item's purchase text to the clipboard and
                        // downloads the video, with finalI in the file name.
                        dainzanAndzhuanfa("2", videoId, videoUrl);
                        PrompUtils.showShortToast("开启后台下载....");
                        getlinkPutClipbord("jd", proId, strPro, price, Pcprice);
                        saveVideoToFile("https://mall-api.example" + videoUrl, finalI);
                    } else if (str.equals("2")) {
                        goToDetial(proId, "link不需要了");
                    } else if (str.equals("3")) {
                        // "3" closes the hosting activity.
                        getActivity().finish();
                    } else if (str.equals("4")) {
                        // "4" and "5" act on the chouVideoPlayer field, which points at the
                        // playing page's player. They store VOICE as 0 or 1.
                        chouVideoPlayer.setNoVoice();
                        Preference.setIntValue("VOICE", 0);
                    } else if (str.equals("5")) {
                        chouVideoPlayer.setVoice();
                        Preference.setIntValue("VOICE", 1);
                    }
                }
            });


            chouVideoPlayer.setController(controller);
            // Views are appended in list order starting from index from, so pager order follows
            // list order.
            views.add(view);
        }
        // Only the first call gets past this point; later pages only append views, and
        // getVideoList refreshes the adapter.
        if (douYinAdapter != null) {
            // Keep the field on the playing page's player, as startVideo left it
            chouVideoPlayer = views.get(mPlayingPosition).findViewById(R.id.douyin_video);
            return;
        }
        douYinAdapter = new DouYinAdapter(views);
        // Keeps three pages on each side of the current one attached, so nearby players are not
        // torn down on every swipe.
        douyinViewPage.setOffscreenPageLimit(3);

        douyinViewPage.setAdapter(douYinAdapter);

        douyinViewPage.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                mCurrentPosition = position;
                ViseLog.e("抖音视频 onPageSelected position:" + position + " mCurrentPosition:" + mCurrentPosition + " mPlayingPosition：" + mPlayingPosition + "  listSize:" + showListData.size());
                // The old page's player is paused here, and the new one is started once scrolling
                // goes idle.
                chouVideoPlayer.pause();

                ViseLog.e(" 抖音视频 总数：" );
                // The last view's index is size − offset − 1. With 10 items and offset 3 that is
                // 6, so selecting page 6 requests the next page.
                if (mCurrentPosition == showListData.size() - Integer.valueOf(videoPosition) % 10 - 1) {
                    Toast.makeText(mContext, "正在加载下一页...", Toast.LENGTH_SHORT).show();
                    getVideoList();
                }

                // Converts the pager index into a list index by adding the start offset.
                setLooked(showListData.get(Integer.valueOf(videoPosition) % 10 + position).getId());


            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ViseLog.e("抖音视频 onPageScrollStateChanged mCurrentPosition:" + mCurrentPosition + ",mPlayingPosition:" + mPlayingPosition + ", state:" + state);
                // A drag that snaps back to the playing page leaves playback alone.
                if (mPlayingPosition == mCurrentPosition) {
                    return;
                }
                switch (state) {
                    case VerticalViewPager.SCROLL_STATE_IDLE:
                        // Idle on a new page: switch to that page's player.
                        startVideo();
                        break;
                    case VerticalViewPager.SCROLL_STATE_DRAGGING:
                        chouVideoPlayer.pause();
                        break;
                    case VerticalViewPager.SCROLL_STATE_SETTLING:
                        // Settling toward another page frees the old player before the new one
                        // starts.
                        chouVideoPlayer.release();
                        break;
                    default:
                        break;
                }
            }
        });

        // Posting defers the first start until the pager has laid out its pages, so views.get(0)
        // is attached; mCurrentPosition is still 0 here.
        douyinViewPage.post(new Runnable() {
            @Override
            public void run() {
                startVideo();
                ViseLog.e("抖音视频  onPage开启线程 mcp:" + mCurrentPosition + " mpp:" + mPlayingPosition + "实际：" + Integer.valueOf(videoPosition) % 10);
                // The first shown item is the one at the start offset.
                setLooked(showListData.get(Integer.valueOf(videoPosition) % 10).getId());
                // If the first view is also the last, the next page is requested at once. For
                // example, offset 9 of ten items gives 10 − 9 − 1 = 0.
                if (mCurrentPosition == showListData.size() - Integer.valueOf(videoPosition) % 10 - 1) {

                    Toast.makeText(mContext, "正在加载下一页...", Toast.LENGTH_SHORT).show();
                    getVideoList();
                }
            }
        });
    }

    /**
     * Reports the video as viewed for the session user. The result is only logged.
     */
    private void setLooked(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("jeesite.session.id", Preference.getStringValue("session_id"));
        params.put("videoId", id);

        OkHttpUtils
                .post()
                .url("https://mall-api.example/f/newMobile/saveCollectByUserAndVideo")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.e("失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.e("成功" + response);
                    }
                });
    }


    /**
     * Fetches the buy link for a product and places a text block with the name, original price
     * (Pcprice), inner price (price) and link on the clipboard.
     */
    private void getlinkPutClipbord(final String type, final long proId, final String strPro, final double price, final double Pcprice) {
        String baseUrl = "";
        Map<String, String> params = new HashMap<>();
        // The sole caller here passes "jd", which uses codeDetail and also sends userId. Other
        // types use getItemInfo.
        if (type.equals("jd")) {
            baseUrl = "https://mall-api.example/f/newMobile/codeDetail";
            params.put("jeesite.session.id", Preference.getStringValue("session_id"));
            params.put("userId", Preference.getStringValue("userId"));
            params.put("skuId", String.valueOf(proId));
        } else {
            baseUrl = "https://mall-api.example/f/newMobile/getItemInfo";
            params.put("jeesite.session.id", Preference.getStringValue("session_id"));
            params.put("skuId", String.valueOf(proId));
        }

        OkHttpUtils.post()
                .params(params)
                .url(baseUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.e("抖音视频 获取文案链接 失败" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            DetailEntity entity = new Gson().fromJson(response, DetailEntity.class);
                            // The response code is compared as the string "200"; otherwise the
                            // server's message is toasted.
                            if (entity.getCode().equals("200")) {
                                String zhiqianlink = "";
                                if (type.equals("jd")) {
                                    zhiqianlink = entity.getData().getJdLink();
                                } else {
                                    zhiqianlink = "复制" + entity.getData().getTpwd() + "打开淘宝";
                                }
                                Util.Clipboard(strPro + "\n" +
                                        "----------" + "\n" +
                                        "原价：￥" + Pcprice + "\n" +
                                        "内购价：￥" + price + "\n" +
                                        "----------" + "\n"
                                        + zhiqianlink);
                            } else {
                                PrompUtils.showShortToast(entity.getMsg());
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Prepares the jxtShop/video folder under the external storage root that writeOs saves into.
     */
    private void init() {

        try {
            String name = Environment.getExternalStorageDirectory().toString();
            ViseLog.e(" name:" + name);

            videoFile = new File(name + File.separator + "jxtShop/video");
            // Creates the folder only when it is not already a directory.
            if (!videoFile.exists() || !videoFile.isDirectory()) {
                videoFile.mkdirs();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            PrompUtils.showShortToast("创建文件夹失败");
        }
    }

    /**
     * Downloads on a plain background thread. writeOs therefore has to hop back to the UI thread
     * for toasts. The activity is taken here, while the fragment is attached: the download may end
     * after the user has left the screen.
     */
    public void saveVideoToFile(final String urlString, final int position) {
        ViseLog.e("抖音视频 下载 ：" + urlString);
        final Activity activity = getActivity();
        new Thread() {
            public void run() {
                try {
                    // The stream is opened on the worker thread because network access on the main
                    // thread is refused by Android.
                    InputStream is = new URL(urlString).openStream();
                    writeOs(is, position, activity);
                    LocalLog.e("抖音视频 chouachou ：" + urlString);
                } catch (MalformedURLException e) {
                    ViseLog.e("抖音视频 下载error1：" + e.getMessage());
                } catch (IOException e) {
                    ViseLog.e("抖音视频 下载error2：" + e.getMessage());
                }

            }
        }.start();
    }


    /**
     * Copies the stream into a new mp4 in videoFile, registers it with the media store and toasts
     * the outcome on the UI thread.
     */
    private void writeOs(InputStream is, int position, Activity activity) {
        try {


            // Position and time are concatenated without a separator; position 4 at millis 123
            // gives jxtVideo4123.mp4.
            File file = new File(videoFile.getAbsolutePath(), "jxtVideo" + position + System.currentTimeMillis() + ".mp4");
            LocalLog.e("抖音视频 file douvideo : " + file.toString());
            OutputStream os = new FileOutputStream(file);

            // A 2 KB buffer; each pass writes only the len bytes read, so the final partial chunk
            // is copied exactly, and read returning -1 ends the loop.
            byte data[] = new byte[1024 * 2];
            int len;
            while ((len = is.read(data)) != -1) {
                os.write(data, 0, len);
            }

            // Both streams are closed before the media store entry is made, so the file is
            // complete when it is registered.
            os.flush();
            os.close();
            is.close();


            // Register the saved video with the media store so it shows up in the gallery
            ContentResolver contentResolver = activity.getContentResolver();
            ContentValues values = Util.getVideoContentValues(activity, file, System.currentTimeMillis());
            Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // The scan broadcast is sent with the URI returned by the insert.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            activity.sendBroadcast(intent);


            // Toasts must be shown on the UI thread, and this code runs on the download thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    PrompUtils.showShortToast("下载结束");


                }
            });
        } catch (FileNotFoundException e) {
            LocalLog.e("抖音视频 file : " + e.toString());
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    PrompUtils.showShortToast("1:" + e.toString());
                }
            });

        } catch (IOException e) {
            LocalLog.e("抖音视频 file : " + e.toString());

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    PrompUtils.showShortToast("2" + e.toString());
                }
            });
        }

    }

    /**
     * File.listFiles returns null when the folder is missing or cannot be read.
     */
    public File[] getVideoFiles() {
        return videoFile.listFiles();
    }


    /**
     * Opens DetailActivity for a product. The store tab extra is added only when the tab_jd_tb
     * preference is exactly "jingdong" or "taobao".
     */
    private void goToDetial(long proId, String Link) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("skuID", proId);
        intent.putExtra("Link", Link);
        if (Preference.getStringValue("tab_jd_tb").equals("jingdong")) {
            intent.putExtra("class_tab_jd_tb", "jingdong");
        } else if (Preference.getStringValue("tab_jd_tb").equals("taobao")) {
            intent.putExtra("class_tab_jd_tb", "taobao");
        }
        getActivity().startActivity(intent);
    }


    /**
     * Sends a video link message to a single WeChat chat, titled and described with the shop name
     * and with the app icon as thumbnail.
     */
    private void shareVideoToWx(String videourl) {
        ViseLog.e("抖音视频 分享视频");
        WXVideoObject video = new WXVideoObject();

        video.videoUrl = videourl;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = "优选商城";
        msg.description = "优选商城";
        msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.jxt108), true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        // WXSceneSession targets a one-to-one chat rather than a timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.userOpenId = Preference.getStringValue("openId");

        api.sendReq(req);

    }

    /**
     * Makes a unique transaction tag; "video" at millis 123 gives "video123", and a null type
     * gives just "123".
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Posts a like or share record for a video; type "1" comes from button "0" and type "2" from
     * button "1". The response is only logged.
     */
    private void dainzanAndzhuanfa(final String type, String videoid, String videoPath) {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoid);
        params.put("jeesite.session.id", Preference.getStringValue("session_id"));
        params.put("type", type);

        OkHttpUtils.post()
                .url("https://mall-api.example/a/mobile/saveGive")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.e("抖音视频 点赞：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.e("抖音视频 点赞：" + response + type);
                    }
                });
    }


    /**
     * Starts the selected page's player and records it as playing. Sound is switched on for each
     * started video.
     */
    private void startVideo() {
        ViseLog.e("抖音视频 startVideo mCurrentPosition:" + mCurrentPosition + ",  mPlayingPosition:" + mPlayingPosition);
        chouVideoPlayer = views.get(mCurrentPosition).findViewById(R.id.douyin_video);
        chouVideoPlayer.start();
        mPlayingPosition = mCurrentPosition;
        chouVideoPlayer.setVoice();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            VideoPlayerManager.instance().pauseVideoPlayer();
        }
    }

    /**
     * On Lollipop and later, lets content draw under a transparent status bar.
     */
    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    WindowInsets defaultInsets = view.onApplyWindowInsets(windowInsets);
                    // Zeroing the top inset removes the status-bar padding while keeping the other
                    // edges.
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            ViewCompat.requestApplyInsets(decorView);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        }
    }

    /**
     * Requests the page held in page from the endpoint chosen by dianzan, then passes the items to
     * initView.
     */
    private void getVideoList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(page));
        params.put("jeesite.session.id", Preference.getStringValue("session_id"));
        params.put("userId", Preference.getStringValue("userId"));
        if (dianzan.equals("0")) {
            video_url = "/f/newMobile/getVideoProductsByUserId";
            params.put("seq", "0");
        } else {
            video_url = "/f/newMobile/findImageProducts";
        }


        OkHttpUtils
                .post()
                .url("https://mall-api.example" + video_url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.e("抖音视频获取失败：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.e("抖音视频网络获取：" + response);
                        try {
                            VideoEntity videoEntity = new Gson().fromJson(response, VideoEntity.class);
                            // An empty or missing list returns without raising page, so the next
                            // request asks for the same page again.
                            if (videoEntity.getData().getList() != null && videoEntity.getData().getList().size() != 0) {
                                // This matches only on the first response, because page is raised
                                // after each successful load.
                                if (page == Integer.valueOf(videoPage)) {
                                    initView(videoEntity);
                                } else {
                                    // Later pages: append their views; the pager stays on the
                                    // video being watched
                                    initView(videoEntity);
                                    // Passes the same, now longer, views list back to the adapter
                                    // so the pager shows the appended pages.
                                    douYinAdapter.setViews(views);
                                    douYinAdapter.notifyDataSetChanged();
                                }
                                page++;
                            } else {
                                return;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes and pauses the player through the library's shared manager, following the
        // fragment's lifecycle.
        VideoPlayerManager.instance().resumeVideoPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPlayerManager.instance().pauseVideoPlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings, then frees the manager's player so no video keeps
        // playing after the view is gone.
        unbinder.unbind();
        VideoPlayerManager.instance().releaseVideoPlayer();
        LogUtil.e("ondestroy fregment");
    }
}
