/*
 * Shows a title and message in a popup sized to its content, inflated from popup_tips and bound
 * with ButterKnife.
 */
package com.tallaro.webappmall.uis.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaro.webappmall.R;

/**
 * A title and a message in a popup that closes when touched outside.
 */
public class TipsPopupWindow extends PopupWindow {

    @BindView(R.id.tv_tips_title)
    TextView tvTipsTitle;
    @BindView(R.id.tv_tips_message)
    TextView tvTipsMessage;

    public TipsPopupWindow(Context context, String title, String message) {
        // The final true makes the popup focusable, so it also receives key events such as Back.
        super(LayoutInflater.from(context).inflate(R.layout.popup_tips, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Binds against the content view handed to super; this must come before the texts are set.
        ButterKnife.bind(this, getContentView());
        tvTipsTitle.setText(title);
        tvTipsMessage.setText(message);
        setOutsideTouchable(true);
    }
}
