/*
 * Reads the number from Preference under the key PHONE; the screen offers no way to change it, and
 * the toolbar arrow calls onBackPressed.
 */
package com.tallaro.webappmall.uis.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.utils.Preference;

/**
 * The phone bound to the account is the one it signed in with; this screen shows it and goes back.
 */
public class BindPHONEActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Title set before setSupportActionBar so the action bar picks it up.
        toolbar.setTitle("绑定手机");
        setSupportActionBar(toolbar);
        // Enables the arrow; its clicks go to the listener set next rather than to a parent
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.bind_phone)).setText("已绑定手机：" + Preference.getStringValue("PHONE"));
    }
}
