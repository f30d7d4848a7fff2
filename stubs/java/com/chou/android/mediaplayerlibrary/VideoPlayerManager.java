// Stand-in for the chou media player's VideoPlayerManager: holds the player that started last, for pause/resume/release from the screen's lifecycle.
package com.chou.android.mediaplayerlibrary;

public class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();
    ChouVideoPlayer current;

    public static VideoPlayerManager instance() {
        return INSTANCE;
    }

    public void pauseVideoPlayer() {
        if (current != null) {
            current.pause();
        }
    }

    public void resumeVideoPlayer() {
        if (current != null) {
            current.start();
        }
    }

    public void releaseVideoPlayer() {
        if (current != null) {
            current.release();
        }
    }
}
