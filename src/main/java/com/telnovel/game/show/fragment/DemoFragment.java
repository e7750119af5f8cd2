/*
 * Shows a demo screen whose setup runs in a fixed order from onCreateView. That order is: inflate
 * the layout, make this fragment the root's click listener, create the handler, then call the
 * base-class hooks getExtras, findViews, bindEvent and bindData. The "num" value travels through
 * the arguments Bundle: newInstance writes it and getExtras reads it back. addFragmentToStack and
 * popFragmentFromStack push a fresh instance into the simple_fragment container and pop the back
 * stack again.
 */
package com.telnovel.game.show.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.R;

public class DemoFragment extends ShowBaseFragment implements
        View.OnClickListener {
    private static final String TAG = "DemoFragment";

    /**
     * These codes are matched against Message.what in the handler built by bindHandler, so each of
     * the four must stay distinct.
     */
    private static final int MSG_DATA_REFRESH_SUCCESS = 1;

    private static final int MSG_DATA_REFRESH_FAIL = 2;

    private static final int MSG_DATA_LOAD_SUCCESS = 3;

    private static final int MSG_DATA_LOAD_FAIL = 4;

    View view;
    /**
     * Filled by getExtras from the "num" argument, or 1 when the fragment has no arguments.
     */
    int mNum;

    /**
     * Create a new instance of DemoFragment, providing "num" as an argument.
     */
    public static DemoFragment newInstance(int num) {
        DemoFragment f = new DemoFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        // Keeping num in the arguments Bundle rather than a field means it is restored when the
        // framework recreates the fragment.
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    /**
     * Assigned from getActivity() in onCreate, so it is null until onCreate has run.
     */
    protected Context mContext;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container is still passed so the layout root's params resolve.
        view = inflater.inflate(R.layout.show_fragment_demo, container, false);
        view.setOnClickListener(this);
        // The handler is stored in the base-class field before the hooks run, so it already exists
        // when they are called.
        mHandler = bindHandler();

        // getData
        getExtras();
        // findViews
        findViews();
        // bindEvent
        bindEvent();
        // bindData
        bindData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    void getExtras() {
        // getInt returns 0 for a missing key in a present Bundle; the fallback of 1 applies only
        // when there are no arguments at all, e.g. newInstance(5) gives 5 and a bare constructor
        // gives 1.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    void findViews() {

    }

    @Override
    void bindData() {

    }

    @Override
    void bindEvent() {

    }


    @Override
    Handler bindHandler() {
        // A Handler built without a Looper uses the creating thread's looper, here the UI thread
        // that runs onCreateView, so handleMessage runs on the UI thread.
        Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DATA_REFRESH_SUCCESS:

                        break;
                    case MSG_DATA_REFRESH_FAIL:

                        break;
                    case MSG_DATA_LOAD_SUCCESS:

                        break;
                    case MSG_DATA_LOAD_FAIL:

                        break;
                }
            }
        };
        return mHandler;
    }

    void addFragmentToStack() {
        // The new instance always gets num 1, whatever this fragment's own mNum is.
        Fragment newFragment = DemoFragment.newInstance(1);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.simple_fragment, newFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Recording the replace on the back stack lets popFragmentFromStack or the back key
        // restore the previous fragment.
        ft.addToBackStack(null);
        ft.commit();
    }

    void popFragmentFromStack() {
        // Reverses the latest back stack entry; the pop is queued and runs asynchronously.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
