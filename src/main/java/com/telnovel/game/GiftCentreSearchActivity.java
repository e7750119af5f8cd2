/*
 * Runs the gift search screen, with a mobile tab and a PC tab in the title bar, a search box with
 * dictionary suggestions, and a text block of gift statistics. onCreate asks ShouyouDataManager
 * for statistics for both game types; replies, from cache or network, land in one model per type,
 * and setUpdateInfo formats whichever type is current. The suggestion words are read from an asset
 * on a worker thread and handed to the main thread through mHandler, which attaches them to the
 * box. A search adds a GiftListFragment on the first non-blank keyword and calls its onSearch
 * after that. Enter, a suggestion tap or a tab switch starts a search.
 */
package com.telnovel.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnovel.game.gift.GiftListFragment;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.bean.GiftInfoModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.AssetUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.GlobalTitleView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 礼包中心搜索列表页Activity
 */
public class GiftCentreSearchActivity extends ScrollBaseActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener, View.OnFocusChangeListener, ShouyouDataManager.DataLoadListener, TextWatcher,
        View.OnKeyListener, AdapterView.OnItemClickListener {


    /**
     * Sent by the loadDictionary worker once mAutoTextStrs is filled; handleMessage then builds
     * the suggestion adapter.
     */
    private static final int MSG_DICT_SUCC = 1;

    /**
     * 2 means mobile games and 1 means PC games. onCreate sets it from the intent,
     * onCheckedChanged changes it, and setUpdateInfo and the result fragment read it.
     */
    private int mCurrentGameType = 0;

    /**
     * Each of these values is used as both the request type and the request id, so onSuccess and
     * onCacheLoaded can route a reply to the matching model by id.
     */
    private static final int TASK_PC_INFO = 1;// 端游更新信息

    private static final int TASK_MOBILE_INFO = 2;// 手游更新信息

    /**
     * Matches the ids given to the two radio buttons in initTitle (1 for mobile, 2 for PC), so
     * checkedId can be compared with these directly.
     */
    private static final int RADIO_MOBILE = 1;

    private static final int RADIO_PC = 2;

    /**
     * Key for both the launch intent extra and the fragment argument; its value is 1 for PC and 2
     * for mobile.
     */
    public static final String REQUEST_GAME_TYPE = "game_type"; // 端游、手游

    /**
     * Stays null until a cached or network reply arrives; until then setUpdateInfo shows zeros for
     * this type.
     */
    private GiftInfoModel mMobileGiftInfoModel;

    private GiftInfoModel mPcGiftInfoModel;

    private AutoCompleteTextView mEditTextView;

    private TextView mHintTextView;// 输入提示

    private ImageView mClearButton;// 删除文字按钮

    private TextView mUpdateInfoView;// 礼包更新信息

    private GlobalTitleView titleView;

    /**
     * Written on the pool thread in loadDictionary and read on the main thread only after
     * MSG_DICT_SUCC arrives, so the handler sees the loaded list.
     */
    private List<String> mAutoTextStrs;

    /**
     * False until the first non-blank search adds the result fragment; later searches reuse that
     * fragment instead of adding another.
     */
    private boolean hasInit = false;

    private static final int MSG_DICT_FAIL = 2;

    /**
     * Created without a Looper argument during construction, so it binds to the main thread's
     * looper and setAdapter runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_DICT_SUCC:
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(GiftCentreSearchActivity.this,
                            R.layout.item_gift_search_auto,R.id.gift_search_auto, mAutoTextStrs);
                    if(mEditTextView != null) {
                        //设置 Adapter之后触发autoCompleteTextView的弹出框
                        mEditTextView.setAdapter(adapter);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftlist_centre_search);
        // A missing extra falls back to 2, so the screen opens on the mobile tab.
        mCurrentGameType = getIntent().getIntExtra(REQUEST_GAME_TYPE, 2);
        initTitle();
        initComponent();

        // Both types are requested at start, so a tab switch can show statistics without a new
        // request; the call at the next steps shows zeros until replies arrive.
        requestGiftInfo(TASK_MOBILE_INFO);
        requestGiftInfo(TASK_PC_INFO);
        setUpdateInfo();
        loadDictionary();
        showKeyboard();
        // 自定义事件
        EventReporter2.onPageStart(this,"礼包搜索页", null);
    }

    private void initTitle() {
        titleView = (GlobalTitleView) findViewById(R.id.global_title);
        titleView.setRadioGroupVisible(true);
        // One params object sizes both tab buttons at 110 by 33 dp, converted to pixels.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ToolUtil.translateDipToPx(this,110),
                ToolUtil.translateDipToPx(this,33));
        ColorStateList csl = getResources().getColorStateList(
                R.color.selector_btn_global_title_text);
        RadioButton mobleButton = new RadioButton(this);
        mobleButton.setLayoutParams(params);
        mobleButton.setText("手游");
        mobleButton.setTextColor(csl);
        mobleButton
                .setBackgroundResource(R.drawable.selector_btn_global_title_left);
        mobleButton.setButtonDrawable(android.R.color.transparent);
        // Id 1 makes this button report RADIO_MOBILE to onCheckedChanged.
        mobleButton.setId(1);
        mobleButton.setGravity(Gravity.CENTER);
        titleView.addRadioBtn(mobleButton);

        RadioButton pcButton = new RadioButton(this);
        pcButton.setLayoutParams(params);
        pcButton.setText("端游");
        pcButton
                .setBackgroundResource(R.drawable.selector_btn_global_title_right);
        pcButton.setTextColor(csl);
        pcButton.setButtonDrawable(android.R.color.transparent);
        pcButton.setId(2);
        pcButton.setGravity(Gravity.CENTER);
        titleView.addRadioBtn(pcButton);

        // Type 1 (PC) checks button 2; any other value, including the default 2, checks the mobile
        // button.
        if (mCurrentGameType == 1) {
            titleView.radioCheck(2);
        } else {
            titleView.radioCheck(1);
        }
        titleView.setOnRadioChangeListener(this);
        titleView.setRightDiyBtnVisible(true);
        titleView
                .setRightDiyBtnIcon(android.R.color.transparent);
        titleView.setRightDiyBtnCompoundDrawables(0,
                R.drawable.selector_giftlist_mine, 0, 0);
        titleView.setRightDiyBtnOnClickListener(this);
    }

    private void showKeyboard() {
        // Waits 500 ms on the Timer's own thread before showing the keyboard, and skips it if the
        // activity is finishing by then.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(!isFinishing() && null != mEditTextView) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEditTextView, 0);
                }
            }
        }, 500);

    }

    private void initComponent() {
        mEditTextView = (AutoCompleteTextView) findViewById(R.id.gift_centre_edittext);
        mHintTextView = (TextView) findViewById(R.id.gift_centre_hint);
        mClearButton = (ImageView) findViewById(R.id.gift_centre_delete_input);
        mClearButton.setOnClickListener(this);
        mEditTextView.setOnFocusChangeListener(this);
        // Focus is taken before the listeners are attached, so this first focus is not reported to
        // onFocusChange.
        mEditTextView.requestFocus();// 获得焦点
        mEditTextView.addTextChangedListener(this);// 文字变化，监听接口
        mEditTextView.setOnKeyListener(this);
        mEditTextView.setThreshold(0);// 输入1个字母时就开始自动更新提示
        mEditTextView.setDropDownBackgroundResource(R.drawable.bg_search_popup);// 设置弹出框的背景
        mEditTextView.setOnItemClickListener(this);

        mUpdateInfoView = (TextView) findViewById(R.id.gift_centre_update_info);
    }

    /**
     * 从assets文件夹中读取文本字典
     */
    private void loadDictionary() {

        // The asset read runs on POOL off the main thread; any exception, not only a missing file,
        // sends MSG_DICT_FAIL instead.
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mAutoTextStrs = AssetUtil.getInstance().readDict(
                            GiftCentreSearchActivity.this, "words.txt");
                    mHandler.sendEmptyMessage(MSG_DICT_SUCC);
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(MSG_DICT_FAIL);
                }
            }
        });

    }

    private void requestAutoText(String txt) {
    }

    /**
     * 请求游戏的礼包更新信息
     */
    private void requestGiftInfo(int reqType) {
        ShouyouDataManager manager = ShouyouDataManager
                .getInstance(GiftCentreSearchActivity.this);
        // reqType is passed twice, as the request kind and as the request id that comes back
        // through response.getId() or requestTask.getId().
        manager.requestGiftUpdateInfo(this, reqType, reqType);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * List type 6 plus the current game type and keyword are passed as fragment arguments;
     * commitAllowingStateLoss lets the add go through even after the activity state has been
     * saved.
     */
    private void initFragment(String keyWord) {
        Bundle args = new Bundle();
        args.putInt("gift_list_type", 6);
        args.putInt(REQUEST_GAME_TYPE, mCurrentGameType);
        args.putString("search_keyword", keyWord);
        FragmentManager mFM = this.getSupportFragmentManager();
        FragmentTransaction mFT = mFM.beginTransaction();
        mFT.add(R.id.global_page_contain, Fragment.instantiate(this
                .getBaseContext(), GiftListFragment.class.getName(), args))
                .commitAllowingStateLoss();
    }

    /**
     * 搜索
     */
    private void search() {
        String keyWord = mEditTextView.getText().toString();
        // Whitespace-only input such as "  " trims to empty and does nothing, even on the first
        // search.
        if (!TextUtils.isEmpty(keyWord.trim())) {
            if (!hasInit) {
                initFragment(keyWord);
                hasInit = true;
            } else {
                // The fragment is looked up in the same container that initFragment added it to.
                Fragment fragment = getCurrentFragment();
                if ((null != fragment) && (fragment instanceof GiftListFragment)) {
                    ((GiftListFragment) fragment).onSearch(keyWord,
                            mCurrentGameType);
                }
            }

        }
    }

    /**
     * 获取当前显示的fragment
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(
                R.id.global_page_contain);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A tab switch reruns the current keyword under the new type and redraws the statistics;
        // with an empty box, search does nothing and only the text changes.
        switch (checkedId) {
            case RADIO_MOBILE:
                mCurrentGameType = 2;//手游
                search();
                setUpdateInfo();
                break;
            case RADIO_PC:
                mCurrentGameType = 1;//端游
                search();
                setUpdateInfo();
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.global_title_right_custom_btn:// 我的礼包
                Intent mGiftIntent = new Intent(this, MyGiftActivity.class);
                startActivity(mGiftIntent);
                break;
            case R.id.gift_centre_delete_input:
                // Clearing the text triggers afterTextChanged, which hides this button again.
                mEditTextView.setText("");
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditText) {
            if (hasFocus) {
                mHintTextView.setVisibility(View.GONE);
            } else {
                // On losing focus with an empty box, the hint and statistics come back and a toast
                // reports the empty input.
                if (mEditTextView.getText().toString().length() > 0) {
                    mHintTextView.setVisibility(View.GONE);
                } else {
                    mHintTextView.setVisibility(View.VISIBLE);
                    mUpdateInfoView.setVisibility(View.VISIBLE);
                    ToastUtil.showMessageText(this, "输入为空");
                }
            }
        }

    }

    /**
     * 成功回到, 更新界面
     */
    @Override
    public void onSuccess(Response response, ShouyouBaseParser<?> parser,
                          Object object) {
        // Cached and fresh replies write the same field, so whichever arrives last wins.
        switch (response.getId()) {
            case TASK_PC_INFO:
                mPcGiftInfoModel = (GiftInfoModel) object;
                break;
            case TASK_MOBILE_INFO:
                mMobileGiftInfoModel = (GiftInfoModel) object;
                break;

        }
        // Redrawn for every reply, even one for the other type, because setUpdateInfo only shows
        // the current type.
        setUpdateInfo();
    }

    @Override
    public void onFailure(Throwable error, String content,
                          RequestTask requestTask) {
    }

    @Override
    public void onCacheLoaded(ShouyouBaseParser<?> parser, Object object,
                              RequestTask requestTask) {
        switch (requestTask.getId()) {
            case TASK_PC_INFO:
                mPcGiftInfoModel = (GiftInfoModel) object;
                break;
            case TASK_MOBILE_INFO:
                mMobileGiftInfoModel = (GiftInfoModel) object;
                break;

        }
        setUpdateInfo();
    }

    /**
     * 更新界面信息
     */
    private void setUpdateInfo() {
        // %1 is the daily count, %2 the total being given out, %3 the total available to pick up,
        // and %4 the label used three times; for mobile with 5, 20 and 3, the first line reads
        // 今日更新5款手游礼包.
        String infoTxt = "今日更新%1$d款%4$s礼包\n共%2$d款%4$s正在发号\n%3$d款%4$s可以淘号";
        switch (mCurrentGameType) {

            case 1:
                if (null == mPcGiftInfoModel) {
                    infoTxt = String.format(infoTxt, 0, 0, 0, "端游");
                } else {
                    infoTxt = String.format(infoTxt, mPcGiftInfoModel.getPerday(),
                            mPcGiftInfoModel.getTotalQiang(), mPcGiftInfoModel
                                    .getTotalTao(), "端游");
                }
                break;
            case 2:
                if (null == mMobileGiftInfoModel) {
                    infoTxt = String.format(infoTxt, 0, 0, 0, "手游");
                } else {
                    infoTxt = String.format(infoTxt, mMobileGiftInfoModel
                                    .getPerday(), mMobileGiftInfoModel
                                    .getTotalQiang(), mMobileGiftInfoModel.getTotalTao(),
                            "手游");
                }
                break;
            default:
                // Any type other than 1 or 2 shows zeros under the mobile label.
                infoTxt = String.format(infoTxt, 0, 0, 0, "手游");
        }
        mUpdateInfoView.setText(infoTxt);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            // The clear button shows only while the box holds text.
            mClearButton.setVisibility(View.VISIBLE);
        } else {
            mClearButton.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter is consumed for both key down and key up; the search runs on key down only.
        if ((keyCode == KeyEvent.KEYCODE_ENTER)) {// 修改回车键功能
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            String keyWord = mEditTextView.getText().toString();
            if (TextUtils.isEmpty(keyWord.trim())) {
                ToastUtil.showMessageText(this, "输入为空");
            } else {
                // Closes the suggestion list and hides the statistics block before the result list
                // is shown.
                mEditTextView.dismissDropDown();
                search();
                mUpdateInfoView.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // AutoCompleteTextView has already put the chosen suggestion into the box, so search uses
        // that word.
        search();
        mUpdateInfoView.setVisibility(View.GONE);
    }
}
