/*
 * Reads the page, position and liked-list extras and hides the voice button. The back image
 * finishes the screen, and a one-page pager holds a DouYinVideoFragment built from those three
 * extras. The single tab's title depends on the liked-list flag.
 */
package com.tallaro.webappmall.uis.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.fregment.DouYinVideoFragment;

/**
 * Full-screen video player opened from the video grid: one DouYinVideoFragment starting at the
 * tapped video ("videoListPage", "videoListPostion"); "IfDianZan" "0" plays the liked list.
 */
public class VideoDouyinActivity extends AppCompatActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.ceshi_voice)
    ImageView ceshiVoice;
    @BindView(R.id.video_b_back)
    ImageView mvback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_douyin);
        ButterKnife.bind(this);
        // Declared final so the anonymous adapter can capture these values; an absent extra is
        // null.
        final String page = getIntent().getStringExtra("videoListPage");
        final String position = getIntent().getStringExtra("videoListPostion");
        final String dianzan = getIntent().getStringExtra("IfDianZan");

        // Sound is switched inside each video page, so the test button stays hidden.
        ceshiVoice.setVisibility(View.GONE);
        mvback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls finish directly, closing the player without going through onBackPressed.
                finish();
            }
        });

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Every page gets the same arguments; with a count of 1, only position 0 is ever
                // requested.
                return DouYinVideoFragment.newInstance(page, position, dianzan);
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int i) {
                // Only "0" selects the liked-list title; any other value, including null, shows
                // the video title.
                return "0".equals(dianzan) ? "我的点赞" : "视频";
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }
}
