/*
 * Pages through card details for a list of cards passed in the intent, starting at a given
 * position. Each page is an HsCardDetailFragment built from the card's id. index follows the
 * visible page, so the 对比 button opens CardsVSActivity for the card on screen and logs its name.
 * When the screen was opened from a push, Back and the title's back button start the main activity
 * before closing.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.zenlanor.cyframeandroid.fragment.HsCardDetailFragment;
import com.zenlanor.cyframeandroid.ls.util.LsUtil;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.util.CYAgentUtil;
import com.telnovel.game.util.StatisticalDataUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.db.sqlite.DbModel;

public class CardDetailActivity extends BaseActivity {

    private ViewPager viewPager;
    private int index = 0;
    /**
     * Intent extra keys: DATA_LIST carries a serializable list of card maps with at least an "id",
     * and INDEX the page to open first.
     */
    public static final String DATA_LIST = "list";
    public static final String INDEX = "index";

    /**
     * settingInfo replaces this with the intent's list, which must be present because getCount and
     * startCardVS read it.
     */
    ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void settingInfo() {
        // With no INDEX extra, the pager opens on the first card.
        index = getIntent().getIntExtra(INDEX, 0);
        dataList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra(DATA_LIST);
        titleName = mResources.getString(R.string.carddetail_title);

        CYouTitlePlus title = new CYouTitlePlus(this);
        title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
        title.rightIv.setText("对比");
        title.rightIv.setVisibility(View.VISIBLE);
        title.titleTv.setText(titleName);
        title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

            @Override
            public void setRightClick(View v) {
                startCardVS();
            }

            @Override
            public void setMidRightClick(View v) {

            }

            @Override
            public void setMidClick(View v) {

            }

            @Override
            public void setLeftClick(View v) {
                // A screen opened from a push has no caller to return to, so the main activity is
                // started first.
                if (getIntent().getBooleanExtra(GlobalConstant.PUSHISTYPE, false)) {
                    LsUtil.startMainActivity(mContext);
                    finish();
                } else {
                    finish();
                }
            }
        });
        setCustomTitleView(title);

    }

    @Override
    protected void initView() {
        setCyouContentView(R.layout.activity_carddetail);
        viewPager = (ViewPager) contentLayout.findViewById(R.id.card_detail);
    }

    @Override
    protected void onNetSuccess(String json) {

    }

    @Override
    protected void initData() {
        // FragmentStatePagerAdapter keeps fragment state only for pages near the current one and
        // rebuilds the rest from the list on demand.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return HsCardDetailFragment.newInstance(String.valueOf(dataList.get(position).get("id")),
                        CardDetailActivity.this.mContext);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps index in step with the visible page, so the compare action uses the card
                // the user is viewing.
                index = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Set after the adapter so the pager can move straight to the requested page.
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra(GlobalConstant.PUSHISTYPE, false)) {
            LsUtil.startMainActivity(CardDetailActivity.this);
            CardDetailActivity.this.finish();
        } else {
            super.onBackPressed();
        }
    }

    private void startCardVS() {
        Intent intent = new Intent(this, CardsVSActivity.class);
        intent.putExtra("role_id", String.valueOf(dataList.get(index).get("id")));
        startActivity(intent);

        // Without a usable name in the list item, look the card name up in the local database
        if (!TextUtils.isEmpty(String.valueOf(dataList.get(index).get("name")))
                && !"null".equals(String.valueOf(dataList.get(index).get("name")))) {
            // String.valueOf turns a missing name into the text "null", which is why that string
            // is also checked before the list's name is logged.
            CYAgentUtil.onEvent(this, "卡牌详情页内操作-对比", "具体卡牌名称",
                    String.valueOf(dataList.get(index).get("name")));
            StatisticalDataUtil.setTalkingData("卡牌详情页内操作", "对比", "具体卡牌名称",
                    String.valueOf(dataList.get(index).get("name")));
        } else {
            // card_id is aliased as id, and single quotes in the id are doubled so the value stays
            // inside the quoted SQL literal.
            DbModel dbModel = MainApplication
                    .getInstance()
                    .getDBInstance()
                    .findDbModelBySQL(
                            "select card_id as id ,* from card_zhcn where card_id ='"
                                    + String.valueOf(dataList.get(index).get("id")).replace("'", "''") + "'");
            // The name logged comes from the card_name column of the row found by id.
            CYAgentUtil.onEvent(this, "卡牌详情页内操作-对比", "具体卡牌名称", String.valueOf(dbModel.getString("card_name")));
            StatisticalDataUtil.setTalkingData("卡牌详情页内操作", "对比", "具体卡牌名称",
                    String.valueOf(dbModel.getString("card_name")));
        }
    }

}
