package com.tallaro.webappmall.uis.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.MineEntity;

import java.util.List;

/**
 * Earnings: the five estimate figures of the "SHOUYI" extra (the Me tab's MineEntity), shown in
 * the same layout as the Me tab's estimate row.
 */
public class ShouyiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_mine_self_yugu);
        MineEntity mineEntity = (MineEntity) getIntent().getSerializableExtra("SHOUYI");
        List<?> ygsy = mineEntity.getData().getYgsy();
        int[] ids = {R.id.tvYuguMoney, R.id.tadaym, R.id.lastdaym, R.id.mouthm, R.id.lastmouthm};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) findViewById(ids[i])).setText(String.valueOf(ygsy.get(i)));
        }
    }
}
