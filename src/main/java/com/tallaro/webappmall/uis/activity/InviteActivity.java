/*
 * Handles invite-code registration and the follow-up login. init looks up the button and text
 * field, and onCreate then makes the button call inviteLogin. inviteLogin posts the trimmed code
 * together with the stored nickname, avatar URL and openId to the register endpoint. On code "0"
 * it shows the server's message and calls LoginAfterRegister, which logs in with the openId and
 * moves on to WebActivity.
 */
package com.tallaro.webappmall.uis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.WebEntity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class InviteActivity extends AppCompatActivity {

    Button btnICode;
    
    EditText edInviteCode;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        // Must run before the listener is set, since btnICode is null until init assigns it.
        init();

        btnICode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteLogin();
            }
        });

    }

    public void init(){
        //找的XML文件的id
        btnICode =  (Button) findViewById(R.id.button6);
        edInviteCode = (EditText) findViewById(R.id.ed_invite_code);
    }


    public void inviteLogin() {
        // The code is trimmed first, so input made only of spaces counts as empty.
        String inviteCode = edInviteCode.getText().toString().trim();
        // An empty code sends no request and shows no message.
        if (!inviteCode.isEmpty()) {

            OkHttpUtils.post()
                    .url("https://mall.example/a/register")
                    .addParams("InviteCode", inviteCode)
                    .addParams("wxName", Preference.getStringValue("nickName"))
                    .addParams("headUrl", Preference.getStringValue("headUrl"))
                    .addParams("openId", Preference.getStringValue("openId"))
                    .addParams("mobileLogin", "true")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ViseLog.d("Invite获取错误.."+e);
                            PrompUtils.showLongToast(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ViseLog.d("Invit获取内容:"+response);
                            WebEntity entity = new Gson().fromJson(response,WebEntity.class);
                            // Only code "0" leads on to login; any other code is ignored without a
                            // message, while network failures are shown in onError.
                            if(entity.getCode().equals("0")){
                                PrompUtils.showShortToast(entity.getMessage());
                                LoginAfterRegister();

                            }
                        }
                    });
        }
    }

    /**
     * Logs in with the stored openId alone. On code "0" it opens WebActivity and finishes this
     * screen so back does not return here; a refusal is silent, a network failure is shown.
     */
    private void LoginAfterRegister() {
        OkHttpUtils.post().url("https://mall.example/a/login")
                .addParams("mobileLogin","true")
                .addParams("openId",Preference.getStringValue("openId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The login reply is read with the same WebEntity shape as the register
                        // reply, and only its code is checked.
                        WebEntity entity = new Gson().fromJson(response,WebEntity.class);
                        ViseLog.d("获取内容:"+response);
                        if(entity.getCode().equals("0")){
                            Intent intent = new Intent(InviteActivity.this,WebActivity.class);
                            InviteActivity.this.startActivity(intent);
                            InviteActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PrompUtils.showShortToast(e.getMessage());
                    }
                });
    }
}
