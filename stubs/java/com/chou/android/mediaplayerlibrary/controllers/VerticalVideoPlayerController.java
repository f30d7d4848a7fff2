// Stand-in for the chou media player's vertical controller: an overlay showing the video's texts and product, reporting its buttons by code.
package com.chou.android.mediaplayerlibrary.controllers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class VerticalVideoPlayerController extends FrameLayout {
    /** Codes: "0" like, "1" forward, "2" product, "3" close, "4" mute, "5" sound on. giveType "1": the user liked it. */
    public interface LoadingListener {
        void onFinishedLoading(String code);
    }

    private final TextView mLike;
    private final TextView mLikeCount;
    private final TextView mForwardCount;
    private final TextView mVoiceButton;
    private final TextView mInfo;
    private final TextView mProduct;
    private final ImageView mProductImage;
    private LoadingListener mListener;
    private String mPathUrl;
    private int mVoice = 1;
    private boolean mLiked;

    public VerticalVideoPlayerController(Context context) {
        super(context);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        LinearLayout side = new LinearLayout(context);
        side.setOrientation(LinearLayout.VERTICAL);
        mLike = button(side, "0", pad);
        mLike.setText("♥");
        mLikeCount = count(side);
        TextView forward = button(side, "1", pad);
        forward.setText("转发");
        mForwardCount = count(side);
        mVoiceButton = button(side, null, pad);
        mVoiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int voice = 1 - mVoice;
                setVoice(voice);
                report(voice == 0 ? "4" : "5");
            }
        });
        addView(side, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        TextView close = button(this, "3", pad);
        close.setText("✕");
        close.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        mInfo = new TextView(context);
        mInfo.setTextColor(Color.WHITE);
        mInfo.setPadding(pad, pad, pad, pad);
        bottom.addView(mInfo);
        LinearLayout product = new LinearLayout(context);
        product.setGravity(Gravity.CENTER_VERTICAL);
        product.setBackgroundColor(0x99000000);
        product.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                report("2");
            }
        });
        mProductImage = new ImageView(context);
        mProductImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        product.addView(mProductImage, new LinearLayout.LayoutParams(6 * pad, 6 * pad));
        mProduct = new TextView(context);
        mProduct.setTextColor(Color.WHITE);
        mProduct.setPadding(pad, 0, pad, 0);
        product.addView(mProduct);
        bottom.addView(product);
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setVoice(mVoice);
    }

    private TextView button(ViewGroup parent, final String code, int pad) {
        TextView button = new TextView(getContext());
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        if (code != null) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(code);
                }
            });
        }
        parent.addView(button);
        return button;
    }

    private TextView count(ViewGroup parent) {
        TextView count = new TextView(getContext());
        count.setTextColor(Color.WHITE);
        count.setGravity(Gravity.CENTER);
        parent.addView(count);
        return count;
    }

    private void report(String code) {
        if ("0".equals(code) && !mLiked) {
            showLiked(true);
            mLikeCount.setText(String.valueOf(Integer.parseInt("0" + mLikeCount.getText().toString().trim()) + 1));
        }
        if (mListener != null) {
            mListener.onFinishedLoading(code);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void setPathUrl(String pathUrl) {
        mPathUrl = pathUrl;
    }

    public String getPathUrl() {
        return mPathUrl;
    }

    /** 0 shows the player muted, any other value with sound. */
    public void setVoice(int voice) {
        mVoice = voice == 0 ? 0 : 1;
        mVoiceButton.setText(mVoice == 0 ? "开启声音" : "静音");
    }

    private void showLiked(boolean liked) {
        mLiked = liked;
        mLike.setTextColor(liked ? Color.RED : Color.WHITE);
    }

    public void setData(String wxName, String name, String playCount, String likeCount, String forwardCount,
                        String giveType, String imageUrl, String platform, String skuName, double price, double pcPrice) {
        mInfo.setText("@" + wxName + "\n" + name);
        mLikeCount.setText(likeCount);
        mForwardCount.setText(forwardCount);
        showLiked("1".equals(giveType));
        mProduct.setText(platform + "  " + skuName + "\n￥" + price + "  原价￥" + pcPrice);
        Glide.with(getContext()).load(imageUrl).into(mProductImage);
    }
}
