/*
 * Shows a popup of up to four stream quality choices and reports the tapped one to the attached
 * video view. setM3U8List must run first: it builds the window and enables one text view per list
 * entry, chosen by the entry's quality minus one. Until it has seen at least one entry, mHasData
 * stays false and setCurrentSelectedItem and showAsDropDown do nothing. onClick maps the tapped
 * view back to its list entry and hands both the index and the entry to onRateSelected.
 */
package com.telnovel.game.view.media.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.M3u8;

import java.util.ArrayList;

public class RateSwitcherPopupWindow implements View.OnClickListener {
    
    private PopupWindow mWindow;
    private final Context mContext;
    private ArrayList<M3u8> mM3U8List;
    private boolean mHasData = false;
    private BaseVideoView mClicker;
    /**
     * Fixed slots tv_0 to tv_3, indexed by quality minus one; only slots that have a list entry
     * become visible and clickable.
     */
    private TextView[] tvs;
    
    public RateSwitcherPopupWindow(Context context) {
        mContext = context;
    }
    
    public void setVideoView(BaseVideoView listener) {
        mClicker = listener;
    }
    
    public void setM3U8List(ArrayList<M3u8> list) {
        mM3U8List = list;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_rate_list, null);
        mWindow = new PopupWindow(mContext);
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        final TextView tv3 = (TextView) view.findViewById(R.id.tv_3);
        final TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
        final TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        final TextView tv0 = (TextView) view.findViewById(R.id.tv_0);


        tvs = new TextView[]{tv0,tv1,tv2,tv3};

        for (M3u8 m : list) {
            mHasData = true;
            // Quality is 1-based and must lie in 1..4 to index the four slots, so quality 3 lights
            // up tvs[2], which is tv_2.
            int quality = m.getQuality()-1;
            tvs[quality].setClickable(true);
            tvs[quality].setTextColor(Color.WHITE);
            tvs[quality].setVisibility(View.VISIBLE);
            tvs[quality].setOnClickListener(this);
        }
        mWindow.setContentView(view);
    }
    
    public void setCurrentSelectedItem(int which) {
        if (!mHasData) {
            return;
        }
        // Every visible entry is reset to black first, so only the one chosen by which keeps the
        // highlight colour.
        for(TextView tv:tvs){
            tv.setTag(tvs);
            if(tv.getVisibility()==View.VISIBLE){
                tv.setTextColor(Color.BLACK);
            }
        }
        // The index is the same 0-based slot index used in setM3U8List, that is, quality minus
        // one.
        tvs[which].setTextColor(Color.parseColor("#FFD744"));
    }
    
    public void showAsDropDown(View anchor,int height) {
        if (!mHasData) {
            return;
        }
        if (anchor == null || mWindow == null) {
            return;
        }
        // With BOTTOM|LEFT gravity the y offset counts up from the bottom edge, so height 1080 and
        // an anchor top at 900 give 200.
        int xy[] = new int[2];
        anchor.getLocationInWindow(xy);
        mWindow.showAtLocation(anchor, Gravity.BOTTOM| Gravity.LEFT, xy[0],  height-xy[1] + 20);
    }
    
    public void dismiss() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The window closes before the callback, so the view never sees the popup still open.
        mWindow.dismiss();
        int count = tvs.length;
        for(int i=0;i<count;i++){
            if(view == tvs[i]){
                // The first list entry whose quality matches the tapped slot wins, and later
                // duplicates are ignored.
                for (M3u8 m : mM3U8List) {
                    if(m.getQuality()-1==i){
                        if (mClicker != null) {
                            mClicker.onRateSelected(i, m);
                        }
                        break;
                    }
                }

                break;
            }
        }
    }
    
}
