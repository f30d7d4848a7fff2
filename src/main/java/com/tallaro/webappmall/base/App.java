/*
 * Holds the running Application in a static field so code without a Context of its own can get one
 * from mContext.
 */
package com.tallaro.webappmall.base;

import android.app.Application;
import android.content.Context;

public class App extends Application {

    private static App instance;

    public static Context mContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
