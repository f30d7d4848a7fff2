/*
 * Shows a full-screen, vertically paged feed of product videos, starting at the page and offset
 * passed in the intent. Each server page of entries becomes one player view per entry, and these
 * views go into a VerticalViewPager through DouYinAdapter. The pager's scroll states start, pause
 * and release the players. Selecting the last view requests the next page and appends it. Events
 * from each item's controller post like and forward counts, copy product text to the clipboard,
 * download the video, open a detail screen, close the activity or toggle sound. The shared state
 * is views, showListData, page and the chouVideoPlayer field.
 */
package com.tallaro.webappmall.uis.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chou.android.mediaplayerlibrary.ChouVideoPlayer;
import com.chou.android.mediaplayerlibrary.VideoPlayerManager;
import com.chou.android.mediaplayerlibrary.controllers.VerticalVideoPlayerController;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.DetailEntity;
import com.tallaro.webappmall.entity.VideoEntity;
import com.tallaro.webappmall.uis.adpater.DouYinAdapter;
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
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.MtopUtils;

import okhttp3.Call;

public class VideoDouyinActivity2 extends AppCompatActivity {
    private Unbinder butterKnife;
    private int voice;
    @BindView(R.id.vp_douyin)
    VerticalViewPager douyinViewPage;
    /**
     * Index in views of the page whose player startVideo last started.
     */
    private int mPlayingPosition;
    /**
     * Index of the selected pager page, set in onPageSelected; startVideo plays the view at this
     * index.
     */
    private int mCurrentPosition;
    /**
     * Holds one inflated item per entry from the start offset onward, so a view's index is its
     * list index minus that offset, on the first page only.
     */
    private List<View> views = new ArrayList<>();
    private DouYinAdapter douYinAdapter;
    private VerticalVideoPlayerController controller;
    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * Reassigned on every loop pass in initView and again by startVideo; pause, release and the
     * sound codes act on whatever player it holds at that moment.
     */
    private ChouVideoPlayer chouVideoPlayer;
    private File videoFile;
    /**
     * Every fetched entry, including the ones before the start offset on the first page, which get
     * no view.
     */
    private List<VideoEntity.DataBean.ListBean> showListData = new ArrayList<>();
    /**
     * Next page number to request; it is incremented only after a non-empty response.
     */
    private int page = 1;
    private String videoPage;
    private String videoPosition;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_douyin_layout);
        // Both extras are read as numeric strings. The first request asks for the start page.
        videoPage = getIntent().getStringExtra("videoListPage");
        videoPosition = getIntent().getStringExtra("videoListPostion");
        // A missing or non-numeric extra makes Integer.valueOf throw here, so the activity needs
        // both extras.
        page = Integer.valueOf(videoPage);
        butterKnife = ButterKnife.bind(this);
        mContext = MtopUtils.getContext();
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The download folder is prepared before any item can trigger saveVideoToFile;
        // getVideoList then runs asynchronously and builds the views from its callback.
        init();
        getVideoList();
    }

    /**
     * On the first call this builds the adapter, wires the pager listeners and schedules the first
     * playback; later calls only append views and restore the player field.
     */
    private void initView(VideoEntity videoEntity) {
        ViseLog.e("抖音视频 initView mCurrentPosition："+mCurrentPosition+"  mPlayingPosition："+mPlayingPosition);
        // The offset within the fetched page is videoPosition mod 10. For example, "23" starts at
        // index 3, so a 10-item list yields 7 views. A later page only adds views for its own
        // items, after the ones already built.
        int from = douYinAdapter == null ? Integer.valueOf(videoPosition)%10 : showListData.size();
        showListData.addAll(videoEntity.getData().getList());
        for (int i = from; i < showListData.size(); i++) {
            inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.douyin_item, null);
            chouVideoPlayer = (ChouVideoPlayer) view.findViewById(R.id.douyin_video);
            chouVideoPlayer.isOpenGesture(false);
            controller = new VerticalVideoPlayerController(mContext);
            // The entry's play URL is a relative path joined to the site host.
            controller.setPathUrl("http://shop.videomall.example" + showListData.get(i).getPlayUrl());
            controller.setData(showListData.get(i).getWxName(), showListData.get(i).getName(),
                    String.valueOf(showListData.get(i).getCountNum()), showListData.get(i).getGiveCount(),
                    String.valueOf(showListData.get(i).getCountNum()), showListData.get(i).getGiveType(),
                    showListData.get(i).getImgUrl1(), "京东", showListData.get(i).getSkuName(), showListData.get(i).getPrice(), showListData.get(i).getPcPrice());
            /**
             * 点赞 ： 0   转发 ： 1
             */
            final String videoId = showListData.get(i).getId();
            final String videoUrl = showListData.get(i).getPlayUrl();
            final long proId = showListData.get(i).getSkuId();
            final String strPro = showListData.get(i).getSkuName();
            final double price = showListData.get(i).getPrice();
            final double Pcprice = showListData.get(i).getPcPrice();
            // finalI is only logged, so the listener can show which item raised an event.
            final int finalI = i;
            controller.setLoadingListener(new VerticalVideoPlayerController.LoadingListener() {
                @Override
                public void onFinishedLoading(String code) {
                    ViseLog.e("抖音视频 自定义监听：" + code +finalI);
                    // Code "0" posts type "1" to saveGive; code "1" posts type "2", copies the
                    // product text and starts the download in the background.
                    if (code.equals("0")) {
                        dainzanAndzhuanfa("1", videoId, videoUrl);
                    } else if (code.equals("1")) {
                        dainzanAndzhuanfa("2", videoId, videoUrl);
                        PrompUtils.showShortToast("开启后台下载...");
                        getlinkPutClipbord("jd", proId, strPro, price, Pcprice);
                        saveVideoToFile("https://shop.videomall.example" + videoUrl);
                    } else if (code.equals("2")) {
                        goToDetial(proId, "link不需要了");
                    } else if (code.equals("3")){
                        finish();
                    } else if (code.equals("4")) {
                        // Codes "4" and "5" store the choice under "VOICE", which later pages read
                        // for their controllers.
                        chouVideoPlayer.setNoVoice();
                        Preference.setIntValue("VOICE",0);
                    } else if (code.equals("5")) {
                        chouVideoPlayer.setVoice();
                        Preference.setIntValue("VOICE",1);
                    }
                }
            });
            // Appended pages take the stored "VOICE" preference rather than the player's volume.
            voice = douYinAdapter == null ? chouVideoPlayer.getVolume() : Preference.getIntValue("VOICE");
            controller.setVoice(voice);
            chouVideoPlayer.setController(controller);
            views.add(view);
        }
        if (douYinAdapter != null) {
            // Keep the field on the playing page's player, as startVideo left it
            chouVideoPlayer = (ChouVideoPlayer) views.get(mPlayingPosition).findViewById(R.id.douyin_video);
            return;
        }
        douYinAdapter = new DouYinAdapter(views);
        // With a limit of 3, up to three pages on each side stay attached, so their players are
        // kept while neighbouring pages change.
        douyinViewPage.setOffscreenPageLimit(3);
        douyinViewPage.setAdapter(douYinAdapter);
        douyinViewPage.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                ViseLog.e("抖音视频 onPageSelected position:" + position + " mCurrentPosition:" + mCurrentPosition+" mPlayingPosition："+mPlayingPosition +"  listSize:"+showListData.size());
                // The playing video is paused as soon as another page is selected, before the
                // scroll settles.
                chouVideoPlayer.pause();
                ViseLog.e(" 抖音视频 总数："+showListData.size());
                // This matches the last view. With videoPosition "23" and 10 entries there are 7
                // views, and index 10 - 3 - 1 = 6 loads the next page.
                if (mCurrentPosition == showListData.size()-Integer.valueOf(videoPosition)%10-1) {
                    Toast.makeText(mContext,"加载中，请稍后",Toast.LENGTH_SHORT).show();
                    getVideoList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ViseLog.e("抖音视频 onPageScrollStateChanged mCurrentPosition:" + mCurrentPosition + ",mPlayingPosition:" + mPlayingPosition + ", state:" + state);
                // Once the selected page is already playing, further state changes are ignored.
                // Otherwise IDLE starts the new page, DRAGGING pauses and SETTLING releases the
                // player held in the field.
                if (mPlayingPosition == mCurrentPosition) return;
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        startVideo();
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        chouVideoPlayer.pause();
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        chouVideoPlayer.release();
                        break;
                }
            }
        });
        // Posting defers the first start until the pager has attached its views; mCurrentPosition
        // is still 0, so the entry at the start offset plays.
        douyinViewPage.post(new Runnable() {
            @Override
            public void run() {
                startVideo();
                ViseLog.e("抖音视频 开启线程 mcp:" + mCurrentPosition + " mpp:" + mPlayingPosition);
            }

        });

    }

    /**
     * 获取文案链接
     *
     * @param type 京东
     * @param proId 产品id
     * @param strPro  产品文案
     * @param price 内购价
     * @param pcprice   原价
     */
    private void getlinkPutClipbord(final String type, final long proId, final String strPro, final double price, final double pcprice) {
        // The "jd" type also sends userId and reads a ready link; any other type gets a token,
        // which is wrapped in copy text.
        String url;
        Map<String, String> params = new HashMap<>();
        if (type.equals("jd")) {
            url = "https://shop.videomall.example/f/newMobile/codeDetail";
            params.put("jeesite.session.id", Preference.getStringValue("session_id"));
            params.put("userId", Preference.getStringValue("userId"));
            params.put("skuId", String.valueOf(proId));
        } else {
            url = "https://shop.videomall.example/f/newMobile/getItemInfo";
            params.put("jeesite.session.id", Preference.getStringValue("session_id"));
            params.put("skuId", String.valueOf(proId));
        }
        OkHttpUtils
                .post()
                .params(params)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.e("抖音视频 获取文案链接 失败" + e.getMessage());
                        PrompUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            DetailEntity detailEntity = new Gson().fromJson(response, DetailEntity.class);
                            if (detailEntity.getCode().equals("200")) {
                                String linkUrl;
                                if (type.equals("jd")) {
                                    linkUrl = detailEntity.getData().getJdLink();
                                } else {
                                    linkUrl = "复制" + detailEntity.getData().getTpwd() + "打开淘宝";
                                }
                                // For strPro "Cup", pcprice 20.0 and price 15.0 the clipboard
                                // holds "Cup", a dashed line, 原价：￥20.0, 内购价：￥15.0, another dashed
                                // line and the link, each on its own line.
                                Util.Clipboard(strPro + "\n----------\n原价：￥" + pcprice + "\n内购价：￥" + price + "\n----------\n" + linkUrl);
                            } else {
                                PrompUtils.showShortToast(detailEntity.getMsg());
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                    }
                });
    }

    private void init() {
        // Downloads go to a "TallaRo" folder under external storage. It is created on first
        // use, and an existing folder is kept.
        String storagePath = Environment.getExternalStorageDirectory().toString();
        videoFile = new File(storagePath + File.separator + "TallaRo");
        if (!videoFile.exists() || !videoFile.isDirectory()) {
            videoFile.mkdirs();
        }
    }

    public void saveVideoToFile(final String videoUrl) {
        // The download runs on its own thread because Android forbids network I/O on the main
        // thread.
        new Thread() {

            public void run() {
                try {
                    URL url = new URL(videoUrl);
                    // 获取连接
                    URLConnection conn = url.openConnection();
                    InputStream is = conn.getInputStream();
                    // The index is fixed at 1, so each download writes video1.mp4 and replaces the
                    // previous file.
                    writeOs(is, 1);
                } catch (MalformedURLException e) {
                    ViseLog.e("抖音视频 下载error1："+e.getMessage());
                } catch (IOException e) {
                    ViseLog.e("抖音视频 下载error2："+e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Copies the stream into the download folder in 2048-byte chunks until read returns -1.
     */
    private void writeOs(InputStream is, int i) {
        try {
            File file = new File(videoFile.getAbsolutePath(), "video" + i + ".mp4");

            ViseLog.d("抖音视频 file : " + file.toString());
            OutputStream os = new FileOutputStream(file);
            byte[] buf = new byte[2048];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
            os.close();
            is.close();
        } catch (FileNotFoundException e) {
            // the finish toast below is shown in every case
        } catch (IOException e) {
            // the finish toast below is shown in every case
        } finally {
            // The toast is posted to the UI thread because this method runs on the download
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PrompUtils.showShortToast("下载结束");
                }
            });
        }
    }

    public File[] getVideoFiles() { // 获得视频文件
        // File.listFiles returns null when the folder does not exist or is not a directory.
        return videoFile.listFiles();
    }

    private void goToDetial(long proId, String link) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("skuID", proId);
        intent.putExtra("Link", link);
        // The tab extra is added only when the stored value is "jingdong" or "taobao"; otherwise
        // DetailActivity gets no tab.
        if (Preference.getStringValue("tab_jd_tb").equals("jingdong")) {
            intent.putExtra("class_tab_jd_tb", "jingdong");
        } else if (Preference.getStringValue("tab_jd_tb").equals("taobao")) {
            intent.putExtra("class_tab_jd_tb", "taobao");
        }
        startActivity(intent);
    }

    /**
     * Sends the video URL to a chat session through the WeChat open SDK, with a bundled drawable
     * as the thumbnail.
     */
    private void shareVideoToWx(String videoUrl) {
        ViseLog.e("抖音视频 分享视频");
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = "京小兔";
        msg.description = "京小兔";
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.jxt108);
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.userOpenId = Preference.getStringValue("openId");
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Returns the type followed by the current milliseconds, for example "video" plus the
        // time, so each request gets a distinct tag.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Posts a like ("1") or forward ("2") for the video; the response is only logged, so a failure
     * does not change the screen.
     */
    private void dainzanAndzhuanfa(final String type, String videoId, String videoUrl) {
        Map<String,String> params = new HashMap<>();
        params.put("videoId",videoId);
        params.put("jeesite.session.id",Preference.getStringValue("session_id"));
        params.put("type",type);
        OkHttpUtils
                .post()
                .url("https://shop.videomall.example/a/mobile/saveGive")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.e("抖音视频 点赞："+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.e("抖音视频 点赞："+response+type);
                    }
                });
    }

    private void startVideo() {
        ViseLog.e("抖音视频 startVideo mCurrentPosition:" + mCurrentPosition + ",  mPlayingPosition:" + mPlayingPosition);
        chouVideoPlayer = (ChouVideoPlayer) views.get(mCurrentPosition).findViewById(R.id.douyin_video);
        chouVideoPlayer.start();
        // Recording the position here makes later scroll-state callbacks on the same page return
        // early.
        mPlayingPosition = mCurrentPosition;
        chouVideoPlayer.setVoice();
    }

    /**
     * On Lollipop and later this zeroes the top window inset and clears the status bar colour, so
     * content draws under the bar; it reads mContext, which onCreate sets.
     */
    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View decorView = getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            ViewCompat.requestApplyInsets(decorView);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        }
    }

    private void getVideoList() {
        Map<String, String> params = new HashMap<>();
        // page begins at the intent's page and grows only after a non-empty response, so an empty
        // list stops paging and the same page is requested again next time.
        params.put("pageNo", String.valueOf(page));
        params.put("jeesite.session.id", Preference.getStringValue("session_id"));
        params.put("userId", Preference.getStringValue("userId"));

        OkHttpUtils
                .post()
                .url("https://shop.videomall.example/f/newMobile/findImageProducts")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.e("抖音视频网络获取失败："+e.getMessage());
                        PrompUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("抖音视频网络获取："+response);
                        try {
                            VideoEntity videoEntity = new Gson().fromJson(response, VideoEntity.class);
                            if (videoEntity.getData().getList() == null||videoEntity.getData().getList().size() == 0) {
                                // no more videos
                            } else {
                                // Only the response for the requested start page builds the pager.
                                // Later pages are appended.
                                if (page == Integer.valueOf(videoPage)) {
                                    initView(videoEntity);
                                } else {
                                    // Later pages: append their views; the pager stays on the
                                    // video being watched
                                    initView(videoEntity);
                                    douYinAdapter.setViews(views);
                                    douYinAdapter.notifyDataSetChanged();
                                }
                                page++;

                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The library's singleton manager follows the activity lifecycle, so the current video
        // pauses and resumes with the screen.
        VideoPlayerManager.instance().resumeVideoPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPlayerManager.instance().pauseVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbind, douyinViewPage is null, so no pager callback may run after this.
        butterKnife.unbind();
        VideoPlayerManager.instance().releaseVideoPlayer();
    }
}
