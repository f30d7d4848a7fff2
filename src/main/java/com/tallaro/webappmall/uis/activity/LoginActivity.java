/*
 * Signs the user in with a phone number and verification code or through WeChat, then opens the
 * home screen. onCreate shows the privacy policy from the app's assets while a stored flag is
 * unset, jumps to MainHome when a sign-in flag is already stored, and logs in with the stored
 * WeChat openId when the launching intent carries the WeixinLogin extra. Requesting a code stores
 * a session id in Preference that the phone login later sends back, so the code has to be fetched
 * first. Both login paths share loginCallback, which saves the user's data and, when no WeChat
 * account is linked, offers to start WeChat authorisation for binding.
 */
package com.tallaro.webappmall.uis.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.BaseJxtEntity;
import com.tallaro.webappmall.entity.RegisterEntity;
import com.tallaro.webappmall.net.RequestParams;
import com.tallaro.webappmall.utils.EditTextClearTools;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

public class LoginActivity extends AppCompatActivity {
    TextView tv_register;
    TextView tv_getCode;
    EditText userName, password;
    ImageView unameClear;
    Button btnLogin;
    TextView tv_back;
    ImageView wxLogin;
    Context context;
    IWXAPI api;
    CountDownTimer countDownTimer;
    RequestParams params = new RequestParams();
    CheckBox cb_checkbox ;
    /**
     * Whether the privacy policy is accepted; set to false near the end of onCreate and then kept
     * in step by the checkbox and the policy dialog. It is read only in click handlers, which run
     * after onCreate, so it is never null when unboxed there.
     */
    Boolean yinsi ;

