/*
 * Shows search results for a keyword in a ViewPager of Searchable fragments, with a keyword box
 * whose dropdown offers words from a bundled dictionary and past searches kept in shared
 * preferences. The intent extras (keyword, category, game code, live flag) are read before the
 * layout is built, because the category decides how many tabs exist and which fragment each one
 * holds. A search can start from the search button, the Enter key, a dropdown pick or a tab
 * change; each trims the box text, hides the keyboard, runs onSearch on the current page's
 * fragment, saves the word and reloads history. Dictionary and history reads run on a shared
 * two-thread pool and post messages to a main-thread Handler, which hands the results to the
 * dropdown adapter. Category "strategy_side" gives four tabs and skips dictionary and history
 * work; any other category gives one game tab with the tab strip hidden.
 */
package com.telnovel.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.adapt.DictWordAdapter;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.fragment.GameSearchListFragment;
import com.telnovel.game.fragment.NewsSearchListFragment;
import com.telnovel.game.fragment.StrategyPicGroupSearchListFragment;
import com.telnovel.game.fragment.VideoListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.search.SearchTools;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.util.AssetUtil;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DisplayUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.SlidingTab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchResultActivity extends ScrollBaseActivity implements View.OnClickListener {

    private static final String TAG = "SearchResultActivity";
    /**
     * 数据库搜索Fragment
     */
    public static final String DBFRAGMENT_NAME = "com.zenlanor.cyframeandroid.fragment.DBSearchListFragment";
    /**
     * 输入框关键字参数
     */
    public static final String EXTRA_KEYWORD = "EXTRA_KEYWORD";
    /**
     * 是否直播搜索
     */
    public static final String EXTRA_IF_LIVE = "EXTRA_IF_LIVE";

    /**
     * Static, so every instance of this activity shares the same two worker threads; they run the
     * dictionary and history reads.
     */
    public static final ExecutorService POOL = Executors.newFixedThreadPool(2);


    /**
     * 游戏编码
     */
    public String gameCode = "";
    public SectionsPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    /**
     * 搜索关键字
     */
    private String keyword;
    /**
     * 历史记录
     */
    private String [] historyList;

    /**
     * 是否是直播搜索
     */
    private boolean isLive;
    private GlobalTitleView mTitleView;
    /**
     * 当前viewpager显示的位置
     */
    public int currentPosition;

    private AutoCompleteTextView actv_dict;

    /**
     * 搜索类别
     */
    public String searchCategory;


    /**
     * Message codes for the handler below; the two failure codes are received but do nothing.
     */
    private final int MSG_HISTORY_SUCC = 10;
    private final int MSG_HISTORY_FAIL = 11;
    private final int MSG_DICT_SUCC = 20;
    private final int MSG_DICT_FAIL = 21;
    private final int MSG_SEARCH = 30;

    /**
     * 下拉框 数据
     */
    public DictWordAdapter dict_adapter;
    private ImageView iv_clear;
    /**
     * Starts empty and is replaced as a whole by the background dictionary read, so the handler
     * never sees a partly filled list.
     */
    private List<String> dictList = new ArrayList<String>();

    /**
     * Created on the main thread with no explicit Looper, so messages sent from pool threads are
     * handled on the main thread. Those threads write dictList or historyList first and then send
     * the message, and the handler passes the new value to the dropdown adapter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_DICT_SUCC:
                    dict_adapter.setDictData(dictList);
                    break;
                case MSG_HISTORY_SUCC:
                    dict_adapter.setHistoryData(historyList);
                    break;
                case MSG_HISTORY_FAIL:

                    break;
                case MSG_DICT_FAIL:

                    break;
                case MSG_SEARCH:
                    // First search after onCreate, using the keyword from the intent; if that
                    // keyword is null or empty, refreshPageData does nothing.
                    refreshPageData(currentPosition, keyword);
                    // Any failure while reporting statistics is swallowed, so it cannot stop the
                    // search above.
                    try {
                        HashMap<String,String> map = new HashMap<String, String>();
                        map.put("具体类别",keyword);
                        BIStatistics.setEvent("搜索关键词-搜索类别-" + getSelectionTabTitle(mViewPager.getCurrentItem()),map);
                        if("strategy_side".equals(searchCategory)){
                            EventReporter2.onPageStart(SearchResultActivity.this, "搜索页", "搜索页/攻略内/搜索结果页/"+getSelectionTabTitle(mViewPager.getCurrentItem()));
                            System.out.println("搜索页/攻略内/搜索结果页/"+getSelectionTabTitle(mViewPager.getCurrentItem()));
                        }else{
                            EventReporter2.onPageStart(SearchResultActivity.this, "搜索结果页/游戏", null);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };
    /**
     * 输入法管理器
     */
    private InputMethodManager manager;
    private int [] ivResourceId;
    private SlidingTabLayout mSlidingTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fling callback returns false, so this listener never reports a fling as handled.
        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        // Must come before setContentView and init: initViews reads searchCategory to size the
        // tabs, and getItem passes keyword and gameCode to the fragments it creates.
        initExtras();
        setContentView(R.layout.act_search_result);
        init();
        // Posted instead of called directly, so the first search runs 300 ms after onCreate has
        // returned and the pager has been attached.
        handler.sendEmptyMessageDelayed(MSG_SEARCH, 300);
    }

    /**
     * 初始化
     */
    private void init() {
        initViews();
        initData();
        initListener();
        // click2Search returns early while manager is null, so any call to it before this line
        // does not search.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 获得固定参数
     */
    private void initExtras() {
        Bundle data = getIntent().getExtras();
        // With no extras, keyword and searchCategory stay null, which selects the single-tab
        // layout. A missing "game_code" extra makes getString return null and replaces the ""
        // default.
        if (data != null) {
            keyword = data.getString(EXTRA_KEYWORD);
            searchCategory = data.getString("search_category");
            isLive = data.getBoolean(EXTRA_IF_LIVE);
            gameCode  = data.getString("game_code");
        }
    }

    /**
     * The length of ivResourceId set here becomes the page count, the offscreen limit and the
     * upper bound for the starting tab, so it must be set before the adapter is attached.
     */
    public void initViews(){

        mSlidingTabLayout = (SlidingTabLayout)findViewById(R.id.sliding_tabs_search);
        if("strategy_side".equals(searchCategory)){
            // Order must match strategy_inside, strategy_inside_colors and the four cases in
            // getItem: news, video, pictures, database.
            ivResourceId = new int[]{R.drawable.selector_news_search,R.drawable.selector_video_search,R.drawable.selector_image_search,R.drawable.selector_db_search};
        }else{
            // Both branches give a single game tab, and the tab strip is hidden because there is
            // nothing to switch to.
            if (SystemProperty.SC_QITA) {
                ivResourceId = new int[]{R.drawable.selector_game_search};
            } else {
                ivResourceId = new int[]{R.drawable.selector_game_search};
            }
            mSlidingTabLayout.setVisibility(View.GONE);

        }

        mViewPager = (ViewPager)findViewById(R.id.viewpager_search);
        mPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // A limit equal to the page count keeps every page's fragment alive while swiping between
        // tabs.
        mViewPager.setOffscreenPageLimit(ivResourceId.length);
        mViewPager.setAdapter(mPagerAdapter);

        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.transparent));
        mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.transparent));
        mSlidingTabLayout.setType(1);
        // getTabView builds each tab as a centred title with its icon above it; setTabView gives
        // the selected tab its own colour from the colour table and gives the other tabs the
        // normal colour.
        mSlidingTabLayout.setTabCreater(new SlidingTabLayout.TabCreater() {
            @Override
            public void setTabView(View view, int position, boolean isSelect) {
                TextView tv = (TextView) view;
                tv.setSelected(isSelect);
                if (isSelect){
                    tv.setTextColor(mContext.getResources().getColor(getSelectionTabTitleColors(position)));
                }else
                    tv.setTextColor(mContext.getResources().getColor(R.color.search_tab_name_normal));
            }

            @Override
            public View getTabView(int position) {
                TextView tv = new TextView(getApplicationContext());
                tv.setText(getSelectionTabTitle(position));
                tv.setTextColor(mContext.getResources().getColor(R.color.search_tab_name_normal));
                Drawable drawable = mContext.getResources().getDrawable(ivResourceId[position]);
                // setCompoundDrawables draws with the bounds already on the drawable, so without
                // this call the icon would have empty bounds and not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                tv.setCompoundDrawables(null, drawable, null, null);
                tv.setCompoundDrawablePadding(DisplayUtil.dip2px(10, MainApplication.displayMetrices.density));
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        });
        mSlidingTabLayout.setViewPager(mViewPager);


        // Keeps the start index inside the page count. Example: one tab with SC_QITA set and
        // category "news" gives getSelectionPosition 3, and min(3, 0) makes it 0.
        currentPosition = Math.min(getSelectionPosition(searchCategory), ivResourceId.length - 1);

        mViewPager.setCurrentItem(currentPosition);
        // Changing tabs logs the tab, puts the last keyword back if the box was emptied, and
        // searches the newly shown page without the empty-box toast; click2Search reads the
        // pager's current item, which is already the new position.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                L.d(TAG, "mSlidingTabLayout onPageSelected position = " + position);
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("具体类别", keyword);
                    BIStatistics.setEvent("搜索关键词-搜索类别-" + getSelectionTabTitle(mViewPager.getCurrentItem()), map);
                    if ("strategy_side".equals(searchCategory)) {
                        EventReporter2.onPageStart(SearchResultActivity.this, "搜索页", "搜索页/攻略内/搜索结果页/" + getSelectionTabTitle(position));
                    } else {
                        EventReporter2.onPageStart(SearchResultActivity.this, "搜索页", "搜索页/搜索结果页/" + getSelectionTabTitle(position));
                    }
                }catch (Exception e){}
                if (actv_dict != null && TextUtils.isEmpty(actv_dict.getText().toString().trim())) {
                    actv_dict.setText(keyword);
                }
                click2Search(false);
            }
        });
        mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);


        mTitleView.setTitle(R.string.search);

        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        actv_dict = (AutoCompleteTextView) findViewById(R.id.actv_keyword);

        if (!"strategy_side".equals(searchCategory))
        actv_dict.setHint(R.string.searchgame_hint);
    }

    /**
     * On any page after the first this returns false, so the base class's swipe-back is not
     * offered there; on the first page it uses the base class's answer.
     */
    @Override
    public boolean canScrollBack() {
        return currentPosition == 0 ? super.canScrollBack() : false;
    }

    /**
     * Maps a category to a starting tab index; "strategy_side", null or unknown categories give 0.
     * The result can go past the real page count, which is why initViews clamps it.
     */
    public int getSelectionPosition(String searchCategory){
        int position = 0;
        if("strategy_side".equals(searchCategory)){
            position = 0;
        }else {
            if(SystemProperty.SC_QITA){
                if("strategy".equals(searchCategory)){
                    position = 0;
                }else if("gift".equals(searchCategory)){
                    position = 1;
                }else if("video".equals(searchCategory)){
                    position = 2;
                }else if("news".equals(searchCategory)){
                    position = 3;
                }
            }else{
                if("news".equals(searchCategory)){
                    position = 0;
                }else if("video".equals(searchCategory)){
                    position = 1;
                }
            }

        }
        return position;
    }

    /**
     * Picks the title table by category and SC_QITA; position must be a valid index into the
     * chosen table or the lookup throws.
     */
    public String getSelectionTabTitle(int position){
        return "strategy_side".equals(searchCategory)?strategy_inside[position]:SystemProperty.SC_QITA?search_gift[position]:search[position];
    }

    public int getSelectionTabTitleColors(int position){
        return "strategy_side".equals(searchCategory)?strategy_inside_colors[position]:SystemProperty.SC_QITA?search_gift_colors[position]:search_colors[position];
    }

    /**
     * The title and colour tables are parallel: index i in each describes tab i of the same
     * layout.
     */
    public String[] strategy_inside = new String[]{"新闻", "视频","图片","数据库"};
    public Integer [] strategy_inside_colors = new Integer[]{R.color.search_tab_name_news,R.color.search_tab_name_video,R.color.search_tab_name_imge,R.color.search_tab_name_db};
    public String[] search_gift = new String[]{"游戏", "礼包","视频","新闻"};
    public Integer [] search_gift_colors = new Integer[]{R.color.search_tab_name_strategy,R.color.search_tab_name_gift, R.color.search_tab_name_video,R.color.search_tab_name_news};
    public String[] search = new String[]{"新闻", "视频"};
    public Integer [] search_colors = new Integer[]{R.color.search_tab_name_news,R.color.search_tab_name_video};

    /**
     * Later title calls win: live search replaces the default title, and strategy_side replaces
     * both. Example: isLive true with category "strategy_side" shows the strategy search title.
     */
    public void initData() {
        mTitleView.setTitle(R.string.search);
        if (isLive) {
            mTitleView.setTitle(R.string.search_live);
        }

        if("strategy_side".equals(searchCategory)){
            mTitleView.setMoreBtnVisible(true);
            mTitleView.setTitle(R.string.strategy_search);
        }


        // Set before initListener adds the TextWatcher, so the clear icon's visibility is set by
        // hand below instead of by the watcher.
        actv_dict.setText(keyword);
        dict_adapter = new DictWordAdapter(this, actv_dict, -1);
        actv_dict.setAdapter(dict_adapter);
        actv_dict.setDropDownBackgroundResource(R.drawable.bg_search_popup);
        actv_dict.setDropDownWidth(MainApplication.screenWidth);
        if (TextUtils.isEmpty(actv_dict.getText())) {
            findViewById(R.id.iv_clear).setVisibility(View.GONE);
        } else {
            findViewById(R.id.iv_clear).setVisibility(View.VISIBLE);
        }
        // Starts the background dictionary load; the adapter gets the words later through
        // MSG_DICT_SUCC.
        readDictList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the text fires the TextWatcher, which hides the clear icon.
            case R.id.iv_clear:
                actv_dict.setText("");
                break;
            case R.id.bt_search:
                click2Search(true);
                // Runs after click2Search and reads the box again to log it as a hot-word search.
                TCAgentHotSearch();
                break;

        }
    }

    /**
     * 刷新Fragment
     *
     * @param position 要刷新的位置
     */
    public void refreshPageData(int position, String keyword) {
        // Does nothing when the adapter or pager is missing or the keyword is null or empty.
        if (null != mPagerAdapter && mViewPager != null && !TextUtils.isEmpty(keyword)) {
            // FragmentPagerAdapter returns the fragment already added for this position or creates
            // one through getItem; the cast needs every page fragment to implement Searchable.
            Searchable apf = (Searchable) mPagerAdapter.instantiateItem(mViewPager, position);
            L.d(TAG, "refreshPageData position = " + position + ", keyword = " + keyword);
            apf.onSearch(keyword);
        }
    }

    /**
     * @param showContentEmptyToast 搜索框为空时是否显示toast提示
     */
    @SuppressLint("NewApi")
    private void click2Search(boolean showContentEmptyToast) {
        if (actv_dict == null || manager == null || mViewPager == null) {
            return;
        }
        // Whitespace-only input counts as empty: "  " trims to "" and the method returns, showing
        // the toast only if asked to.
        if (TextUtils.isEmpty(actv_dict.getText().toString().trim())) {
            // 搜索内容为空时，显示提示
            if (showContentEmptyToast) {
                UIHelper.toast(getApplicationContext(), "搜索内容不能为空");
            }
            return;
        }
        // The trimmed text becomes the activity's keyword, which getItem also hands to any page
        // fragment created later.
        keyword = actv_dict.getText().toString().trim();
        manager.hideSoftInputFromWindow(actv_dict.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Only the visible page is searched now; the other pages are searched when they are
        // selected, through the page-change listener.
        currentPosition = mViewPager.getCurrentItem();
        refreshPageData(currentPosition, keyword);
        // History is saved before readHistoryWords at the end queues its reload, so the new word
        // can appear in the dropdown's history.
        saveHistory(keyword);
        actv_dict.clearFocus();
        TCAgentSearch(keyword);
        readHistoryWords();
    }

    /**
     * 监听事件
     */
    private void initListener() {

        // The dropdown starts filtering after a single typed character.
        actv_dict.setThreshold(1);
        // The dropdown sets the chosen suggestion as the box text before this callback runs, so
        // the search uses the picked word.
        actv_dict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                click2Search(true);
            }
        });
        // 实时监听输入框变化
        actv_dict.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (TextUtils.isEmpty(arg0)) {
                    findViewById(R.id.iv_clear).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.iv_clear).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Opens the dropdown after each edit while the box is on screen, including text
                // set by code after this watcher is added.
                if (actv_dict.isShown()) {
                    actv_dict.showDropDown();
                }
            }

        });
        // AutoCompleteTextView设置Touch监听，实现点击EditText后立即显示提示候选列表的效果
        actv_dict.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 按下的事件，并且以输入框为空作为条件
                    case MotionEvent.ACTION_DOWN:
                        // Opens the dropdown when the box is empty, which touch input alone would
                        // not do; returning false lets the touch go on to normal focus and cursor
                        // handling.
                        if (actv_dict.getText() == null
                                || actv_dict.getText().length() == 0) {
                            // 手动显示AutoCompleteTextView的搜索提示列表
                            actv_dict.showDropDown();
                        }
                        break;

                }
                return false;
            }
        });
        // Allows at most 20 units, where getTextNumberCount counts ASCII characters as 1 and
        // others as 2. Example: "abc" (3) plus typed "游戏" (4) makes 7 and is accepted; nine
        // Chinese characters (18) plus "abc" (3) makes 21, so the whole insertion is dropped, not
        // cut short. dest is measured whole, including any range being replaced.
        actv_dict.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                /**
                 * 返回"" 表示过滤掉输入的字符
                 * 返回source表示不过滤
                 */
                final int action_len = 20;
                double destlen = getTextNumberCount(dest.toString());
                double sourcelen = getTextNumberCount(source.toString());
                if (action_len - destlen - sourcelen < 0) {
                    //如果现在已经不能再输入 则source返回空
                    return "";
                }
                return source;
            }
        }});

        actv_dict.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Enter is consumed here so it runs a search instead of reaching the box.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Only the key-down starts a search, so one press searches once; the key-up is
                    // still consumed because flag is set for both.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        click2Search(true);
                        TCAgentHotSearch();
                    }
                    flag = true;
                }

                return flag;
            }
        });
    }

    /**
     * Counts per UTF-16 char: codes 1 to 126 add 1, anything else adds 2, including 0, 127 and
     * each half of a surrogate pair. Example: "ab游" gives 1 + 1 + 2 = 4. The sum is already whole,
     * so Math.round does not change it.
     */
    private double getTextNumberCount(String textContent) {
        double len = 0;
        for (int i = 0; i < textContent.length(); i++) {
            int temp = (int) textContent.charAt(i);
            if (temp > 0 && temp < 127) {
                len += 1;
            } else {
                len += 2;
            }
        }
        return Math.round(len);
    }

    /**
     * 读取历史词
     */
    private void readHistoryWords(){
        // Skipped for strategy_side. Otherwise a pool thread reads history into historyList, which
        // may be null when nothing is stored, and the handler then passes it to the adapter.
        if (!"strategy_side".equals(searchCategory)) {
            POOL.execute(new Runnable() {
                @Override
                public void run() {
                    historyList = readHistory();
                    handler.sendEmptyMessage(MSG_HISTORY_SUCC);
                }
            });
        }
    }

    /**
     * 获取本地的搜索词
     */
    private void readDictList() {
        if (!"strategy_side".equals(searchCategory)) {
            POOL.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // On any exception dictList keeps its earlier value and MSG_DICT_FAIL is
                        // sent, which the handler ignores.
                        dictList = AssetUtil.getInstance().readDict(SearchResultActivity.this, "words.txt");
                        handler.sendEmptyMessage(MSG_DICT_SUCC);

                    } catch (Exception e) {
                        handler.sendEmptyMessage(MSG_DICT_FAIL);
                    }
                }
            });
        }
    }

    /**
     * 保存历史记录
     *
     * @param history_word
     */
    private void saveHistory(String history_word) {
        // History is one string stored under "cyou_pref"/"history". SearchTools.refreshHistory
        // builds the new string from the old one and the word, and readHistory splits the stored
        // string on commas.
        if (!"strategy_side".equals(searchCategory)) {
            String longhistory = SharedPreferenceManager.read(this,
                    "cyou_pref", "history", "");
            String newhistory = SearchTools.refreshHistory(longhistory, history_word);
            SharedPreferenceManager.write(this,
                    "cyou_pref", "history", newhistory);
        }
    }

    /**
     * 读历史记录
     *
     * @return String数组
     */
    private String[] readHistory() {
        String[] ss = null;
        if (!"strategy_side".equals(searchCategory)) {
            String longhistory = SharedPreferenceManager.read(
                    this, "cyou_pref", "history", "");
            // An empty stored string gives null instead of an empty array. Otherwise the string is
            // split on commas, e.g. "a,b" gives {"a", "b"}.
            if (!TextUtils.isEmpty(longhistory)) {
                ss = longhistory.split(",");
            }
        }
        return ss;
    }

    /**
     * 启动直播搜索
     *
     * @param from   来源页面
     * @param finish 是否关闭本页面
     */
    public static void startPage(Context from, boolean finish) {
        // Only the live flag is passed, so keyword and category are null: the single game tab is
        // shown, the title is the live search title, and the delayed first search does nothing
        // until the user types.
        Bundle data = new Bundle();
        data.putBoolean(EXTRA_IF_LIVE, true);
        PageCtrl.start(from, SearchResultActivity.class, finish, null, data);
    }


    /**
     * Each page's fragment is created by getItem from the category and the position; getPageTitle
     * returns "" because the tab views come from the TabCreater in initViews.
     */
    public  class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return ivResourceId.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // The keyword at creation time is passed in the arguments; searches after that reach
            // the fragment through onSearch.
            L.i(TAG, "getItem:" + position + ",keyword = " + keyword);
            Searchable fpage = null;
            Bundle args = new Bundle();
            if("strategy_side".equals(searchCategory)){
                switch (position) {
                    case 0:
                        /**
                         * 参数传了请求新闻
                         */
                        args.putInt("fgmt_arg_type", 6);
                        args.putString("search_keyword",keyword);
                        args.putString("game_code",gameCode);
                        fpage = (Searchable) Fragment.instantiate(getApplicationContext(), NewsSearchListFragment.class.getName(), args);
                        break;
                    case 1:
                        // The video page gets the keyword as the name of a Channel with type 6 and
                        // the game code, passed as a Serializable argument.
                        Channel channel = new Channel();
                        channel.setName(keyword);
                        channel.setChannelType(6);
                        channel.setGameCode(gameCode);
                        args.putSerializable("fgmt_arg_channel", channel);
                        fpage = (Searchable) Fragment.instantiate(getApplicationContext(), VideoListFragment.class.getName(), args);
                        break;
                    case 2:
                        /**
                         * 参数传了请求攻略
                         */
                        args.putString("search_keyword",keyword);
                        args.putString("game_code",gameCode);
                        fpage = (Searchable) Fragment.instantiate(getApplicationContext(), StrategyPicGroupSearchListFragment.class.getName(), args);
                        break;
                    case 3:
                        args.putString("search_keyword",keyword);
                        args.putString("game_code",gameCode);
                        // The database page is created from the class name held in
                        // DBFRAGMENT_NAME; Fragment.instantiate loads that class by name and
                        // throws if it cannot be found or built.
                        fpage = (Searchable) Fragment.instantiate(getApplicationContext(), DBFRAGMENT_NAME, args);
                        break;

                }
            }else{
                if (SystemProperty.SC_QITA) {
                    args.putString("search_keyword", keyword);
                    fpage = (Searchable) Fragment.instantiate(getApplicationContext(), GameSearchListFragment.class.getName(), args);
                } else {
                    args.putString("search_keyword", keyword);
                    fpage = (Searchable) Fragment.instantiate(getApplicationContext(), GameSearchListFragment.class.getName(), args);
                }
            }
            return (Fragment) fpage;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            L.i(TAG, "instantiateItem" + position);
            Fragment f = (Fragment) super.instantiateItem(container, position);
            if (f == null) {
                f = null;
            }
            return f;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager remove and re-add every page on
            // notifyDataSetChanged; FragmentPagerAdapter finds the fragments again by tag and
            // re-attaches them.
            return POSITION_NONE;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so history reaches the dropdown on first display and
        // again each time the activity comes back to the front.
        readHistoryWords();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the keyword to two statistics calls, the second tagged with the title of the pager's
     * current tab.
     */
    private void TCAgentSearch(String keyword) {
        StatisticalDataUtil.setV2Data("", "",
                StatisticalDataUtil.ItemType.SEARCH,
                StatisticalDataUtil.OperatorType.LEAVE_COMMENTS,
                "", "", keyword, "",
                "");
        StatisticalDataUtil.setTalkingData("关键词搜索", "输入搜索", "输入关键词点击搜索按钮", keyword);
        StatisticalDataUtil.setTalkingData("关键词搜索", "搜索类别",getSelectionTabTitle(mViewPager.getCurrentItem()), keyword);

    }

    public static void startPage(Context from, boolean finish, String keyword, String category, String gameCode) {
        // Nothing is put under EXTRA_IF_LIVE, so getBoolean returns false and the page is not a
        // live search.
        Bundle data = new Bundle();
        data.putString(EXTRA_KEYWORD, keyword);
        data.putString("search_category", category);
        data.putString("game_code",gameCode);
        PageCtrl.start(from, SearchResultActivity.class, finish, null, data);
    }

    /**
     * Also overwrites keyword with the trimmed box text, even when it is empty; the hot-word event
     * is sent only for non-empty text.
     */
    private void TCAgentHotSearch() {
        if (actv_dict != null) {
            keyword = actv_dict.getText().toString().trim();
            if(!TextUtils.isEmpty(keyword)){
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("点选的热词", keyword);
                BIStatistics.setEvent("搜索关键词-热词搜索", map);
            }
        }

    }


}
