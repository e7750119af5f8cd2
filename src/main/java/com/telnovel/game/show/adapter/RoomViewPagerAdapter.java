package com.telnovel.game.show.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.show.view.RoomBaseView;

import java.util.List;

/**
 * <p>Title: 房间聊天区(公聊、私聊、观众)的ViewPager adapter</p>
 */
public class RoomViewPagerAdapter extends PagerAdapter {

    private List<RoomBaseView> mViewList;

    private String[] mTitles;

    public RoomViewPagerAdapter(List<RoomBaseView> viewList, String[] titles) {
        this.mViewList = viewList;
        this.mTitles = titles;
    }

    public RoomBaseView getItemView(int position) {
        return mViewList.get(position);
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
