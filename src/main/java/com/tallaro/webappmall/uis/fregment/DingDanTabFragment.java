/*
 * Hosts a four-tab pager of order lists and passes one string flag from its arguments to the pager
 * adapter, which builds the pages as child fragments.
 */
package com.tallaro.webappmall.uis.fregment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.adpater.DingdanPagerAdapter;

/**
 * A simple {@link Fragment} subclass.
 * 订单状态 Tab
 */
public class DingDanTabFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String flag;


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    public static DingDanTabFragment newInstance(String param2) {
        DingDanTabFragment fragment = new DingDanTabFragment();
        Bundle args = new Bundle();
        // Only ARG_PARAM2 is written, and onCreate reads the same key into flag.
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            flag = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ding_dan_tab, container, false);
        // Binding has to run before initView, which uses tabLayout and viewPager.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

//    通过Tab 来显示不同订单状态
    private void initView() {

        String []titles = {"全部状态","已结算","有效","无效"};

        // The child fragment manager is used because the pages live inside this fragment. The flag
        // is set before the adapter is given to the pager.
        DingdanPagerAdapter adapter = new DingdanPagerAdapter(getChildFragmentManager(),titles);
        adapter.setFlagType(flag);
        viewPager.setAdapter(adapter);
        // TabLayout builds its tabs from the pager's adapter, so the adapter has to be set first.
        tabLayout.setupWithViewPager(viewPager);
    }


}
