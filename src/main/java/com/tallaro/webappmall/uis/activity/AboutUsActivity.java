/*
 * Uses no layout file; a single centered TextView is the whole content view.
 */
package com.tallaro.webappmall.uis.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.tallaro.webappmall.R;

/**
 * About: the app's name and version.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        String version;
        try {
            // Flags 0 asks for no extra package data; versionName needs none.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version is empty and the second line shows only the label.
            version = "";
        }
        text.setText(getString(R.string.app_name) + "\n版本 " + version);
        setContentView(text);
    }
}
