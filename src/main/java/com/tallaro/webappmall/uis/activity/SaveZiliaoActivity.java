/*
 * Collects three text entries under a toolbar titled "提现" and posts them with the stored session
 * id. The submit button checks that tx_card is exactly 18 characters and that the other two
 * entries are non-empty, then sends them as sfz, realName and payName along with
 * "jeesite.session.id" from the "session_id" preference. On a "200" reply the screen closes, and
 * the server's message is shown as a toast for every parsed reply.
 */
package com.tallaro.webappmall.uis.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SaveZiliaoActivity extends AppCompatActivity {


    /**
     * Sent as "sfz"; the submit check requires exactly 18 characters here.
     */
    @BindView(R.id.tx_card)
    EditText tx_card;
    @BindView(R.id.tx_realNmae)
    EditText tx_realNmae;
    @BindView(R.id.tx_zfb)
    EditText tx_zfb;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tx_btn)
    TextView tx_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_ziliao);
        ButterKnife.bind(this);
        initView();

        tx_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Failing any of the three checks shows a toast and sends nothing.
                if (!tx_card.getText().toString().equals("") && tx_card.getText().toString().length() == 18 && !tx_realNmae.getText().toString().equals("") && !tx_zfb.getText().toString().equals("")) {

                } else {
                    PrompUtils.showShortToast("请检查填写正确信息");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                // Read at tap time, so the value sent is whatever was last stored under
                // "session_id", such as the one RegisterActivity saves.
                map.put("jeesite.session.id", Preference.getStringValue("session_id"));
                map.put("sfz", tx_card.getText().toString());
                map.put("realName", tx_realNmae.getText().toString());
                map.put("payName", tx_zfb.getText().toString());

                OkHttpUtils.post().url("https://mall-api.example/a/mobile/saveZfb").params(map).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged with the parameter names; the user sees
                        // no toast.
                        ViseLog.d("参数：" + String.valueOf(map.keySet()) + "保存信息返回 ：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("参数：" + String.valueOf(map.keySet()) + "保存信息返回 ：" + response);

                        BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                        // onBackPressed runs first, and the message toast is still shown
                        // afterwards for success and failure alike.
                        if (baseEntity.getCode().equals("200")) {
                            onBackPressed();
                        }

                        PrompUtils.showShortToast(baseEntity.getMsg());

                    }
                });
            }
        });

    }


    /**
     * Installs the toolbar as the action bar with an up arrow; the arrow calls onBackPressed, the
     * same as the system back key.
     */
    private void initView() {
        toolbar.setTitle("提现");
        setSupportActionBar(toolbar);
        ActionBar acBar = getSupportActionBar();
        if (acBar != null) {
            acBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
