package com.tallaro.webappmall.uis.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.utils.Preference;

/**
 * QR scanner opened from the web shell. With no camera to scan, the code's text is typed in. The
 * result goes where the web shell reads it, preference "": the text, or "null" when nothing was
 * scanned.
 */
public class ZXingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);
        final EditText code = (EditText) findViewById(R.id.zxing_code);
        findViewById(R.id.zxing_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = code.getText().toString().trim();
                Preference.setStringValue("", text.isEmpty() ? "null" : text);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Preference.setStringValue("", "null");
        super.onBackPressed();
    }
}
