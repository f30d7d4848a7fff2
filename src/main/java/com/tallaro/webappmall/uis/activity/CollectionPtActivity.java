/*
 * Lists the user's collected products per platform and by validity. Two POSTs to the collect-list
 * endpoint run in a chain: type 0 first, then type 1 started from the first response. Each
 * response appends its products to `lists`. After the second arrives, showTabs sorts every product
 * into a valid or an expired list and builds a four-page pager. If either request fails, or the
 * body's code is not "200", a toast is shown and no tabs are built.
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

import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.CollectionEntity;
import com.tallaro.webappmall.uis.fregment.CollectionListFragment;
import com.tallaro.webappmall.uis.fregment.CollectionListnouseFragment;
import com.tallaro.webappmall.uis.fregment.CollectionListuseFragment;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The user's collected products per platform: a JD tab (type "0") and a Taobao tab (type "1"),
 * then both platforms' products split into a valid tab (condition "0") and an expired one.
 * Both lists are fetched first; the tabs are built once both have arrived.
 */
public class CollectionPtActivity extends AppCompatActivity {
    private static final String[] TITLES = {"京东", "淘宝", "有效", "失效"};
    /**
     * Index 0 holds the type 0 (JD) products and index 1 the type 1 (Taobao) products. Arrival
     * order matches type because load(1) starts only after the type 0 list has been added; getItem
     * relies on this for positions 0 and 1.
     */
    private final List<List<CollectionEntity.DataBean.ProductLsitBean>> lists = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pindao_tab);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Kept as a field because showTabs sets its adapter later, from the second network
        // callback.
        viewPager = findViewById(R.id.view_pager);

        toolbar.setTitle("收藏宝贝");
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
        // Starts the two-request chain; the tabs stay empty until both responses have arrived.
        load(0);
    }

    private void load(final int type) {
        // The session id stored under "session_id" is sent with every request, so the list belongs
        // to the logged-in user.
        OkHttpUtils.post()
                .url("https://shop.mall.example/f/newMobile/collectList")
                .addParams("jeesite.session.id", Preference.getStringValue("session_id"))
                .addParams("type", String.valueOf(type))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PrompUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CollectionEntity entity = new Gson().fromJson(response, CollectionEntity.class);
                        // The code is compared as a string; any other value stops the chain here,
                        // so showTabs never runs.
                        if (!"200".equals(entity.getCode())) {
                            PrompUtils.showShortToast(entity.getMsg());
                            return;
                        }
                        List<CollectionEntity.DataBean.ProductLsitBean> list = entity.getData().getProductLsit();
                        // A missing product list is stored as an empty list, so the loop in
                        // showTabs and the fragments never see null. A present list is copied into
                        // a new ArrayList.
                        lists.add(list == null ? new ArrayList<CollectionEntity.DataBean.ProductLsitBean>() : new ArrayList<>(list));
                        // Type 0 triggers the second fetch; type 1 means both lists are in.
                        if (type == 0) {
                            load(1);
                        } else {
                            showTabs();
                        }
                    }
                });
    }

    private void showTabs() {
        final ArrayList<CollectionEntity.DataBean.ProductLsitBean> valid = new ArrayList<>();
        final ArrayList<CollectionEntity.DataBean.ProductLsitBean> expired = new ArrayList<>();
        // Every product from both platforms is sorted by condition. Example: JD products with
        // condition "0" and "1" plus a Taobao product with "0" give valid 2 and expired 1. Any
        // condition other than "0", including null, lands in expired.
        for (List<CollectionEntity.DataBean.ProductLsitBean> list : lists) {
            for (CollectionEntity.DataBean.ProductLsitBean item : list) {
                ("0".equals(item.getCondition()) ? valid : expired).add(item);
            }
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 2) return CollectionListuseFragment.newInstance(valid);
                if (position == 3) return CollectionListnouseFragment.newInstance(expired);
                // Positions 0 and 1 get that platform's list and the position as its type string,
                // "0" or "1".
                return CollectionListFragment.newInstance(lists.get(position), String.valueOf(position));
            }

            @Override
            public int getCount() {
                // Four pages, one per title; two platform pages come before the valid and expired
                // pages.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
