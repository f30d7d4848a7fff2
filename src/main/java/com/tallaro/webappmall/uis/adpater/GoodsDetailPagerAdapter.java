/*
 * Builds product-detail tabs whose count and titles come from the title array, each tab a
 * DescFragment made from the same image URLs and recommend text. The URLs are copied once into the
 * adapter's own ArrayList and passed through fragment arguments. A fragment the FragmentManager
 * recreates therefore rebuilds its layout from its Bundle, not from adapter fields. DescFragment
 * builds its layout in code: an optional text line, then one full-width ImageView per URL loaded
 * through GlideUtil.
 */
package com.tallaro.webappmall.uis.adpater;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallaro.webappmall.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Product detail tabs. Every tab shows the product description: the recommend text, then the
 * description images one under another.
 */
public class GoodsDetailPagerAdapter extends FragmentPagerAdapter {
    private String[] title;
    private ArrayList<String> images;
    private String recommend;

    public GoodsDetailPagerAdapter(FragmentManager fm, String[] title, List<String> images, String recommend, String tab) {
        super(fm);
        this.title = title;
        // A null list becomes an empty one, so DescFragment's loop draws no images instead of
        // failing. An ArrayList copy is kept because Bundle.putStringArrayList takes an ArrayList.
        this.images = images == null ? new ArrayList<String>() : new ArrayList<>(images);
        this.recommend = recommend;
    }

    @Override
    public Fragment getItem(int position) {
        return DescFragment.newInstance(images, recommend);
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }

    public static class DescFragment extends Fragment {

        static DescFragment newInstance(ArrayList<String> images, String recommend) {
            DescFragment fragment = new DescFragment();
            Bundle args = new Bundle();
            args.putStringArrayList("IMAGES", images);
            args.putString("RECOMMEND", recommend);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            String recommend = getArguments().getString("RECOMMEND");
            // Null or empty recommend text adds no TextView, so the first image sits at the top.
            if (!TextUtils.isEmpty(recommend)) {
                TextView text = new TextView(getContext());
                text.setText(recommend);
                layout.addView(text);
            }
            for (String url : getArguments().getStringArrayList("IMAGES")) {
                ImageView image = new ImageView(getContext());
                // With adjustViewBounds and a WRAP_CONTENT height, each image keeps its aspect
                // ratio at full width.
                image.setAdjustViewBounds(true);
                layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                GlideUtil.load(getActivity(), url, image);
            }
            return layout;
        }
    }
}
