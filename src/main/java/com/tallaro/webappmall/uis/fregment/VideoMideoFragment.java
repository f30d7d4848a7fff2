/*
 * Inflates fragment_video_mideo and binds its player, right-hand panel and drawer into the three
 * fields; it sets no behaviour on them.
 */
package com.tallaro.webappmall.uis.fregment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.widget.MyVideoPlayer;

/**
 * A video with a drawer panel on its right side.
 */
public class VideoMideoFragment extends Fragment {

    @BindView(R.id.txv_video)
    MyVideoPlayer txvVideo;
    @BindView(R.id.rl_back_right)
    RelativeLayout rlBackRight;
    @BindView(R.id.dl_back_play)
    DrawerLayout dlBackPlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_video_mideo, container, false);
        // The fields stay null until this call, so they are usable only from onCreateView onward.
        ButterKnife.bind(this, view);
        return view;
    }
}
