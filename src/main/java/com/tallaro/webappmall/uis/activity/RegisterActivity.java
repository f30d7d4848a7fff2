/*
 * Registers a new account by phone number, verification code and invite code, optionally tied to a
 * WeChat identity. Tapping the code button checks the phone, starts a 60-second resend countdown
 * and requests a code. A successful reply stores a session id under "session_id" in Preference,
 * which registration later sends as "jeesite.session.id", so the code has to be requested before
 * registering. Registration posts the form plus any WeChat profile already in Preference, then
 * saves the returned user fields. If the reply has no unionId the user is offered WeChat binding
 * through getwxLogin; otherwise the activity opens MainHome and finishes.
 */
package com.tallaro.webappmall.uis.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.BaseJxtEntity;
import com.tallaro.webappmall.entity.RegisterEntity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

public class RegisterActivity extends AppCompatActivity {

    @BindView(R.id.phone_edit)
    EditText shouji;
    @BindView(R.id.invit)
    EditText invite;
    @BindView(R.id.VCode)
    EditText vcode;
    @BindView(R.id.register_click)
    TextView register;
    @BindView(R.id.reg_back)
    TextView back;
    @BindView(R.id.getCode)
    TextView getCode;
    /**
     * WeChat API handle created in onCreate; getwxLogin sends its auth request through it.
     */
    IWXAPI api;
    /**
     * The current loading dialog, reassigned by fucZhuce and getwxLogin and closed by mHandler
     * message 1 and by onDestroy.
     */
    Dialog dialog;
    /**
     * Countdown from the latest code request, kept in a field so onDestroy can cancel it.
     */
    CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        // A missing WeChat install only shows a toast; the screen stays usable for phone
        // registration.
        if (api == null || !api.isWXAppInstalled()) {
            Toast.makeText(this, "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
        initData();
        initView();
    }

    private void initData() {


    }


    /**
     * Message what 1 closes the loading dialog. Both request paths post it with a 3-second delay,
     * so the dialog closes after 3 seconds whether or not the server has answered. Other what
     * values are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Util.closeDialog(dialog);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Closes the registration's loading dialog (and drops its pending close), shows a loading dialog
     * that closes after 3 s whatever the outcome, then sends a WeChat auth request with the
     * snsapi_userinfo scope.
     */
    public void getwxLogin() {
        Util.closeDialog(dialog);
        mHandler.removeMessages(1);
        dialog = Util.createLoadingDialog(this, "加载中...");
        mHandler.sendEmptyMessageDelayed(1, 3000);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        api.sendReq(req);
    }


    /**
     * Runs after ButterKnife.bind in onCreate, so the bound view fields are already set when the
     * listeners are attached.
     */
    private void initView() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fucZhuce();
            }
        });

        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickGetCode();
            }
        });
    }

    /**
     * Only a phone entry of exactly 11 characters is accepted; anything else shows a toast and
     * neither disables the button nor sends a request.
     */
    private void clickGetCode() {
        if (!shouji.getText().toString().equals("") && shouji.getText().toString().length() == 11) {

        } else {
            PrompUtils.showShortToast("请输入正确手机号");
            return;
        }
        // The button stays disabled until the countdown's onFinish, so no second request can start
        // within 60 seconds, even if this one fails.
        getCode.setEnabled(false);

        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formatting the remaining milliseconds as a GMT date with pattern "ss" gives the
                // seconds field: 45,300 ms becomes "45", so the label reads "45秒后重新发送".
                SimpleDateFormat formatter = new SimpleDateFormat("ss", Locale.CHINA);
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String time = formatter.format(new Date(millisUntilFinished));

                getCode.setText(time + "秒后重新发送");
            }

            @Override
            public void onFinish() {
                getCode.setText("重新发送");
                getCode.setEnabled(true);
            }
        };
        countDownTimer.start();
        Map<String, String> params = new HashMap<>();
        params.put("phone", shouji.getText().toString());
        params.put("isRegister", "0");

        OkHttpUtils.post().url("https://mall-api.example/servlet/jxtVerificationNewCode").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ViseLog.e("获取验证码：" + e.getMessage() + call.toString());
                PrompUtils.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                ViseLog.d("获取验证码：" + response);

                // A "200" code stores the returned session id in place of any earlier one; any
                // other code shows the server message and leaves the stored id as it was.
                BaseJxtEntity baseEntity = new Gson().fromJson(response, BaseJxtEntity.class);
                if (baseEntity.getCode().equals("200")) {
                    Preference.setStringValue("session_id", baseEntity.getSessionid());
                } else {
                    PrompUtils.showShortToast(baseEntity.getMsg());
                }
            }
        });
    }


    /**
     * The loading dialog and its 3-second close are set up first. The form check then needs an
     * 11-character phone and non-empty invite and verification codes, otherwise a toast is shown
     * and no request is sent.
     */
    private void fucZhuce() {
        dialog = Util.createLoadingDialog(this, "加载中...");
        mHandler.sendEmptyMessageDelayed(1, 3000);
        if (shouji.getText().toString().length() == 11 && !invite.getText().toString().equals("") && !vcode.getText().toString().equals("")) {
        } else {
            PrompUtils.showShortToast("请正确填写信息");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // A stored unionId picks the parameter set: with none, only the form fields and session id
        // are sent; with one, the stored openId, nickName, headUrl and unionId are added as
        // openId, wxName, headUrl and unionId.
        if (Preference.getStringValue("unionId") == null || Preference.getStringValue("unionId").equals("")) {
            map.put("inviteCode", invite.getText().toString());// 邀请码
            map.put("phone", shouji.getText().toString());
            map.put("fly", "2");
            map.put("activationCode", vcode.getText().toString());
            map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        } else {
            map.put("inviteCode", invite.getText().toString());// 邀请码
            map.put("phone", shouji.getText().toString());
            map.put("fly", "2");
            map.put("activationCode", vcode.getText().toString());
            map.put("openId", Preference.getStringValue("openId"));
            map.put("wxName", Preference.getStringValue("nickName"));
            map.put("headUrl", Preference.getStringValue("headUrl"));
            map.put("unionId", Preference.getStringValue("unionId"));
            map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        }


        // Only the parameter names are logged, not their values.
        ViseLog.v("注册参数 ：" + map.keySet().toString());

        OkHttpUtils.post().url("https://mall-api.example/a/appRegister").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ViseLog.e("注册返回 ：" + e.getMessage());
                PrompUtils.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                ViseLog.v("注册返回 ：" + response);

                // The reply is first read as BaseEntity to check the code, and only on "200" read
                // again as RegisterEntity for the user data.
                BaseEntity baseEntity = new Gson().fromJson(response, BaseEntity.class);
                if (baseEntity.getCode().equals("200")) {

                    RegisterEntity regist = new Gson().fromJson(response, RegisterEntity.class);
                    if (regist.getCode().equals("200")) {

                        // Saves the new user's fields for later screens; session_id is overwritten
                        // with the session returned by registration.
                        Preference.setStringValue("proportions", String.valueOf(regist.getData().getUser().getProportions()));
                        Preference.setStringValue("session_id", regist.getData().getSessionid());
                        Preference.setStringValue("relationId", regist.getData().getUser().getRelationId());
                        Preference.setStringValue("userId", regist.getData().getUser().getId());
                        Preference.setStringValue("headUrl", regist.getData().getUser().getHeadUrl());
                        Preference.setStringValue("nickName", regist.getData().getUser().getWxName());
                        Preference.setStringValue("INVITECODE", regist.getData().getUser().getInviteCode());   //用户邀请码
                        String unionId = regist.getData().getUnionId();
                        // An empty unionId in the reply leads to the WeChat binding prompt; a
                        // non-empty one signs the user in directly.
                        if (unionId.equals("")) {
                            // This builder is a local that shadows the dialog field, so the
                            // loading dialog reference is left untouched.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(RegisterActivity.this);
                            dialog.setTitle("提示");
                            dialog.setMessage("是否绑定微信？");
                            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Marks the "login" preference as "WeixinBind" before starting
                                    // WeChat auth; this activity stays open while auth runs.
                                    Preference.setStringValue("login", "WeixinBind");
                                    getwxLogin();

                                }
                            });
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining ends the same way as an account that already has a
                                    // unionId: signed in, MainHome opened, this screen finished.
                                    Preference.setBooleanValue("isSignIn", true);
                                    gotoMainHome();
                                    finish();
                                }
                            });
                            dialog.show();

                        } else {
                            Preference.setBooleanValue("isSignIn", true);
                            gotoMainHome();
                            finish();
                        }


                    }
                } else {

                    // Any other code only shows the server's message; the form keeps its entries
                    // for another try.
                    PrompUtils.showShortToast(baseEntity.getMsg());

                }
            }
        });

    }

    /**
     * Starts MainHome without finishing this activity; the callers call finish themselves.
     */
    public void gotoMainHome() {

        Intent intent = new Intent(this, MainHome.class);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open loading dialog and stops the countdown so its ticks no longer update
        // getCode after the activity is gone.
        Util.closeDialog(dialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
