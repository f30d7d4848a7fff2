/*
 * Hosts a channel as two swipeable tabs labelled JD and Taobao. The intent's type, banner URL and
 * Taobao id are passed to PindaoTabPagerAdapter, which builds the pages. The toolbar shows the
 * MIAOSHA_TIME extra as its title, and its navigation icon acts as back.
 */
package com.tallaro.webappmall.uis.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.adpater.PindaoTabPagerAdapter;

public class PindaoTabActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private String miaoTime;
    private String imgUrl;
    private String type;
    private String type_taobaoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pindao_tab);
        // Binding must follow setContentView, because the bound views are looked up in that
        // content.
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("PINGDAO_TYPE");
        miaoTime = getIntent().getStringExtra("MIAOSHA_TIME");
        imgUrl = getIntent().getStringExtra("PINDAO_IMG");
        type_taobaoId = getIntent().getStringExtra("PINGDAO_TYPE_TAOBAOID");
        initView();

    }

    private void initView() {
        // The title is set before setSupportActionBar, so the action bar shows the MIAOSHA_TIME
        // extra.
        toolbar.setTitle(miaoTime);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        PindaoTabPagerAdapter adapter = new PindaoTabPagerAdapter(getSupportFragmentManager(), new
                String[]{"京东","淘宝"},type, imgUrl, type_taobaoId);
        viewPager.setAdapter(adapter);
        // This must follow setAdapter, because the tabs are created from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
