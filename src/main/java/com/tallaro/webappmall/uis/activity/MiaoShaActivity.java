/*
 * Shows a flash-sale screen whose tabs are ten fixed daily time slots, from 00:00 to 22:00.
 * onCreate inflates the layout and binds the toolbar, tab strip and pager fields, then sets up the
 * toolbar and then the tabs. initview reduces the current clock time to hours and minutes and
 * tests consecutive slot boundaries with Util.belongCalendar to pick the current slot. It then
 * labels every tab with its start time and a status, hands the labels to MiaoshaPagerAdapter and
 * selects the tab for the current slot.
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
import com.tallaro.webappmall.uis.adpater.MiaoshaPagerAdapter;
import com.tallaro.webappmall.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MiaoShaActivity extends AppCompatActivity {
    /**
     * Filled in by the generated binding during ButterKnife.bind and null before that call in
     * onCreate.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks these ids up in it, and
        // both must run before initToolBar and initview, which use the bound fields.
        setContentView(R.layout.activity_miao_sha);
        ButterKnife.bind(this);
        initToolBar();

        initview();
    }

    private void initToolBar() {
        toolbar.setTitle("秒杀抢购");
        // Registering the toolbar as the support action bar lets getSupportActionBar return it
        // below, and the null check skips the up-arrow setup if none is set.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Tapping the navigation icon is routed to onBackPressed, so it leaves the screen the same
        // way the back key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initview() {
        // Every status starts as the not-yet-started label and currentPosition as 0, so when no
        // branch below matches, the first tab is selected and all ten tabs keep that label.
        Date sysdate = null;
        Date date0 = null;
        Date date1 = null;
        Date date2 = null;
        Date date3 = null;
        Date date4 = null;
        Date date5 = null;
        Date date6 = null;
        Date date7 = null;
        Date date8 = null;
        Date date9 = null;
        String status0 = "即将开始";
        String status1 = "即将开始";
        String status2 = "即将开始";
        String status3 = "即将开始";
        String status4 = "即将开始";
        String status5 = "即将开始";
        String status6 = "即将开始";
        String status7 = "即将开始";
        String status8 = "即将开始";
        String status9 = "即将开始";
        int currentPosition = 0;
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
        try {
            // Formatting now and parsing it back with the same pattern drops the date, so sysdate
            // and the slot times hold only hour and minute on the same default day and compare
            // directly; 09:37 on any day becomes the same value as parsing "09:37".
            String sysTime = df.format(new Date());

            sysdate = df.parse(sysTime);
            date0 = df.parse("00:00");
            date1 = df.parse("06:00");
            date2 = df.parse("08:00");
            date3 = df.parse("10:00");
            date4 = df.parse("12:00");
            date5 = df.parse("14:00");
            date6 = df.parse("16:00");
            date7 = df.parse("18:00");
            date8 = df.parse("20:00");
            date9 = df.parse("22:00");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // every slot up to and including the current one is marked as running
        if (Util.belongCalendar(sysdate, date0, date1)) {
            currentPosition = 0;
            status0 = "抢购中";
        } else if (Util.belongCalendar(sysdate, date1, date2)) {
            currentPosition = 1;
            status0 = "抢购中";
            status1 = "抢购中";
        } else if (Util.belongCalendar(sysdate, date2, date3)) {
            currentPosition = 2;
            status0 = "抢购中";
            status1 = "抢购中";
            status2 = "抢购中";
        } else if (Util.belongCalendar(sysdate, date3, date4)) {
            currentPosition = 3;
            status0 = "抢购中";
            status1 = "抢购中";
            status2 = "抢购中";
            status3 = "抢购中";
        } else if (Util.belongCalendar(sysdate, date4, date5)) {
            currentPosition = 4;
            status0 = "抢购中";
            status1 = "抢购中";
            status2 = "抢购中";
            status3 = "抢购中";
            status4 = "抢购中";
        } else if (Util.belongCalendar(sysdate, date5, date6)) {
            currentPosition = 5;
            status0 = "抢购中";
            status1 = "抢购中";
            status2 = "抢购中";
            status3 = "抢购中";
            status4 = "抢购中";
            status5 = "抢购中";
        } else if (Util.belongCalendar(sysdate, date6, date7)) {
            currentPosition = 6;
            status0 = "抢购中";
            status1 = "抢购中";
            status2 = "抢购中";
            status3 = "抢购中";
            status4 = "抢购中";
            status5 = "抢购中";
            status6 = "抢购中";
        } else if (Util.belongCalendar(sysdate, date7, date8)) {
            currentPosition = 7;
            status0 = "抢购中";
            status1 = "抢购中";
            status2 = "抢购中";
            status3 = "抢购中";
            status4 = "抢购中";
            status5 = "抢购中";
            status6 = "抢购中";
            status7 = "抢购中";
        } else if (Util.belongCalendar(sysdate, date8, date9)) {
            currentPosition = 8;
            status0 = "抢购中";
            status1 = "抢购中";
            status2 = "抢购中";
            status3 = "抢购中";
            status4 = "抢购中";
            status5 = "抢购中";
            status6 = "抢购中";
            status7 = "抢购中";
            status8 = "抢购中";
        } else if (Util.belongCalendar(sysdate, date9, date0)) {
            currentPosition = 9;
            status0 = "抢购中";
            status1 = "抢购中";
            status2 = "抢购中";
            status3 = "抢购中";
            status4 = "抢购中";
            status5 = "抢购中";
            status6 = "抢购中";
            status7 = "抢购中";
            status8 = "抢购中";
            status9 = "抢购中";
        }

        // Each tab title is the slot's start time, a line break, then its status, so the time sits
        // above the label on the tab.
        String title0 = "00:00\n" + status0;
        String title1 = "06:00\n" + status1;
        String title2 = "08:00\n" + status2;
        String title3 = "10:00\n" + status3;
        String title4 = "12:00\n" + status4;
        String title5 = "14:00\n" + status5;
        String title6 = "16:00\n" + status6;
        String title7 = "18:00\n" + status7;
        String title8 = "20:00\n" + status8;
        String title9 = "22:00\n" + status9;

        // The array order must match the slot indexes used for currentPosition, because the tab to
        // select is chosen by position.
        String[] titlearr = new String[]{title0, title1, title2, title3, title4, title5, title6, title7, title8, title9};

        MiaoshaPagerAdapter pagerAdapter = new MiaoshaPagerAdapter(getSupportFragmentManager(), titlearr);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so it must follow
        // setAdapter and precede getTabAt, which looks the tab up by currentPosition.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(currentPosition).select();
    }
}
