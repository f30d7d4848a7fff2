/*
 * Lets a user paste text into one field and send it to one of two server endpoints: one converts a
 * link into another link, the other turns the entered content into a 淘口令 token. Both paths read
 * stored ids from Preference, replace the field's text with a progress placeholder, and post the
 * form asynchronously. On a "200" code, the result goes back into the same field, the field
 * becomes read-only but stays selectable, and any result that is produced is copied to the
 * clipboard. The clear button is the only thing that makes the field editable again and restores
 * its original colour.
 */
package com.tallaro.webappmall.uis.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import com.tallaro.webappmall.entity.ZhuanLianTBEntity;
import com.tallaro.webappmall.entity.ZhuanlianJDEntuty;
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

public class ZhuanLianActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * This single field is both the input and the result display; both request methods and the
     * clear button rewrite it.
     */
    @BindView(R.id.tvchangeText)
    EditText text;
    @BindView(R.id.tvClear)
    TextView tvclear;
    @BindView(R.id.btnzhuanlian)
    TextView btnzhuanlian;

    @BindView(R.id.btntaokouling)
    TextView btntaikouling;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_lian);
        // Binding must happen before initView, because initView dereferences every bound view.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle("转链");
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
        //清空图标点击事件
        final ColorStateList inputColor = text.getTextColors();
        // inputColor is captured above while the field still has its layout colours, before any
        // result can turn them red, so clearing can restore them.
        tvclear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                text.setText("");
                // a converted result left the field read-only and red: clearing makes it an input again
                text.setFocusableInTouchMode(true);
                text.setTextColor(inputColor);

            }
        });
        // 转链
        btnzhuanlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                zhuanlian();
            }
        });
        // 淘口令
        btntaikouling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taokouling();
            }
        });


    }

    /***
     * 淘口令获取
     */
    private void taokouling() {
        // Only an empty field is rejected here; unlike zhuanlian, any non-empty text is sent,
        // whether or not it contains a link.
        if (text.getText().toString().equals("")) {
            PrompUtils.showShortToast("请输入正确链接");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("jeesite.session.id", Preference.getStringValue("session_id"));
            params.put("content", text.getText().toString());
            params.put("relationId", Preference.getStringValue("relationId"));

            // The input is saved before the placeholder overwrites the field, because the
            // callbacks need it for logging, for the not-promoted message and for restoring the
            // field on error.
            final String content = text.getText().toString();
            // The placeholder stays until a response with code "200" replaces it, or a failed
            // request gives the input back.
            text.setText("转淘口令中~");

            PostFormBuilder postFormBuilder = OkHttpUtils.post().params(params).
                    url("https://shop.mall.example/f/newMobile/TbLinkChange");
            postFormBuilder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    text.setText(content);
                    PrompUtils.showShortToast(e.getMessage());
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(String response, int id) {
                    ViseLog.d("转链 参数 ：" + content + " 返回" + response);
                    // The body is parsed twice: first as BaseEntity to read code and msg, then,
                    // only on "200", as ZhuanLianTBEntity for the data payload. The server msg is
                    // toasted for every response, whether or not it succeeded.
                    BaseEntity entity = new Gson().fromJson(response, BaseEntity.class);
                    PrompUtils.showShortToast(entity.getMsg());
                    if (entity.getCode().equals("200")) {
                        ZhuanLianTBEntity zhuanLianTBEntity = new Gson().fromJson(response, ZhuanLianTBEntity.class);
                        // A tpwd of "1" is treated as a marker that the item is not promoted: the
                        // original input is shown again in red with a notice appended, and nothing
                        // is copied. Any other tpwd is taken as the token itself, shown with a
                        // label and copied.
                        if (zhuanLianTBEntity.getData().getTpwd().equals("1")) {
                            text.setTextColor(Color.RED);
                            text.setText(content + "\n\n商品未在推广中~");
                        } else {
                            text.setText("淘口令： " + zhuanLianTBEntity.getData().getTpwd());

                            Util.Clipboard(zhuanLianTBEntity.getData().getTpwd());
                            PrompUtils.showShortToast("已默认复制淘口令~");
                        }
                        // Both branches lock the field against keyboard input but keep it
                        // selectable, so the result can still be copied by hand; tvclear reverses
                        // this.
                        text.setFocusableInTouchMode(false);
                        text.setTextIsSelectable(true);
                    }
                }
            });

        }

    }

    /***
     * 转链
     */
    private void zhuanlian() {
        if (text.getText().toString().equals("") || !text.getText().toString().contains("http")) {
            PrompUtils.showShortToast("请输入正确链接");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("jeesite.session.id", Preference.getStringValue("session_id"));
            params.put("link", text.getText().toString());
            // The placeholder is written only after the link has gone into params, so onError can
            // restore the original text from the map.
            text.setText("转链中~~~~");
            PostFormBuilder postFormBuilder = OkHttpUtils.post().params(params).
                    url("https://shop.mall.example/a/mobile/lijifxzl");
            postFormBuilder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    text.setText(params.get("link"));
                    PrompUtils.showShortToast(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {

                    ViseLog.d("转链 返回" + response);
                    BaseEntity entity = new Gson().fromJson(response, BaseEntity.class);
                    // On "200", the returned link replaces the field's content in red and is
                    // copied; any other code only toasts msg and does not touch the field.
                    if (entity.getCode().equals("200")) {
                        ZhuanlianJDEntuty entuty = new Gson().fromJson(response, ZhuanlianJDEntuty.class);
                        text.setTextColor(Color.RED);
                        text.setText(entuty.getData().getLink());
                        Util.Clipboard(entuty.getData().getLink());
                        PrompUtils.showShortToast("已复制链接到剪切板~");
                        text.setFocusableInTouchMode(false);
                        text.setTextIsSelectable(true);
                    } else {
                        PrompUtils.showShortToast(entity.getMsg());
                    }


                }
            });

        }
    }
}
