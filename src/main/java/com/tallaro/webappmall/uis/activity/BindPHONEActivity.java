package com.tallaro.webappmall.uis.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.tallaro.webappmall.utils.Preference;

/**
 * The phone bound to the account is the one it signed in with; this screen shows it.
 */
public class BindPHONEActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("已绑定手机：" + Preference.getStringValue("PHONE"));
        setContentView(text);
    }
}
