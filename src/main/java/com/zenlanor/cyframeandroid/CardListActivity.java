/*
 * Shows a paged, filterable list of cards read from a local database through CardService, with an
 * ad row above the list and a custom title bar that has a sort drop-down. settingInfo reads the
 * launching intent and decides whether a tapped card opens its detail page or is returned to the
 * caller as a result. initView wires the list, the filter buttons and the popup, and creates the
 * service that initData then uses for the first count and query. Filter choices are kept in
 * classStr, typeStr and rarityStr, turned into a SQL-style condition by executeSearch, and stored
 * with the page number in the shared urlParams map that every GetRolesTask reads, so later pages
 * keep the current filter.
 */
package com.zenlanor.cyframeandroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zenlanor.cyframeandroid.adapter.CardListAdapter;
import com.zenlanor.cyframeandroid.bean.TextColorBean;
import com.zenlanor.cyframeandroid.ls.util.LSCardDetailUtil;
import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.cyframeandroid.ls.util.LsUtil;
import com.zenlanor.cyframeandroid.service.CardService;
import com.zenlanor.cyframeandroid.util.AsyncLoader;
import com.zenlanor.cyframeandroid.util.DBUpdateHelper;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.util.UpdataManagerBak;
import com.zenlanor.cyframeandroid.widget.CYouPopUpWindow;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.util.AdvertisingManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.ADView;
import com.telnovel.game.view.SortPopUpWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description 卡牌列表页
 */
public class CardListActivity extends BaseActivity {

    private CYouPullToRefreshListView rolesLv = null;
    private CardListAdapter myAdapter = null;
    private CYouPopUpWindow myPopup = null;
    private CardService service;
    private RadioGroup searchConRg = null;
    // 初始化筛选条件为空
    private String starStr = "";
    private String classStr = "";
    private String typeStr = "";
    private String rarityStr = "";
    /**
     * Popup option lists. Each is loaded from a string array the first time its filter button is
     * chosen, then reused for the life of the activity.
     */
    private List<TextColorBean> classData = null, typeData = null, rarityData = null;
    /**
     * Page number of the last requested chunk. Each new search resets it to 1 and the load-more
     * listener increments it.
     */
    private int page;
    private RelativeLayout searchErrorRl = null;
    /**
     * True when the activity was started with "from" set to "from_card_vs". In that mode a tapped
     * card's id is returned instead of opening its detail page, and initData skips the image and
     * database updates.
     */
    private boolean returnRoleId = false;
    private Map<String, Integer> colorMap = LSRelationUtil.getColorRelationMap();

    // 数据统计所需
    private String tag = "", label = "";

