/*
 * A FragmentActivity base that is also a click listener. Its onClick does nothing, so a screen
 * that registers itself on its views must override onClick to react to clicks.
 */
package com.zenlanor.mobileshow.act;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the show library's screens: a support FragmentActivity, so that the shop and recharge
 * screens can hold their fragments, and the click listener of the views a screen binds to itself.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
