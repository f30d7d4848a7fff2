package com.tallaro.webappmall.uis.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Opened from the Me tab's business row.
 */
public class ShowPicActivity extends AppCompatActivity {
}