    /**
     * Builds the views and listeners. service is assigned only at the end; the listeners read it
     * only when they fire, but initData needs this method to have run first.
     */
    @Override
    public void initView() {
        // 设置界面布局
        setCyouContentView(R.layout.activity_cardlist);

        myPopup = new CYouPopUpWindow(mContext, -1);
        searchErrorRl = (RelativeLayout) contentLayout.findViewById(R.id.searchErrorRl);
        rolesLv = (CYouPullToRefreshListView) contentLayout.findViewById(R.id.rolesLv);
        LinearLayout rolelistLl = (LinearLayout) contentLayout.findViewById(R.id.rolelistLl);
        // ad
        final ADView adView = new ADView(this);
        // Index 0 places the ad above the list inside rolelistLl.
        rolelistLl.addView(adView, 0);
        adView.loadAd(AdvertisingManager.ADPosition.DB_LISTITEM);
        rolesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 handleItemClicked(position);
            }
        });
        // 加载更多监听
        rolesLv.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {
            // Loads the next page with the same urlParams, so the keyword from the last
            // executeSearch or initData still applies. For example, after a search page goes from
            // 1 to 2, and only that filtered page is fetched and appended.
            @Override
            public void onLoad() {
                // 设置进度条不可见
                setProgressBarVisible(false);
                page++;
                urlParams.put("page", page);
                new GetRolesTask(false, mContext).execute(urlParams);
            }
        });
        searchConRg = (RadioGroup) contentLayout.findViewById(R.id.searchConRg);
        RadioButton rb = null;
        // The star button starts highlighted as the default, unfiltered choice.
        rb = (RadioButton) searchConRg.findViewById(R.id.starRb);
        rb.setTextColor(mResources.getColor(R.color.system_theme_huangse));
        searchConRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every change first resets the star button to the normal color, so only the case
                // below re-highlights the chosen button.
                RadioButton rb = (RadioButton) group.findViewById(R.id.starRb);
                rb.setTextColor(mResources.getColor(R.color.system_theme_heise));
                switch (checkedId) {
                    // Choosing the star button restores the other buttons' default labels and
                    // backgrounds and clears every filter before searching again.
                    case R.id.starRb:
                        rb = (RadioButton) group.findViewById(R.id.starRb);
                        rb.setTextColor(mResources.getColor(R.color.system_theme_huangse));
                        rb = (RadioButton) group.findViewById(R.id.campRb);
                        rb.setTextColor(mResources.getColor(R.color.system_theme_heise));
                        rb.setText(mContext.getString(R.string.rolelist_searchbycamp));
                        rb = (RadioButton) group.findViewById(R.id.costRb);
                        rb.setTextColor(mResources.getColor(R.color.system_theme_heise));
                        rb.setText(mContext.getString(R.string.rolelist_searchbycost));
                        rb = (RadioButton) group.findViewById(R.id.skillRb);
                        rb.setTextColor(mResources.getColor(R.color.system_theme_heise));
                        rb.setText(mContext.getString(R.string.rolelist_searchbyskills));
                        ((RadioButton) group.findViewById(R.id.campRb)).setBackgroundResource(R.drawable.selector_sort_bt);
                        ((RadioButton) group.findViewById(R.id.costRb)).setBackgroundResource(R.drawable.selector_sort_bt);
                        ((RadioButton) group.findViewById(R.id.skillRb)).setBackgroundResource(R.drawable.selector_sort_bt);
                        // 选中全部时清空筛选条件
                        classStr = "";
                        typeStr = "";
                        rarityStr = "";
                        executeSearch();
                        break;
                    case R.id.campRb:
                        rb = (RadioButton) group.findViewById(R.id.campRb);
                        rb.setTextColor(mResources.getColor(R.color.system_theme_huangse));
                        rb.setBackgroundResource(R.drawable.gameinfo_button_arrow_highlighted);
                        // The option list is loaded once and cached in its field. The popup is
                        // anchored at the checked button, and its row clicks go to myItemClick.
                        if (classData == null) {
                            classData = service.getRoleTypeValue(mContext, R.array.card_pop_class);
                        }
                        if (classData != null) {
                            myPopup.create(null, classData, myItemClick, group.findViewById(checkedId));
                        }
                        break;
                    case R.id.costRb:
                        rb = (RadioButton) group.findViewById(R.id.costRb);
                        rb.setTextColor(mResources.getColor(R.color.system_theme_huangse));
                        rb.setBackgroundResource(R.drawable.gameinfo_button_arrow_highlighted);
                        if (typeData == null) {
                            typeData = service.getRoleTypeValue(mContext, R.array.card_pop_type);
                        }
                        if (typeData != null) {
                            myPopup.create(null, typeData, myItemClick, group.findViewById(checkedId));
                        }
                        break;
                    case R.id.skillRb:
                        rb = (RadioButton) group.findViewById(R.id.skillRb);
                        rb.setTextColor(mResources.getColor(R.color.system_theme_huangse));
                        rb.setBackgroundResource(R.drawable.gameinfo_button_arrow_highlighted);
                        if (rarityData == null) {
                            rarityData = service.getRoleTypeValue(mContext, R.array.cardlist_rarity);
                        }
                        if (rarityData != null) {
                            myPopup.create(null, rarityData, myItemClick, group.findViewById(checkedId));
                        }
                        break;
                }
            }
        });
        // Card queries run against the application's shared database instance.
        service = new CardService(MainApplication.getInstance().getDBInstance());
    }
    /**
     * Item点击处理 returnRoleId是否需要返回值，是则返回给调用者卡牌ID，否则去详情页
     */
    private void handleItemClicked(int position) {
        // In result mode the chosen card's "id" is sent back as "role_id" with RESULT_OK and the
        // activity finishes; otherwise the detail page opens.
        if (returnRoleId) {
           // Adapter items are read at position - 1, so list position 1 maps to adapter item 0.
           String name = myAdapter.getList().get(position-1).get("name").toString();
           StatisticalDataUtil.setTalkingData("卡牌详情页内操作", "对比", name,name);
            Intent data = new Intent();
            data.putExtra("role_id", ((Map<?, ?>) myAdapter.getItem(position-1)).get("id").toString());

            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            @SuppressWarnings("unchecked")
            ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) myAdapter.getList();
            // Passes the detail launcher the full loaded list together with the tapped index.
            LSCardDetailUtil.startCardDetail(mContext, list, position-1);
            StatisticalDataUtil.setTalkingData("2级表内点击/卡牌速查", "点击跳转卡牌详情","点击跳转卡牌详情",
                    list.get(position-1).get("name").toString());
        }
    }

    // popupwindow被点击后的监听
    AdapterView.OnItemClickListener myItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup's parent view is the filter button it was opened from, and that button's
            // id decides which filter the chosen row sets.
            RadioButton rb = (RadioButton) myPopup.getParentView();
            rb.setTextColor(mResources.getColor(R.color.system_theme_huangse));

            switch (rb.getId()) {
                case R.id.campRb:
                    tag = String.format("套牌推荐/卡牌选择页%d列式", 1);
                    // Row 0 means "all" and clears the filter; any other row stores its key. For
                    // example, picking row 2 in the class popup sets classStr to
                    // classData.get(2).getKey(), and the button shows that row's getContext().
                    if (position == 0) {
                        classStr = "";
                        label = "全部";
                    } else {
                        classStr = classData.get(position).getKey();
                        label = classData.get(position).getContext();
                    }
                    rb.setText(classData.get(position).getContext());
                    StatisticalDataUtil.setTalkingData("2级表内点击/卡牌速查", "职业Tab选择", "职业Tab选择",
                            classData.get(position).getContext());
                    break;
                case R.id.costRb:
                    tag = String.format("卡牌速查/卡牌选择页%d列式", 2);
                    if (position == 0) {
                        typeStr = "";
                        label = "全部";
                    } else {
                        typeStr = typeData.get(position).getKey();
                        label = typeData.get(position).getContext();
                    }
                    rb.setText(typeData.get(position).getContext());
                    StatisticalDataUtil.setTalkingData("2级表内点击/卡牌速查", "类型Tab选择", "类型Tab选择",
                            typeData.get(position).getContext());
                    break;
                case R.id.skillRb:
                    tag = String.format("卡牌速查/卡牌选择页%d列式", 3);
                    if (position == 0) {
                        rarityStr = "";
                        label = "全部";
                    } else {
                        rarityStr = rarityData.get(position).getKey();
                        label = rarityData.get(position).getContext();
                    }
                    rb.setText(rarityData.get(position).getContext());
                    StatisticalDataUtil.setTalkingData("2级表内点击/卡牌速查", "稀有度Tab选择", "稀有度Tab选择",
                            rarityData.get(position).getContext());
                    break;
            }

            // Logs the tag and label set by the case above, then closes the popup and reruns the
            // search with the new filter.
            StatisticalDataUtil.setTalkingData(tag, label, "", "");
            myPopup.closePopup();
            executeSearch();
        }
    };

    /**
     * Counts all cards, attaches a new adapter and requests page 1 with an empty keyword. This
     * depends on returnRoleId from settingInfo and on service from initView.
     */
    @Override
    public void initData() {

        //卡牌列表的时候才更新数据库
        if (!returnRoleId) {
            downloadImages();
            //自动更新数据库
            DBUpdateHelper.updateDB(this);
        }

        // 获取卡牌数据总数
        int dataCount = service.getCardCount("");
        // Gives the list the total row count for its load-more handling.
        rolesLv.setDatasize(dataCount);
        myAdapter = new CardListAdapter(mContext);
        rolesLv.setAdapter(myAdapter);
        page = 1;
        // This map is the one that onLoad and executeSearch later change in place.
        urlParams = new HashMap<String, Object>();
        urlParams.put("page", page);
        urlParams.put("keyword", "");
        new GetRolesTask(false, mContext).execute(urlParams);
    }

    /**
     * Asks the update manager to offer the offline image package. Request type 1 is used, along
     * with the prompt text shown here.
     */
    public void downloadImages() {
        GlobalConstant.SHOWDIALOG_PAGEINDEX = 2;
        UpdataManagerBak mManager = UpdataManagerBak.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        // Uses the stored image version, or GlobalConstant.IMAGE_VERSION when none has been saved,
        // and sends it with the device type and app id.
        String imageVersion = sp.getValue(GlobalConstant.SP_IMAGE_VERSION_KEY, GlobalConstant.IMAGE_VERSION);
        params.put("version", imageVersion);
        params.put("deviceType", GlobalConstant.DEVICETYPEVALUE + "");
        params.put("appId", GlobalConstant.APPIDVALUE);
        
        mManager.updateData(1, params, mContext, null, "为了更好的使用体验，请先下载炉石离线图片包,是否现在下载?");
    }
    // 根据所选条件查询
    public class GetRolesTask extends AsyncLoader<Map<String, Object>, Integer, List<Map<String, Object>>> {

        /**
         * needProgressDialog is passed as false in every call in this activity.
         */
        public GetRolesTask(boolean needProgressDialog, Activity activity) {
            super(needProgressDialog, activity);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected List<Map<String, Object>> doInBackground(Map<String, Object>... params) {
            // Runs off the UI thread. params[0] is the shared urlParams map holding "page" and
            // "keyword".
            return service.getRoleListOrderByCost(params[0]);
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            // A non-empty result is appended and the list is shown. An empty result shows the
            // error panel only when the adapter has no rows, so an empty later page leaves the
            // existing rows in place.
            if (result != null && result.size() != 0) {
                if (myAdapter != null) {
                    searchErrorRl.setVisibility(View.GONE);
                    rolesLv.setVisibility(View.VISIBLE);
                    myAdapter.addMoreData(result);
                } else {
                    myAdapter.setList(result);
                }
            } else {
                if (myAdapter.getCount() == 0) {
                    searchErrorRl.setVisibility(View.VISIBLE);
                    rolesLv.setVisibility(View.GONE);
                }
            }
            // Load completion is signalled in every branch, so the list can accept another
            // load-more.
            rolesLv.onLoadComplete();
        }
    }

    @Override
    protected void settingInfo() {
        // Result mode is chosen here from the intent before the title bar is built, and the search
        // icon is set only in normal list mode.
        returnRoleId = "from_card_vs".equals(getIntent().getStringExtra("from"));
        if (!returnRoleId) {
            rightDrawable = R.drawable.selector_title_search_bt;
        }
        titleName = mResources.getString(R.string.channel_item5);
        // 重写系统标题
        CYouTitlePlus title = new CYouTitlePlus(this);
        title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
        // The right icon appears only when rightDrawable is non-zero; when set here, tapping it
        // opens the search activity.
        if (rightDrawable != 0) {
            title.rightIv.setVisibility(View.VISIBLE);
            title.rightIv.setBackgroundResource(rightDrawable);
        }
        title.titleTv.setText(titleName);
        title.titleRightIv.setBackgroundResource(R.drawable.selector_sort_header_down);
        title.titleRightIv.setVisibility(View.VISIBLE);

        // 标题下拉框相关
        String menuId = getIntent().getStringExtra("strategy_menu_id");
        SortPopUpWindow pop = new SortPopUpWindow(this);
        pop.create(menuId, title.titleRightIv);

        getIntent().getIntExtra("tag_id", 2);
        String parentName = getIntent().getStringExtra("menu_father_name");
        // With parent name P and title T the popup title becomes "P/T"; with a null or empty
        // parent it is just T.
        if (parentName == null || parentName.equals("")) {
            pop.setTitle(titleName);
        } else {
            parentName = parentName + "/" + titleName;
            pop.setTitle(parentName);
        }

        title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

            @Override
            public void setRightClick(View v) {
                LsUtil.startSearchActivity(mContext);

                StatisticalDataUtil.setTalkingData("2级表内点击/卡牌速查", "小搜索点击", "", "");
            }

            @Override
            public void setMidRightClick(View v) {

            }

            @Override
            public void setMidClick(View v) {

            }

            @Override
            public void setLeftClick(View v) {
                // The back button finishes this activity.
                CardListActivity.this.mContext.finish();
            }
        });
        setCustomTitleView(title);
    }

    
  /**
   * Starts a new filtered search. It resets paging and the adapter, counts the matching rows, then
   * requests page 1.
   */
  public  void executeSearch() {

        page = 1;
        if (myAdapter != null) {
            myAdapter.clearAll();
        }
        // The condition starts with "1=1" so each filter can be appended as " and ...". Empty or
        // "-1" values add no clause. For example, classStr "3" with the other filters empty gives
        // "1=1 and class='3' and list_not_show!='1'".
        StringBuffer sb = new StringBuffer();
        sb.append("1=1");

        if (StringUtils.isNotBlankAndEmpty(classStr) && !classStr.equals("-1")) {
            sb.append(" and class='" + classStr + "'");
        }
        if (StringUtils.isNotBlankAndEmpty(typeStr) && !typeStr.equals("-1")) {
            sb.append(" and card_type='" + typeStr + "'");
        }
        if (StringUtils.isNotBlankAndEmpty(rarityStr) && !rarityStr.equals("-1")) {
            sb.append(" and  rarity='" + rarityStr + "'");
        }
        // list_not_show为1的不显示在列表上
        sb.append(" and list_not_show!='1'");
        int dataCount = service.getCardCount(sb.toString());

        rolesLv.setDatasize(dataCount);
        // Clears the list's last-page state so load-more works again for the new result set.
        rolesLv.setLast(false);

        // Overwrites page and keyword in the shared map so the next onLoad continues this search.
        urlParams.put("page", page);
        urlParams.put("keyword", sb.toString());
        new GetRolesTask(false, mContext).execute(urlParams);

    }

}
