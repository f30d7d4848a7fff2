/*
 * Shows the fan-team screen: two counts in the header and a two-tab pager. onCreate binds views
 * first, then initData posts the session id to the fanteam endpoint with mem "low", page 1 and
 * page size 1. The asynchronous reply fills the two count views, so they must already be bound.
 * initView sets up the toolbar and attaches a FansPagerAdapter with the tab titles "直属" and "团队"
 * to the ViewPager and TabLayout.
 */
package com.tallaro.webappmall.uis.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.FansEntity;
import com.tallaro.webappmall.uis.adpater.FansPagerAdapter;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FansActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.zhishu_team)
    TextView zhishu;
    @BindView(R.id.quanbu_team)
    TextView quanbu;

    /**
     * Holds the last parsed fanteam reply; it is written only in the response callback.
     */
    private FansEntity fansEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        OkHttpUtils.post()
                .url("https://mall.example/a/mobile/fanteam")
                .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                .addParams("mem", "low")
                .addParams("pageNo", "1")
                .addParams("pageSize", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViseLog.d("直属粉丝 ：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.d("直属粉丝 ：" + response);
                        fansEntity = new Gson().fromJson(response, FansEntity.class);
                        // A non-"200" code shows the server's message and leaves both counts
                        // untouched.
                        if (!fansEntity.getCode().equals("200")) {
                            PrompUtils.showShortToast(fansEntity.getMsg());
                        } else {
                            // The first levelList entry fills the direct count and the second
                            // fills the whole-team count, so the reply is expected to list at
                            // least two levels in that order.
                            zhishu.setText(fansEntity.getData().getLevelList().get(0).getCount());
                            quanbu.setText(fansEntity.getData().getLevelList().get(1).getCount());
                        }
                    }
                });
    }

    private void initView() {
        toolbar.setTitle("粉丝团队");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FansActivity.this.onBackPressed();
            }
        });

        // The tab titles go to the adapter; setupWithViewPager then builds one tab per page from
        // it.
        FansPagerAdapter adapter = new FansPagerAdapter(getSupportFragmentManager(), new String[]{"直属", "团队"});
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

}
