/*
 * Shows a demo screen with a ShowGifView and an ImageView, set up through the base-class hooks in
 * the same fixed order from onCreateView. getExtras reads the "num" argument into mNum. findViews
 * looks up the two views, and bindEvent then wires their clicks and sets an initial gift type of
 * "2". Tapping the image chooses a gift type by comparing mNum with R.drawable.gift1, plays mNum
 * through playRidGif, and shows a toast.
 */
package com.telnovel.game.show.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnovel.game.R;
import com.telnovel.game.show.view.ShowGifView;
import com.telnovel.game.util.UIHelper;

public class DemoFragmentGift extends ShowBaseFragment implements
        View.OnClickListener {
    private static final String TAG = "DemoFragment";

    private static final int MSG_DATA_REFRESH_SUCCESS = 1;

    private static final int MSG_DATA_REFRESH_FAIL = 2;

    private static final int MSG_DATA_LOAD_SUCCESS = 3;

    private static final int MSG_DATA_LOAD_FAIL = 4;

    View view;
    /**
     * Used as a drawable resource id: onClick compares it with R.drawable.gift1 and passes it to
     * playRidGif, so callers of newInstance should pass a resource id.
     */
    int mNum;

    private ShowGifView gif_view;
    private ImageView iv_show;

    /**
     * Create a new instance of DemoFragmentGift, providing "num" as an argument.
     */
    public static DemoFragmentGift newInstance(int num) {
        DemoFragmentGift f = new DemoFragmentGift();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    protected Context mContext;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored for the toast in onClick; it is null before onCreate.
        mContext = getActivity();

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.show_fragment_demo_gift, container, false);
        // Assigned before the hooks run, so the handler already exists when they are called.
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
        // Falls back to 1 only when no arguments were set; a Bundle without "num" yields 0.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    void findViews() {
        // Must run after inflate and before bindEvent, which dereferences both fields; a layout
        // without these ids leaves them null and bindEvent would throw.
        gif_view = (ShowGifView) view.findViewById(R.id.gif_view);
        iv_show = (ImageView) view.findViewById(R.id.iv_show);

    }

    @Override
    void bindData() {

    }

    @Override
    void bindEvent() {
        gif_view.setOnClickListener(this);
        iv_show.setOnClickListener(this);
        // Initial type before any tap; onClick overwrites it on every tap of iv_show.
        gif_view.setGiftType("2");
        gif_view.setGifFinishLisenner(new ShowGifView.GifFinishLisenner() {
            
            @Override
            public boolean onGifFinish(int count) {
              return  true;
            }
        });
    }

    void loadNetData() {

    }

    void loadLocalData() {

    }

    @Override
    Handler bindHandler() {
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




    @Override
    public void onClick(View v) {
        // Both views send clicks here, but only iv_show has a case, so taps on gif_view do
        // nothing.
        switch (v.getId()) {
            case R.id.iv_show:
           // Example: newInstance(R.drawable.gift1) selects type "0"; any other id selects "2".
           // The type is always set before playRidGif is called.
           if(mNum==R.drawable.gift1){
                gif_view.setGiftType("0");
           }else{
               gif_view.setGiftType("2");
           }
            gif_view.playRidGif(mNum);
            // Shows the fixed text "playRidGif" after each play request.
            UIHelper.toast(mContext, "playRidGif");
                break;
        }
    }

}
