/*
 * Base for the show fragments: it holds a public Handler and the host activity captured in
 * onCreate, and declares package-private setup hooks, so subclasses must live in this package.
 */
package com.telnovel.game.show.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

public abstract class ShowBaseFragment extends Fragment {

    protected Context mContext;
	abstract void getExtras();
	abstract void findViews();
	abstract void bindData();
	abstract void bindEvent();
	abstract Handler bindHandler();

	public Handler mHandler = null;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }
}
