// Stand-in for the chou media player's ChouVideoPlayer: an android.widget.VideoView playing the controller's URL, with the controller laid over it.
package com.chou.android.mediaplayerlibrary;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.chou.android.mediaplayerlibrary.controllers.VerticalVideoPlayerController;

public class ChouVideoPlayer extends FrameLayout {
    private final VideoView mVideoView;
    private VerticalVideoPlayerController mController;
    private MediaPlayer mMediaPlayer;
    private boolean mOpened;
    private boolean mMute;

    public ChouVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                applyVolume();
            }
        });
    }

    // The player has no brightness/volume/seek gestures, so there is nothing to switch.
    public void isOpenGesture(boolean open) {
    }

    public void setController(VerticalVideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setVoice(getVolume());
    }

    public void start() {
        if (!mOpened) {
            mVideoView.setVideoURI(Uri.parse(mController.getPathUrl()));
            mOpened = true;
        }
        mVideoView.start();
        VideoPlayerManager.instance().current = this;
    }

    public void pause() {
        mVideoView.pause();
    }

    public void release() {
        mVideoView.stopPlayback();
        mMediaPlayer = null;
        mOpened = false;
        if (VideoPlayerManager.instance().current == this) {
            VideoPlayerManager.instance().current = null;
        }
    }

    public int getVolume() {
        return mMute ? 0 : 1;
    }

    public void setVoice() {
        mMute = false;
        applyVolume();
    }

    public void setNoVoice() {
        mMute = true;
        applyVolume();
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(getVolume(), getVolume());
        }
        if (mController != null) {
            mController.setVoice(getVolume());
        }
    }
}
