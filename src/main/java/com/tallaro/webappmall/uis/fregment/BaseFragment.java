package com.tallaro.webappmall.uis.fregment;

import android.support.v4.app.Fragment;

/**
 * Common parent of the app's own full-screen fragments.
 */
public class BaseFragment extends Fragment {
}
