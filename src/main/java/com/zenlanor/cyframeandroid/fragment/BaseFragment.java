package com.zenlanor.cyframeandroid.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the card module's fragments, shown inside the module's FragmentActivity screens.
 */
public class BaseFragment extends Fragment {
}