    //progressDialog加载
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each login attempt posts message 1 with a 3000 ms delay; it closes whichever dialog
            // the field holds at that moment.
            if (msg.what == 1) {
                Util.closeDialog(dialog);
            }
        }
    };
    /**
     * Shared by both loading dialogs. The WeChat one first closes the current one (and drops its
     * pending close) before it replaces the field; the handler closes whichever one is current.
     */
    Dialog dialog;
    TextView herfyszc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must run first, because every listener below is set on a view this method finds.
        init();
        //第一次展示隐私政策
        if (!Preference.getBOOLValue("yhxyYinSiZhengCe")) {
            // The flag is saved before the dialog is shown, so the policy appears only once, even
            // if the dialog is dismissed without pressing either button.
            Preference.setBooleanValue("yhxyYinSiZhengCe", true);
            //隐私政策从本地读取
            String yszc = initAssets("yszc.txt");

            AlertDialog.Builder blider = new AlertDialog.Builder(LoginActivity.this);
            // Each button also sets yinsi directly, so the value is right even when the checkbox
            // was already in that state and its listener doesn't fire.
            blider.setTitle("隐私政策及用户注册协议").setMessage(yszc).setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cb_checkbox.setChecked(true);
                    yinsi=true;
                }
            }).setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cb_checkbox.setChecked(false);
                    yinsi=false;
                }
            });
            AlertDialog dialog = blider.create();
            dialog.show();
        }

        //判断是否登录过，保存再本地，如果登录过就跳过
        if (Preference.getBOOLValue("isSignIn")) {
            Intent intent = new Intent(this, MainHome.class);
            startActivity(intent);
            finish();
        }
        //注册微信，获取api对象
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        //检测是否安装微信
        if (api == null || !api.isWXAppInstalled()) {
            Toast.makeText(this, "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
        //WXEntryActivity拿到微信身份后打开本页：用它登录
        if (getIntent().getBooleanExtra("WeixinLogin", false)) {
            loginByWx();
        }

        //微信登录
        wxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(yinsi == false) {
                    PrompUtils.showShortToast("请勾选隐私政策");
                }else {
                    Preference.setStringValue("login", "WeixinLogin");
                    getwxLogin();
                }
            }
        });

        //手机登录
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });

        //注册
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        //获取验证码
        tv_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVCode();
            }
        });
        // Runs after the policy dialog is shown but before any of its buttons can be pressed, so
        // it doesn't overwrite the user's choice.
        yinsi = false;

        herfyszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("SELF_URL", "https://shop.example/f/front/homePage/yinsizc.html");
                intent.putExtras(bundle);
                intent.setClass(LoginActivity.this, WebViewActivity.class);
                startActivity(intent);
            }
        });
        cb_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    yinsi = true;
                }
                else {
                    yinsi = false;
                }
            }
        });
    }

    public String initAssets(String file) {
        String yszc = null;
        try {
            // Returns null when the asset can't be opened; the policy dialog then shows no
            // message.
            yszc = getString(getAssets().open(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return yszc;
    }

    /**
     * Reads the stream as UTF-8 line by line and ends every line with "\n": for "a\r\nb" the
     * result is "a\nb\n", and an empty stream gives "".
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    //获取验证码
    private void getVCode() {
        // Needs exactly 11 characters as typed, while the request sends the trimmed text.
        if (!userName.getText().toString().equals("") && userName.getText().toString().length() == 11) {
            tv_getCode.setEnabled(false);
            // The timer starts before the request is sent, so the button stays disabled for 60 s
            // even if the request fails; onFinish is the only place that enables it again, so only
            // one timer runs at a time.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Formats only the seconds field of the remaining time, read in GMT so no
                    // offset applies: 45300 ms left shows "45".
                    SimpleDateFormat format = new SimpleDateFormat("ss", Locale.CHINA);
                    format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String ss = format.format(new Date(millisUntilFinished));
                    tv_getCode.setText(ss + "秒后重新发送");
                }

                @Override
                public void onFinish() {
                    tv_getCode.setText("重新发送");
                    tv_getCode.setEnabled(true);
                }
            };
            countDownTimer.start();

            Map<String, String> map = new HashMap<>();
            map.put("phone", userName.getText().toString().trim());
            map.put("isRegister", "1");
            OkHttpUtils.post()
                    .url("https://shop.example/servlet/jxtVerificationNewCode")
                    .params(map)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ViseLog.e("登录获取验证码：" + e.getMessage() + call.toString());
                            PrompUtils.showShortToast(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // the response carries the session id, so it is not logged
                            ViseLog.d("登录获取验证码：");
                            BaseJxtEntity entity = new Gson().fromJson(response, BaseJxtEntity.class);

                            // The stored session id is what Login later sends with the code; on
                            // "201" the server message is shown and registration is opened, as in
                            // loginCallback.
                            if (entity.getCode().equals("200")) {
                                Preference.setStringValue("session_id", entity.getSessionid());
                            } else {
                                PrompUtils.showShortToast(entity.getMsg());
                                if (entity.getCode().equals("201")) {
                                    gotoMainHome(RegisterActivity.class);
                                }
                            }
                        }
                    });
        } else {
            PrompUtils.showShortToast("请输入正确手机号");
        }
    }

    //扫码
    private void QRCode() {
        Intent intent = new Intent(this, ZXingActivity.class);
        startActivity(intent);
        finish();
    }

    //微信登录
    public void getwxLogin() {
        Util.closeDialog(dialog);
        mHandler.removeMessages(1);
        dialog = Util.createLoadingDialog(LoginActivity.this, "加载中...");
        mHandler.sendEmptyMessageDelayed(1, 3000);
        // Requests authorisation with the user-info scope; the state value is the same fixed
        // string on every request.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        api.sendReq(req);
    }

    //手机登录
    private void Login() {
        String PhoneName = userName.getText().toString().trim();
        String PhonePassword = password.getText().toString().trim();
        // Both fields must be non-empty after trimming before the policy check; the password field
        // holds the received code, sent as activationCode together with the session id stored by
        // getVCode.
        if (!PhoneName.isEmpty() && !PhonePassword.isEmpty()) {
            if(yinsi == false) {
                PrompUtils.showShortToast("请勾选隐私政策");
            }else {
                dialog = Util.createLoadingDialog(LoginActivity.this, "加载中...");
                // The handler closes the dialog after 3 s whether or not the reply has come.
                mHandler.sendEmptyMessageDelayed(1, 3000);
                OkHttpUtils.post()
                        .url("https://shop.example/verifyCodeLogin")
                        .addParams("phone", PhoneName)
                        .addParams("activationCode", PhonePassword)
                        .addParams("fly", "2")
                        .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                        .build()
                        .execute(loginCallback);
            }
        } else {
            PrompUtils.showShortToast("用户名或密码为空");
        }
    }

    //用微信身份（openId）登录
    private void loginByWx() {
        // Sends only the openId stored in Preference, with no policy check and no loading dialog;
        // the reply goes to the same loginCallback.
        OkHttpUtils.post()
                .url("https://shop.example/wxLogin")
                .addParams("openId", Preference.getStringValue("openId"))
                .build()
                .execute(loginCallback);
    }

    // The reply of a login by phone or by WeChat.
    StringCallback loginCallback = new StringCallback() {
        // A field initialised at construction, so it exists before either login path uses it;
        // errors only show a long toast, and the loading dialog still closes on its own timer.
        @Override
        public void onError(Call call, Exception e, int id) {
            PrompUtils.showLongToast(e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            // the response carries the session id, so it is not logged
            Log.e("ViseLog", "手机登陆 ok====");
            // Parsed first as BaseEntity only for the code and message, then again as
            // RegisterEntity for the user data.
            BaseEntity entity = new Gson().fromJson(response, BaseEntity.class);

            if (entity.getCode().equals("200")) {
                RegisterEntity registerEntity = new Gson().fromJson(response, RegisterEntity.class);
                if (registerEntity.getCode().equals("200")) {
                    // Each value goes under its own Preference key; the session id saved here
                    // replaces the one stored by getVCode.
                    Preference.setStringValue("proportions", String.valueOf(registerEntity.getData().getUser().getProportions()));
                    Preference.setStringValue("session_id", registerEntity.getData().getSessionid());
                    Preference.setStringValue("relationId", registerEntity.getData().getUser().getRelationId());
                    Preference.setStringValue("userId", registerEntity.getData().getUser().getId());
                    Preference.setStringValue("headUrl", registerEntity.getData().getUser().getHeadUrl());
                    Preference.setStringValue("nickName", registerEntity.getData().getUser().getWxName());
                    Preference.setStringValue("INVITECODE", registerEntity.getData().getUser().getInviteCode());
                    // A null or empty unionId is taken as no linked WeChat account: binding tags
                    // the action "WeixinBind" and restarts WeChat authorisation without setting
                    // isSignIn, while cancelling sets isSignIn and goes home.
                    if (registerEntity.getData().getUnionId() == null || registerEntity.getData().getUnionId().equals("")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
                        alertDialog.setTitle("提示");
                        alertDialog.setMessage("是否绑定微信？");
                        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Preference.setStringValue("login", "WeixinBind");
                                getwxLogin();
                            }
                        });
                        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Preference.setBooleanValue("isSignIn", true);
                                gotoMainHome(MainHome.class);
                                finish();
                            }
                        });
                        alertDialog.show();
                    } else {
                        Preference.setBooleanValue("isSignIn", true);
                        gotoMainHome(MainHome.class);
                        finish();
                    }
                }
            } else {
                PrompUtils.showShortToast(entity.getMsg());
                // "201": no such user, who registers (as for the code request)
                if (entity.getCode().equals("201")) {
                    gotoMainHome(RegisterActivity.class);
                }
            }
        }
    };

    //去到首页
    public void gotoMainHome(Class clazz) {
        // Opens whichever activity class is passed; the caller decides whether to finish this one.
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    //初始化控件
    private void init() {
        herfyszc = (TextView) findViewById(R.id.herfyszc);
        cb_checkbox = (CheckBox) findViewById(R.id.cb_checkbox) ;
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_getCode = (TextView) findViewById(R.id.tvgetCode);
        userName = (EditText) findViewById(R.id.et_userName);
        password = (EditText) findViewById(R.id.et_password);
        unameClear = (ImageView) findViewById(R.id.iv_unameClear);
        btnLogin = (Button) findViewById(R.id.btn_login);
        wxLogin = (ImageView) findViewById(R.id.wcImg);

        // Links the clear icon to the user name field only; the password field has none.
        EditTextClearTools.addClearListener(userName, unameClear);
        tv_back = (TextView) findViewById(R.id.tv_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens WebActivity and consumes the event; this activity stays open.
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(this, WebActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the returned headUrl when the result was cancelled and carries data; no other
        // result is handled.
        if (resultCode == RESULT_CANCELED && data != null) {
            ViseLog.d("url:" + data.getStringExtra("headUrl"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open loading dialog and stops the countdown so its callbacks no longer update
        // tv_getCode.
        Util.closeDialog(dialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
