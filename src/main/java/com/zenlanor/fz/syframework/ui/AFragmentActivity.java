/*
 * Activity base that hosts one ACommonFragment inside a container view and forwards messages and
 * activity results to it. Every setContentView overload calls initViewComonpent once the layout is
 * in place. That method finds the container by getContainerId and adds the fragment from
 * createContainFragment in a committed fragment transaction.
 */
package com.zenlanor.fz.syframework.ui;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 有多页的界面
 * 初始化方式
 * 1，需要重写createContainFragment生成一个ACommonFragment
 * 2，需要在子ACommonFragment重写subHandleMessage来接受H得消息
 * 3, 在onActivityResult中做回调。
 * 
 * 
 */
public abstract class AFragmentActivity extends ACommonActivity {

    /**
     * 加载多页的容器
     */
    private FrameLayout viewPagerContain;
    /**
     * 加载多页的fragment
     */
    private ACommonFragment fragment;

    /**
     * This must run after super.setContentView so that findViewById can see the new layout's
     * container.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViewComonpent();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViewComonpent();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViewComonpent();
    }

    /**
     * 实例页面
     */
    protected void initViewComonpent() {
        //初始化ViewPager
        viewPagerContain = (FrameLayout) findViewById(getContainerId());
        // If the layout has no container, or the created fragment is null, nothing is added. Each
        // call creates a new fragment, so calling setContentView again adds another one and the
        // field keeps only the newest.
        if (viewPagerContain != null) {
            fragment = createContainFragment();
            if (null != fragment) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(getContainerId(), fragment);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * The instanceof test also filters out a null field when no fragment was created.
     */
    @Override
    protected void subHandleMessage(Message msg) {
        //将子fragment的消息传递给它
        if (fragment instanceof ACommonFragment) {
            fragment.subHandleMessage(msg);
        }
    }

    /**
     * 建立一个容器
     * 
     * @return
     */
    protected abstract ACommonFragment createContainFragment();

    /**
     * 获取ViewPager内容的容器资源ID
     * 
     * @return
     */
    protected abstract int getContainerId();

    /**
     * The fragment receives the result before the activity's own handling in super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
