package com.tallaro.webappmall.uis.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * QR scanner opened from the web shell.
 */
public class ZXingActivity extends AppCompatActivity {
}
