/*
 * Shows a title and message in a dialog inflated from dialog_tips. ButterKnife binds its four
 * views before their texts and click handlers are set, and both buttons share one listener that
 * only dismisses.
 */
package com.tallaro.webappmall.uis.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaro.webappmall.R;

/**
 * A title and a message over two buttons; either button closes the dialog.
 */
public class TipsDialog extends Dialog {

    @BindView(R.id.tv_tips_title)
    TextView tvTipsTitle;
    @BindView(R.id.tv_tips_message)
    TextView tvTipsMessage;
    @BindView(R.id.btn_left)
    TextView btnLeft;
    @BindView(R.id.btn_right)
    TextView btnRight;

    public TipsDialog(Context context, String title, String message) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        setContentView(view);
        // Must run before the setText calls below, which would otherwise hit null fields.
        ButterKnife.bind(this, view);
        tvTipsTitle.setText(title);
        tvTipsMessage.setText(message);
        // No callback reports which button was pressed; either one just closes.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        btnLeft.setOnClickListener(close);
        btnRight.setOnClickListener(close);
    }
}
