/*
 * Shows the user's dedicated customer-service account id and lets the user copy it. onCreate sets
 * up the toolbar, installs the copy button, and then posts the session id to the server once. A
 * "200" reply stores the returned customer in kfwx and shows it in tv_kefuwx. The copy button
 * reads kfwx when tapped, so a tap before the reply arrives, or after a reply with no customer,
 * copies the fixed fallback id instead.
 */
package com.tallaro.webappmall.uis.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.ZhaunskfEntity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.Util;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ZhuanShouKfActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_btn_kefuwx)
    TextView tv_btn_kefuwx;
    @BindView(R.id.tv_kefuwx)
    TextView tv_kefuwx;
    @BindView(R.id.kefuBg)
    ImageView kefuBg;
    /**
     * Empty until a successful reply; it is never null, because the response handler maps a null
     * customer to "".
     */
    String kfwx = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_shou_kf);
        ButterKnife.bind(this);

        toolbar.setTitle("专属客服");
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The session id is read once, when the activity is created, and is sent with the single
        // request below.
        Map<String, String> params = new HashMap<String, String>();
        params.put("jeesite.session.id", Preference.getStringValue("session_id"));
        tv_btn_kefuwx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast is shown before the branch, so it appears whichever id ends up copied.
                PrompUtils.showShortToast("复制成功,快去添加专属客服吧~");
                // 未取到专属客服时复制默认客服微信号
                if (kfwx.equals("")) {
                    Util.Clipboard("support_account01");
                } else {
                    Util.Clipboard(kfwx);
                }
            }
        });


        PostFormBuilder postFormBuilder = OkHttpUtils.post().params(params).
                url("https://shop.mall.example/f/newMobile/zhuanshukf");
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ViseLog.d("专属客服 返回：" + response);

                // Parsed twice: as BaseEntity for code and msg, then as ZhaunskfEntity for the
                // data payload only when the code is "200"; any other code toasts msg and leaves
                // kfwx and the label unchanged.
                BaseEntity entity = new Gson().fromJson(response, BaseEntity.class);
                if (entity.getCode().equals("200")) {
                    ZhaunskfEntity zhaunskfEntity = new Gson().fromJson(response, ZhaunskfEntity.class);
                    // If the server returns an empty or no customer, the default id is still used
                    // on tap.
                    kfwx = zhaunskfEntity.getData().getCustomer() == null ? "" : zhaunskfEntity.getData().getCustomer();
                    tv_kefuwx.setText("专属客服微信:" + kfwx);
                } else {
                    PrompUtils.showShortToast(entity.getMsg());
                }

            }
        });


    }
}
