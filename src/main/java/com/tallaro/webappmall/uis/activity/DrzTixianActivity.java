/*
 * Shows the withdrawal screen: a pull-to-refresh list of past withdrawal records under a header
 * that breaks income down and holds a withdraw button. Each refresh posts the stored session id to
 * the withdrawal endpoint and parses the whole reply into a RecordTixianEntity. On code "200" it
 * builds a new adapter from the record list, fills the header and either wires the button to post
 * a withdrawal request or greys it out with a tip. On code "303" it opens SaveZiliaoActivity and
 * closes this screen. Loading more only marks the list as complete, since one refresh returns
 * every record.
 */
package com.tallaro.webappmall.uis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseJxtEntity;
import com.tallaro.webappmall.entity.RecordTixianEntity;
import com.tallaro.webappmall.uis.adpater.DrzTixianAdapter;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DrzTixianActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_tixian)
    Toolbar toolbar;
    @BindView(R.id.xrecyclerview_tixian)
    XRecyclerView mRecyclerView;
    /**
     * The header TextViews are looked up in initView from the inflated header rather than bound by
     * ButterKnife, because the header is not in the activity's view tree when bind runs.
     */
    TextView xiaoshou;
    TextView zhitui;
    TextView team;
    TextView butie;
    TextView shiji;
    TextView clickTixian;

    /**
     * Replaced by a new adapter on every successful refresh; it stays null until the first one.
     */
    private DrzTixianAdapter mAdapter;
    TextView tip;
    TextView daikou;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drz_tixian);
        // Must run before the toolbar and recycler view are used; both fields are null until bind
        // fills them.
        ButterKnife.bind(this);
        toolbar.setTitle("提现");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrzTixianActivity.this.onBackPressed();
            }
        });

        // initView ends by starting a refresh, so the first load begins during onCreate.
        initView();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        //1.加载HeadView
        View headView = LayoutInflater.from(this).inflate(R.layout.item_header_tixian, (ViewGroup) findViewById(android.R.id.content), false);
        clickTixian = (TextView) headView.findViewById(R.id.tixian_click);
        xiaoshou = (TextView) headView.findViewById(R.id.xiaoshou_shouru);
        zhitui = (TextView) headView.findViewById(R.id.zhitui_shouru);
        team = (TextView) headView.findViewById(R.id.team_shouru);
        butie = (TextView) headView.findViewById(R.id.butie_shouru);
        daikou = (TextView) headView.findViewById(R.id.kou_shouru);
        shiji = (TextView) headView.findViewById(R.id.shiji_shouru);
        tip = (TextView) headView.findViewById(R.id.text_tixian_tip);
        mRecyclerView.addHeaderView(headView);

        //2.正在加载
        mRecyclerView.getDefaultFootView().setLoadingHint("加载中");
        //3.加载完毕
        mRecyclerView.getDefaultFootView().setNoMoreHint("加载完毕");

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Only the session id is sent; the reply carries the full record list and all
                // income figures, so there is no page parameter.
                OkHttpUtils.post()
                        .url("https://mall.example/a/mobile/withdrawal")
                        .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                PrompUtils.showShortToast(e.getMessage());
                                if (mRecyclerView != null)
                                    mRecyclerView.refreshComplete();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                ViseLog.d("提现 记录 ：" + response);
                                RecordTixianEntity tixianEntity = new Gson().fromJson(response, RecordTixianEntity.class);
                                // Any code other than "200" skips the header update entirely and
                                // shows the server's message instead.
                                if (tixianEntity.getCode().equals("200")) {
                                    // A fresh adapter per refresh replaces the old rows rather
                                    // than appending to them.
                                    mAdapter = new DrzTixianAdapter(tixianEntity.getData().getList());
                                    mRecyclerView.setAdapter(mAdapter);
                                    // These four figures are printed exactly as the server sends
                                    // them via %s, while the two derived figures below are rounded
                                    // by %.2f.
                                    xiaoshou.setText(String.format("销售收入：￥%s", tixianEntity.getData().getSelf()));
                                    zhitui.setText(String.format("直推收入：￥%s", tixianEntity.getData().getLower()));
                                    team.setText(String.format("团队收入：￥%s", tixianEntity.getData().getLowers()));
                                    butie.setText(String.format("补贴收入：￥%s", tixianEntity.getData().getRewards()));
                                    // Withheld amount is commission × tax × 0.01, with tax read as
                                    // a percentage; e.g. commission 500 and tax 20 give 500 × 20 ×
                                    // 0.01 = 100.00.
                                    daikou.setText(String.format("代扣代缴：￥%.2f", tixianEntity.getData().getCommission() * tixianEntity.getData().getTax() * 0.01));
                                    // Actual income is commission × (1 − tax × 0.01); with
                                    // commission 500 and tax 20 that is 500 × 0.8 = 400.00, so
                                    // withheld plus actual equals commission.
                                    shiji.setText(String.format("实际收入：￥%.2f", tixianEntity.getData().getCommission() * (1 - tixianEntity.getData().getTax() * 0.01)));

                                    // Both getNow() of at least 27 and an actual income of at
                                    // least 100.00 are required, matching the tip text; e.g. now
                                    // 28, commission 120, tax 20 gives 96.00 and falls to the else
                                    // branch.
                                    if (tixianEntity.getData().getNow() >= 27 && tixianEntity.getData().getCommission() * (1 - tixianEntity.getData().getTax() * 0.01) >= 100.00) {
                                        // INVISIBLE hides the tip but keeps its space, so the
                                        // header layout does not shift.
                                        tip.setVisibility(View.INVISIBLE);
                                        // The click listener is attached only in this branch, so
                                        // in the other branch the button is just greyed and does
                                        // nothing.
                                        clickTixian.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PrompUtils.showShortToast("提现");
                                                OkHttpUtils.post().url("https://mall.example/a/mobile/saveWithdrawal")
                                                        .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                                                        .build().execute(new StringCallback() {
                                                    @Override
                                                    public void onResponse(String response, int id) {
                                                        // The reply's message is shown whatever its code; a
                                                        // failed request shows why it failed.
                                                        PrompUtils.showShortToast(new Gson().fromJson(response, BaseJxtEntity.class).getData().getMessage());
                                                    }

                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        PrompUtils.showShortToast(e.getMessage());
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        clickTixian.setBackgroundResource(R.drawable.bg_yuanjiao_gary);
                                        tip.setText("每月27至月末提现,提现金额需要大于100");
                                    }
                                } else {
                                    PrompUtils.showShortToast(tixianEntity.getMsg());
                                    // Code 303 is handled after the toast: the user is sent to
                                    // SaveZiliaoActivity and this screen is finished.
                                    if (tixianEntity.getCode().equals("303")) {
                                        goToActivity(SaveZiliaoActivity.class);
                                    }
                                }
                                // refreshComplete runs on both the success and error paths so the
                                // refresh header always stops; the null check guards against the
                                // field having been cleared.
                                if (mRecyclerView != null)
                                    mRecyclerView.refreshComplete();
                            }
                        });
            }

            @Override
            public void onLoadMore() {
                if (mRecyclerView != null) {
                    // setNoMore switches the footer to the "加载完毕" hint, since every record already
                    // arrived in the refresh.
                    mRecyclerView.setNoMore(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Starts the first load through the listener set above.
        mRecyclerView.refresh();
    }

    /**
     * Finishes this activity after starting the target, so pressing back does not return here.
     */
    private void goToActivity(Class c) {
        startActivity(new Intent(this, c));
        finish();

    }
}
