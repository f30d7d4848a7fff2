/*
 * Shows the settings screen: the bound-account labels, the avatar and the cache size, plus the
 * actions behind each row. onCreate inflates the layout, binds the annotated views, computes the
 * cache size, fills the labels from Preference, and then wires one click listener per row. The
 * account rows open their own screens on top of this one. Logout is a POST carrying the stored
 * session id, and the local data is wiped only when the server answers with code "200". Clearing
 * the cache goes through a confirmation dialog, which then resets the size label.
 */
package com.tallaro.webappmall.uis.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.clearrom.DataCleanManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The annotated fields are package-visible because SetActivity_ViewBinding assigns them directly
 * when ButterKnife.bind runs in onCreate. They are null before that call and after unbinding.
 */
public class SetActivity extends AppCompatActivity {

    /**
     * 返回
     */
    @BindView(R.id.title_back)
    ImageView back;
    /**
     * 头像
     */
    @BindView(R.id.setImg)
    ImageView setImg;
    /**
     * 标题
     */
    @BindView(R.id.title_text)
    TextView title;
    /**
     * 绑定支付宝
     */
    @BindView(R.id.bindZFB)
    LinearLayout layout_ZFB;
    /**
     * 绑定微信
     */
    @BindView(R.id.bindwx)
    LinearLayout layout_WX;
    /**
     * 绑定手机
     */
    @BindView(R.id.bindphone)
    LinearLayout layout_PHONE;
    /**
     * 消息通知
     */
    @BindView(R.id.masage)
    LinearLayout layout_MSG;
    /**
     * 清除缓存
     */
    @BindView(R.id.clearmsg)
    LinearLayout layout_CLEAR;
    /**
     * 退出登录
     */
    @BindView(R.id.tv_outLogin)
    TextView layout_OUT;
    /**
     * 显示绑定的支付宝id
     */
    @BindView(R.id.zfbid)
    TextView zfbid;
    /**
     * 显示绑定的微信id
     */
    @BindView(R.id.wxid)
    TextView wxid;
    /**
     * 显示绑定的手机id
     */
    @BindView(R.id.phoneid)
    TextView phoneid;

    /**
     * 缓存大小
     */
    @BindView(R.id.huncun_size)
    TextView huncun_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout. Every field used below depends on this call.
        ButterKnife.bind(this);
//        应用缓存大小
        try {
            // A failure while sizing the cache folders is only printed, so the screen still opens
            // and huncun_size keeps whatever text the layout gave it.
            initEX();
        } catch (Exception e) {
            e.printStackTrace();
        }
        title.setText("设置");

        // Each label shows whatever value was stored under its key before this screen opened.
        // Nothing here refreshes them after a bind screen returns.
        zfbid.setText(Preference.getStringValue("PAGNAME"));
        wxid.setText(Preference.getStringValue("WXZH"));
        phoneid.setText(Preference.getStringValue("PHONE"));
        // Glide loads the avatar URL asynchronously, so setImg stays blank until the bitmap
        // arrives.
        Glide.with(this)
                .load(Preference.getStringValue("headUrl"))
                .asBitmap()
                .into(setImg);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The bind rows use goToActivity, so this screen stays on the back stack beneath the bind
        // screen.
        layout_ZFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(BindZFBActivity.class);
            }
        });
        layout_WX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(BindWXActivity.class);
            }
        });
        layout_PHONE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(BindPHONEActivity.class);
            }
        });
        layout_MSG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrompUtils.showShortToast("暂无消息");
            }
        });
        layout_CLEAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearRom();
            }
        });
        layout_OUT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The local session is cleared only after a response whose code is "200". A
                // network failure reaches onError, which shows it and changes nothing locally.
                OkHttpUtils
                        .post()
                        .url("https://shop.mall.example/appOut")
                        .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {

                                try {
                                    BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                                    // Both a body that is not JSON and a missing code throw here,
                                    // and either lands in the Throwable catch below instead of
                                    // reaching the else branch.
                                    if (baseEntity.getCode().equals("200")) {
                                        // This wipes every stored value, including the session id
                                        // and the account labels shown above.
                                        Preference.clearSharedPreferences();
                                        PrompUtils.showShortToast("退出登录成功");
                                        goToActivityOutLogin(LoginActivity.class);
                                        // This flag is written after the wipe, which is why it
                                        // survives into the emptied preferences. Moving it above
                                        // clearSharedPreferences would erase it again.
                                        Preference.setBooleanValue("yhxyYinSiZhengCe",true);
                                    } else {
                                        PrompUtils.showShortToast(baseEntity.getMsg());
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    // A failed parse is split into two cases: an HTML page (for
                                    // example a server error page) and anything else, each with
                                    // its own toast.
                                    if (response.contains("<!DOCTYPE html>")){
                                        PrompUtils.showShortToast("返回网页");
                                    }else {
                                        PrompUtils.showShortToast("未知错误");
                                    }
                                }


                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                PrompUtils.showShortToast(e.getMessage());
                            }
                        });
            }
        });

    }


    /**
     *清除缓存提示
     */
    private void clearRom() {

        // The negative button has no listener, so it only dismisses the dialog. Only the positive
        // button clears anything.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你确定清空缓存吗")
                .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // If clearing throws, the error is only printed: no toast appears and
                            // the size label is left unchanged.
                            DataCleanManager.clearAllCache(SetActivity.this);
                            PrompUtils.showShortToast("已清理缓存");
                            // The label is set to the fixed text 0.0MB rather than being measured
                            // again after the clear.
                            huncun_size.setText("0"+".0"+"MB");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("取消", null);
        builder.create().show();


    }

    /**
     * 应用缓存大小
     *
     * @throws Exception
     */
    private void initEX() throws Exception {
        // The size is the internal cache folder plus the external one, and the external folder
        // counts only while storage is mounted. For example, 2 MB internal and 1 MB external give
        // 3 MB before formatting; with storage unmounted, only the 2 MB is counted.
        long cacheSize=DataCleanManager.getFolderSize(getCacheDir());
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            cacheSize+=DataCleanManager.getFolderSize(getExternalCacheDir());
        }
        huncun_size.setText(DataCleanManager.getFormatSize(cacheSize));
    }

    /**
     * 正常的跳转不关闭当前页面
     *
     * @param clazz
     */
    private void goToActivity(Class<?> clazz) {
        // This is a plain start, so pressing back on the opened screen returns here.
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * 退出登录跳转关闭当前页面
     *
     * @param clazz
     */
    private void goToActivityOutLogin(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        // CLEAR_TASK together with NEW_TASK empties the whole task before the login screen starts.
        // Back from login therefore cannot reach this settings screen or anything opened earlier
        // with the old session.
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
