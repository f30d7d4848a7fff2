/*
 * Builds the search screen from two word lists and reacts to the search box's callbacks. Past
 * searches come from HistoryCache and hot words from JSON stored under "SearchHot", reduced to
 * their searchBody strings. Both lists go to SearchLayout, whose callback opens
 * SearchProductActivity with the chosen text, finishes on back, and clears or saves history
 * through HistoryCache.
 */
package com.tallaro.webappmall.uis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.base.model.HomeTop;
import com.tallaro.webappmall.utils.Preference;
import com.tangguna.searchbox.library.cache.HistoryCache;
import com.tangguna.searchbox.library.callback.onSearchCallBackListener;
import com.tangguna.searchbox.library.widget.SearchLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends AppCompatActivity {

    private SearchLayout searchLayout;
    /**
     * Only initData appends to this list, and it runs once from onCreate; running it again would
     * repeat the hot words.
     */
    private List<String> hotList = new ArrayList<>();
    private List<HomeTop.DataBean.SearchHotListBean> searchHotList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchLayout = (SearchLayout) findViewById(R.id.searchlayout);
        initData();
    }


    private void initData() {
        List<String> strings = HistoryCache.toArray(getApplicationContext());
        String searchHotJson = Preference.getStringValue("SearchHot");
        // With no stored hot-word JSON, hotList stays empty and is passed to the layout as an
        // empty list.
        if (!searchHotJson.equals("")) {
            searchHotList = new Gson().fromJson(searchHotJson, new TypeToken<List<HomeTop.DataBean.SearchHotListBean>>() {
            }.getType());
            for (int i = 0; i < searchHotList.size(); i++) {
                hotList.add(searchHotList.get(i).getSearchBody());
            }
        }

        searchLayout.initData(strings, hotList, new onSearchCallBackListener() {
            public void Search(String string) {

                Log.e("点击", string.toString());
                Bundle bundle = new Bundle();
                bundle.putString("data", string);
                // The chosen text travels as the "data" string extra of the started activity.
                startActivity(SearchProductActivity.class, bundle);
            }

            public void Back() {
                finish();
            }

            public void ClearOldData() {
                HistoryCache.clear(getApplicationContext());
                Log.e("点击", "清除数据");
            }

            @Override
            public void SaveOldData(ArrayList<String> strings) {
                // The whole list handed back by the layout is converted to JSON and saved in one
                // call.
                HistoryCache.saveHistory(getApplicationContext(), HistoryCache.toJsonArray(strings));
                Log.e("点击", "保存数据");
            }
        }, 1);
    }


    /**
     * Adds the bundle's extras only when a bundle is given; with null it starts the class with a
     * bare intent.
     */
    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

}
