/*
 * Runs a three-level settings screen in one container, where currentLayer 0, 1 and 2 select the
 * personal, app and function settings fragments. onNewIntent jumps to level 1 or 2 by intent
 * action. The back button and back key step down one level at a time before finishing.
 * switchFragment swaps the fragment, title and page report to match the level, and the level is
 * saved across recreation so the title can be restored.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.telnovel.game.fragment.AppSettingsFragment;
import com.telnovel.game.fragment.FunctionSettingsFragment;
import com.telnovel.game.fragment.PersonalSettingFragment;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.StatisticalDataUtil;

public class PersonalSettingsActivity extends ScrollBaseActivity  implements View.OnClickListener{

    /**
     * Indexes fragmentNames and drives the switch in switchFragment. It stays within 0..2 because
     * only onNewIntent raises it and processBackEvent stops at 0.
     */
    private int currentLayer = 0;
    private FragmentManager fm;
    private String mTagPS;
    private String mTagAS;
    private String mTagFS;
    private TextView tvTitle;// 标题栏中央的标题
    /**
     * Page labels indexed by currentLayer for event reports, so their order must match the layer
     * numbers.
     */
    private String[] fragmentNames = {"个人中心设置","应用设置", "功能设置"};

    public static final String INTENT_ACTION_SWITCH_TO_APPSETTINGS = "switchToAppSettings";
    public static final String INTENT_ACTION_SWITCH_TO_FUNSETTINGS = "switchToFunSettings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_settings);
        findViewById(R.id.btn_back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        fm = getSupportFragmentManager();
        mTagPS = PersonalSettingFragment.class.getName();
        mTagAS = AppSettingsFragment.class.getName();
        mTagFS = FunctionSettingsFragment.class.getName();
        // On a fresh start the personal fragment is added with its class name as tag. After
        // recreation the fragment manager restores the last fragment, and only the title text is
        // set again here.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.fragment_container, Fragment.instantiate(this, mTagPS), mTagPS)
                    .commitAllowingStateLoss();
            currentLayer = 0;
        } else {
            currentLayer = savedInstanceState.getInt("currentLayer", 0);
            if (currentLayer == 1) {
                tvTitle.setText(R.string.appSetting);
            } else if (currentLayer == 2) {
                tvTitle.setText(R.string.functionSetting);
            }
        }

        EventReporter2.onPageStart(PersonalSettingsActivity.this,
                "个人中心", "个人中心设置");

        //个人中心点击数
        StatisticalDataUtil.setTalkingData("个人中心点击数",
                "点击个人中心", "个人中心点击数", "个人中心点击数");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Actions other than the two switch constants leave the current level and fragment
        // unchanged.
        String action = intent.getAction();

        if(INTENT_ACTION_SWITCH_TO_APPSETTINGS.equals(action)){
            currentLayer = 1;
            switchFragment();
        } else if(INTENT_ACTION_SWITCH_TO_FUNSETTINGS.equals(action)){
            currentLayer = 2;
            switchFragment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                // When processBackEvent has stepped down a level the activity stays open; only at
                // level 0 does the back button finish it.
                if(!processBackEvent()){
                    finish();
                }
                break;
        }
    }

    /**
     * Returns true when it consumed the back action by dropping one level; for example, level 2
     * goes to 1 and shows app settings. At level 0 it returns false, so the caller finishes or
     * defers to the system back handling.
     */
    private boolean processBackEvent(){
        boolean isProcessed = false;

        if(currentLayer > 0){
            currentLayer--;
            isProcessed = true;
            switchFragment();
        }

        return isProcessed;
    }

    private void switchFragment(){
        switch (currentLayer){
            case 0:
                replaceFragment(mTagPS);
                tvTitle.setText(R.string.personalSettingsTitle);
                break;
            case 1:
                replaceFragment(mTagAS);
                tvTitle.setText(R.string.appSetting);
                break;
            case 2:
                replaceFragment(mTagFS);
                tvTitle.setText(R.string.functionSetting);
                break;
        }
        EventReporter2.onPageStart(PersonalSettingsActivity.this,
                "个人中心", fragmentNames[currentLayer]);
    }

    private void replaceFragment(String tag){
        // Uses commit rather than commitAllowingStateLoss, so a call after the state has been
        // saved throws IllegalStateException.
        fm.beginTransaction().replace(R.id.fragment_container, Fragment.instantiate(PersonalSettingsActivity.this, tag),tag)
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (!processBackEvent()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore the level and title after recreation.
        outState.putInt("currentLayer", currentLayer);
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventReporter2.onPageStart(PersonalSettingsActivity.this,
                "个人中心", fragmentNames[currentLayer]);
    }
}
