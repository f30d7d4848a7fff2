// Stand-in for the tangguna search box's HistoryCache: the search history as a JSON array in SharedPreferences.
package com.tangguna.searchbox.library.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryCache {
    private static final String KEY = "history";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public static List<String> toArray(Context context) {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(prefs(context).getString(KEY, "[]"), String[].class)));
    }

    public static void saveHistory(Context context, String json) {
        prefs(context).edit().putString(KEY, json).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    public static String toJsonArray(ArrayList<String> list) {
        return new Gson().toJson(list);
    }
}
