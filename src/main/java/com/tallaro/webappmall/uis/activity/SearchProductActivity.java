/*
 * Binds the three views with ButterKnife and shows the search text as the toolbar title. The same
 * text goes to SreachProductPagerAdapter, which builds one results tab per platform title.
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
import com.tallaro.webappmall.uis.adpater.SreachProductPagerAdapter;

/**
 * Search results for the "data" extra, in a JD tab and a Taobao tab.
 */
public class SearchProductActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pindao_tab);
        // Bind after setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);
        // An absent extra gives null, which then reaches both the title and the adapter.
        String text = getIntent().getStringExtra("data");

        toolbar.setTitle(text);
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

        // The same text is searched on both platform tabs.
        viewPager.setAdapter(new SreachProductPagerAdapter(getSupportFragmentManager(), new String[]{"京东", "淘宝"}, text));
        tabLayout.setupWithViewPager(viewPager);
    }
}
