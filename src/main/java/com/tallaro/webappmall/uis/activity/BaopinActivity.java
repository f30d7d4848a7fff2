/*
 * Sets up a toolbar with back navigation, then a ViewPager of two fragments tied to a TabLayout
 * that takes its tab labels from the adapter.
 */
package com.tallaro.webappmall.uis.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.fregment.BaopinJDFragment;
import com.tallaro.webappmall.uis.fregment.BaopinTBFragment;

/**
 * Hot-sale goods opened from the home banner, in a JD tab and a Taobao tab.
 */
public class BaopinActivity extends AppCompatActivity {
    /**
     * The array length sets the page count, and its indices match getItem: 0 gives
     * BaopinJDFragment, anything else BaopinTBFragment, so adding a title without extending
     * getItem would show another BaopinTBFragment.
     */
    private static final String[] TITLES = {"京东", "淘宝"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pindao_tab);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewPager viewPager = findViewById(R.id.view_pager);

        toolbar.setTitle("爆款");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Guarded in case no action bar is set.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Sends the toolbar arrow down the same path as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the pager first needs a page; FragmentPagerAdapter keeps
                // created fragments, so each is built once per fragment manager state. Both
                // newInstance arguments are empty strings.
                return position == 0 ? BaopinJDFragment.newInstance("", "") : BaopinTBFragment.newInstance("", "");
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Read by setupWithViewPager to label each tab.
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
