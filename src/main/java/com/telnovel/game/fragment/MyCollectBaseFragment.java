/*
 * Shared base for the collection pages hosted by CollectionInformationActivity. It keeps the host
 * from onAttach and a MyDBUtils instance from onCreate for subclasses, and routes handler messages
 * to an overridable hook. On resume it calls onPageResume only when the host's current page index
 * matches getThisPageIndex.
 */
package com.telnovel.game.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.telnovel.game.CollectionInformationActivity;
import com.telnovel.game.util.MyDBUtils;

public abstract class MyCollectBaseFragment extends Fragment {

    protected MyDBUtils dbUtils;
    protected Activity activity;
    /**
     * Created with the fragment, so it uses the looper of the constructing thread; each message
     * goes to processHandlerMessage, which does nothing unless overridden.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            processHandlerMessage(msg);
        }
    };

    protected void processHandlerMessage(Message msg) {}

    protected abstract int getThisPageIndex();
    public abstract void onEnterEditMode();
    public abstract void onExitEditMode();
    public abstract void onPageResume();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbUtils = MyDBUtils.getInstance(getActivity());

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(activity instanceof CollectionInformationActivity) {
            CollectionInformationActivity collectionInformationActivity = (CollectionInformationActivity)activity;
            if(collectionInformationActivity.getCurrentPageIndex() == getThisPageIndex()) {
                onPageResume();
            }
        }
    }

    /**
     * Requires the host to be CollectionInformationActivity; any other host makes this cast throw
     * ClassCastException.
     */
    public void changeEditButton(boolean isEditState) {

        ((CollectionInformationActivity)activity).changeEditState(isEditState);

    }
}
