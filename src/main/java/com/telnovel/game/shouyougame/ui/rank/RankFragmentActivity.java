/*
 * Hosts the three game ranking tabs in a view pager and uses a radio group as the tab bar.
 * createFragmentByMark builds each tab's fragment with its statistics path prefix and starts its
 * first load. A swipe checks the matching radio button, and a checked change reports statistics
 * and calls setCurrentMark, so taps and swipes end up in the same place. The TAB_MARK constants
 * serve as fragment marks, as page positions and as switch cases alike.
 */
package com.telnovel.game.shouyougame.ui.rank;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.ATableFragmentActivity;
import com.zenlanor.fz.syframework.ui.view.SYViewPagerBar;
import com.zenlanor.fz.syframework.ui.view.ViewPager;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.GlobalTitleView;

public class RankFragmentActivity extends ATableFragmentActivity implements
        RadioGroup.OnCheckedChangeListener {

    /**
     * Used both as the marks passed to registerFragment and as the page positions matched in
     * onPageSelected.
     */
    private static final int TAB_MARK_RANK99 = 0;
    private static final int TAB_MARK_RANKALL = 1;
    private static final int TAB_MARK_RANKUP = 2;

    private RadioGroup mRankRadioGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_rank_fragment, true);
        initView();
        registerFragment(TAB_MARK_RANK99);
        registerFragment(TAB_MARK_RANKALL);
        registerFragment(TAB_MARK_RANKUP);
        mRankRadioGroup = (RadioGroup) findViewById(R.id.gameRankRadioGroup);
        // The first tab is checked before the listener is attached, so this initial check reports
        // no tab event; onResume reports that tab instead.
        mRankRadioGroup.check(R.id.rbRank99);
        mRankRadioGroup.setOnCheckedChangeListener(this);
    }

    private void initView() {
        GlobalTitleView globalTitleView = (GlobalTitleView) findViewById(R.id.game_global_title);
        globalTitleView.setTitle(getString(R.string.game_rank));
        globalTitleView.setSearchVisible(true);
        globalTitleView.setBackVisible(true);
        globalTitleView.setSearchEventId("搜索点击-排行榜");

    }

    @Override
    protected ACommonFragment createFragmentByMark(int mark) {
        ACommonFragment fragment = null;
        switch (mark) {
            case TAB_MARK_RANK99:
                RankingNineFragment rank99Fragment = new RankingNineFragment(this, "游戏/排行榜/上升最快排行/");
                // Each fragment starts its first load with a fresh page mark as soon as it is
                // built.
                rank99Fragment.initLoadaleData(new MPageTaskMark());
                fragment = rank99Fragment;
                break;
            case TAB_MARK_RANKALL:
                RankAllFragment rankAllFragment = new RankAllFragment(this, "游戏/排行榜/总排行/");
                rankAllFragment.initLoadaleData(new MPageTaskMark());
                fragment = rankAllFragment;
                break;
            case TAB_MARK_RANKUP:
                RankUpFragment rankUpFragment = new RankUpFragment(this, "游戏/排行榜/99排行/");
                rankUpFragment.initLoadaleData(new MPageTaskMark());
                fragment = rankUpFragment;
                break;
        }
        return fragment;
    }

    @Override
    protected ViewPager getViewPagerContain() {
        ViewPager vp = (ViewPager) findViewById(R.id.main_viewpage_contain);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case TAB_MARK_RANK99:
                        // Checking the button fires onCheckedChanged, which reports the tab and
                        // calls setCurrentMark. A RadioGroup does not fire again for an id that is
                        // already checked, so a tap followed by the page change it causes reports
                        // only once.
                        mRankRadioGroup.check(R.id.rbRank99);
                        break;
                    case TAB_MARK_RANKALL:
                        mRankRadioGroup.check(R.id.rbRankAll);
                        break;
                    case TAB_MARK_RANKUP:
                        mRankRadioGroup.check(R.id.rbRankUp);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
        return vp;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        switch (checkId) {
            case R.id.rbRank99:
                BIStatistics.setEvent("3级Tab-游戏排行榜_99精品", null);
                EventReporter2.onPageStart(this, "排行/99精品", null);
                setCurrentMark(TAB_MARK_RANK99);
                break;
            case R.id.rbRankAll:
                BIStatistics.setEvent("3级Tab-游戏排行榜_总排行", null);
                EventReporter2.onPageStart(this, "排行/总排行", null);
                setCurrentMark(TAB_MARK_RANKALL);
                break;
            case R.id.rbRankUp:
                BIStatistics.setEvent("3级Tab-游戏排行榜_上升最快", null);
                EventReporter2.onPageStart(this, "排行/上升最快", null);
                setCurrentMark(TAB_MARK_RANKUP);
                break;
        }
    }

    @Override
    protected SYViewPagerBar getViewPagerBar() {
        // No pager bar is supplied; the radio group serves as the tab control.
        return null;
    }

    // BI
    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reports the first tab's event and page start, and calls CYAgent.onResume,
        // which onPause pairs with CYAgent.onPause.
        BIStatistics.setEvent("3级Tab-游戏排行榜_99精品", null);
        CYAgent.onResume(this);
        EventReporter2.onPageStart(this, "排行/99精品", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }

}
