/*
 * Runs a search screen whose autocomplete box draws suggestions from a bundled word file, saved
 * search history and server hot words, and lays the hot words out as tappable chips in rows.
 * Worker tasks on POOL read the file, the history and parsed hot-word responses, then post message
 * codes to handler, which hands the data to dict_adapter and rebuilds the chip layout. Submitting
 * a word by button, keyboard Enter, suggestion or chip saves it to history, logs an event and
 * opens the results page through PageCtrl. defaultKeyWord, set while laying out chips, lets the
 * search logging tell a suggested word from a typed one.
 */
package com.telnovel.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.adapt.DictWordAdapter;
import com.telnovel.game.bean.HotWord;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.HotWordParser;
import com.telnovel.game.search.SearchTools;
import com.telnovel.game.util.AssetUtil;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DisplayUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SearchActivity extends ScrollBaseActivity implements View.OnClickListener {

	public static final String STRATEGY = "strategy";

	public static final String GIFT = "gift";

	public static final String VIDEO = "video";

	public static final String NEWS = "news";

	public static final String GAME = "game";

	public static final String SQUARE = "strategy";

	public static final String STRATEGY_INSIDE = "strategy_side";

	public static final String SEARCH_CATEGORY = "search_category";

	private static final String TAG = "SearchActivity";

	/**
	 * Overwritten in initExtras by getStringExtra, so it is null when the intent carries no game
	 * code; click2Search checks it with TextUtils.isEmpty, which accepts null.
	 */
	public String gameCode="";
	

	public String searchCategory;

	/**
	 * Computed once when the class loads, from MainApplication's screen size, so those sizes must
	 * already be set by then.
	 */
	private static final int MARGIN_TOP_BOTTOM = MainApplication.screenHight / 70;
	// 关键字布局上下左右间隔
	private static final int MARGIN_LEFT_RIGHT = MainApplication.screenWidth / 30;

	// auto complete text view.
	private AutoCompleteTextView actv_dict;
	private InputMethodManager manager;
	public DictWordAdapter dict_adapter;

	// 清除关键字图片
	private ImageView iv_clear;

	private final int MSG_REFRESH_SUCC = 0;

	private final int MSG_REFRESH_FAIL = 1;

	private final int MSG_HISTORY_SUCC = 10;

	private final int MSG_HISTORY_FAIL = 11;

	private final int MSG_DICT_SUCC = 20;

	private final int MSG_DICT_FAIL = 21;

	// 热门关键字布局
	private LinearLayout mKeywordsLayout;
	/**
	 * Written by the worker in readHistoryWords and read on the handler thread after
	 * MSG_HISTORY_SUCC; null when no history is stored.
	 */
	private String[] historyList;
	private List<String> dictList = new ArrayList<String>();;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so every
	 * adapter and view update below runs there, never on POOL. A failure code changes nothing,
	 * leaving earlier data in place.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_SUCC:
				List<String> keyList = new ArrayList<String>();
				// A null list from the parser leaves the suggestions and chips as they were.
				List<HotWord> keywords = (List<HotWord>) msg.obj;
				if (keywords != null) {
					for (HotWord hotWord : keywords) {
						keyList.add(hotWord.getWord());
					}
					dict_adapter.setHotWordsData(keyList);
					initSearchKeywordsView(mKeywordsLayout, keywords);
				}
				break;
			case MSG_REFRESH_FAIL:
				break;
			case MSG_HISTORY_SUCC:
				dict_adapter.setHistoryData(historyList);
				break;
			case MSG_HISTORY_FAIL:
				break;
			case MSG_DICT_SUCC:
				dict_adapter.setDictData(dictList);
				break;
			case MSG_DICT_FAIL:
				break;
			default:
				break;
			}
		};
	};
	/**
	 * The last hot word flagged with suggest value 1; TCAgentSearch compares against it.
	 */
	private String defaultKeyWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search);
		init();
	}

	/**
	 * initViews must run before initData and initListener, which use actv_dict; manager is set
	 * last but is only read when a key event arrives.
	 */
	private void init() {
		// 初始化数据
		initExtras();
		initViews();
		initData();
		initListener();
		// InputMethodManager是用于管理输入法开关的类
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initExtras() {
		Intent intent = getIntent();
		searchCategory = intent.getStringExtra(SEARCH_CATEGORY);
		gameCode= intent.getStringExtra("game_code");
	}

	public void initViews() {
		actv_dict = (AutoCompleteTextView) findViewById(R.id.actv_keyword);
		actv_dict.setHint(R.string.searchgame_hint);

		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		mKeywordsLayout = (LinearLayout) findViewById(R.id.ll_keywordlist);
	}

	/**
	 * The dictionary is always read; hot words are not requested for in-game strategy search, so
	 * that mode gets no chips and no default word.
	 */
	public void initData() {
		actv_dict.setText("");
		dict_adapter = new DictWordAdapter(this, actv_dict, -1);
		actv_dict.setAdapter(dict_adapter);
		actv_dict.setDropDownBackgroundResource(R.drawable.bg_search_popup);
		actv_dict.setDropDownWidth(MainApplication.screenWidth);

		readDictList();
		// 游戏内攻略搜索不请求热词
		if (!STRATEGY_INSIDE.equals(searchCategory)) {
			loadKeyWords();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 点击返回
		case R.id.iv_back:
			finish();
			break;
		// 清除输入框
		case R.id.iv_clear:
			actv_dict.setText("");
			break;
		// 点击搜索
		case R.id.bt_search:
			click2Search();
			break;
		default:
			break;
		}

	}

	private void initListener() {
		// A threshold of 1 makes the dropdown filter from the first typed character.
		actv_dict.setThreshold(1);
		actv_dict.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView tv = (TextView) view.findViewById(R.id.tv_search_auto);
				String word = tv.getText().toString().trim();
				// A picked suggestion is cut to its first 10 characters before it is searched.
				if (word.length() > 10) {
					word = word.substring(0, 10);
				}
				actv_dict.setText(word);
				click2Search();
			}
		});

		actv_dict.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				if (TextUtils.isEmpty(s)) {
					findViewById(R.id.iv_clear).setVisibility(View.GONE);
				} else {
					findViewById(R.id.iv_clear).setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		actv_dict.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				// Returning false lets the view handle the touch as usual. Only a press on an
				// empty box with no popup opens the dropdown. Resetting the text to black undoes
				// the grey default-word colour set in initSearchKeywordsView.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					actv_dict.setTextColor(getResources().getColor(R.color.black));
					if ((actv_dict.getText() == null || actv_dict.getText().length() == 0)
							&& !actv_dict.isPopupShowing()) {
						actv_dict.showDropDown();
					}
				}
					break;
				default:
					break;
				}
				return false;
			}
		});
		actv_dict.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest,
					final int dstart, final int dend) {
				// Length is measured in the units of getTextNumberCount against a budget of 20. An
				// insertion that would pass it is rejected whole, not trimmed: with "abc" (3)
				// present, "你好" (4) fits since 20-3-4=13; inserting 18 ASCII letters would give -1
				// and nothing is inserted.
				double destlen = getTextNumberCount(dest.toString());
				double sourcelen = getTextNumberCount(source.toString());

				if (20 - destlen - sourcelen >= 0) {

					return source;
				} else {
					return "";
				}
			}
		} });

		// 点软键盘搜索按钮
		actv_dict.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
				// Every Enter event is consumed, both down and up, but the search runs only on
				// ACTION_DOWN, so one key press starts one search.
				boolean consume = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						click2Search();
					}
					consume = true;
				}
				return consume;
			}
		});
	}

	private void click2Search() {
		final String keyword = actv_dict.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			UIHelper.toast(getApplicationContext(), getString(R.string.search_null));

		} else {
			// History and the analytics event are recorded before the results page opens; a blank
			// or all-space entry only shows a toast.
			saveHistory(keyword);
			TCAgentSearch(keyword);
			actv_dict.clearFocus();
			// A game code is passed only for in-game strategy search with a non-empty code; every
			// other case passes null.
			if (STRATEGY_INSIDE.equals(searchCategory)) {
				if (!TextUtils.isEmpty(gameCode)) {
					PageCtrl.start2SearchResultPage(this, false, keyword, searchCategory, gameCode);
				} else {
					PageCtrl.start2SearchResultPage(this, false, keyword, searchCategory, null);
				}
			} else {
				PageCtrl.start2SearchResultPage(this, false, keyword, searchCategory, null);
			}
		}
	}

	/**
	 * 计算文字长度，一个汉字=两个英文字母，一个中文标点=两个英文标点
	 */
	private double getTextNumberCount(final String textContent) {
		// Characters with codes 1 to 126 count 1 and all others, including CJK text and full-width
		// punctuation, count 2, so "ab中" gives 4.
		double len = 0;
		for (int i = 0; i < textContent.length(); i++) {
			int tmp = (int) textContent.charAt(i);
			if (tmp > 0 && tmp < '\177') {
				len += 1;
			} else {
				len += 2;
			}
		}
		return Math.round(len);
	}

	private void readHistoryWords() {
		// Runs on every onResume, so words saved during a search show in the suggestions when the
		// user comes back.
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				// 先读历史记录
				historyList = readHistory();
				handler.sendEmptyMessage(MSG_HISTORY_SUCC);
			}
		});
	}

	private void readDictList() {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Any exception while reading words.txt posts MSG_DICT_FAIL and leaves
					// dictList as the empty list it started with.
					dictList = AssetUtil.getInstance().readDict(SearchActivity.this, "words.txt");
					handler.sendEmptyMessage(MSG_DICT_SUCC);
				} catch (Exception e) {
					handler.sendEmptyMessage(MSG_DICT_FAIL);
				}
			}
		});
	}

	private void loadKeyWords() {
		RequestManager.Request request = RequestBuilder.getHotWordRequest(searchCategory);
		RequestManager.getInstance(getApplicationContext()).requestData(request, new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(final int statusCode, final String content) {
				// The cached copy and the network copy are parsed the same way; each posts
				// MSG_REFRESH_SUCC after 50 ms. The chip layout starts with removeAllViews, so a
				// later delivery replaces the earlier one instead of adding to it.
				POOL.execute(new Runnable() {
					@Override
					public void run() {
						try {
							List<HotWord> keywords = new HotWordParser(content).getKeywords();
							Message msg = handler.obtainMessage();
							msg.what = MSG_REFRESH_SUCC;
							msg.obj = keywords;
							handler.sendMessageDelayed(msg, 50);
						} catch (Exception e) {
							handler.sendEmptyMessage(MSG_REFRESH_FAIL);
						}
					}
				});
			}

			@Override
			public void onFailure(final Throwable error, final String errMsg) {
				handler.sendEmptyMessage(MSG_REFRESH_FAIL);
			}

			@Override
			public void onCacheLoaded(final String content) {
				POOL.execute(new Runnable() {
					@Override
					public void run() {
						try {
							List<HotWord> keywords = new HotWordParser(content).getKeywords();
							Message msg = handler.obtainMessage();
							msg.what = MSG_REFRESH_SUCC;
							msg.obj = keywords;
							handler.sendMessageDelayed(msg, 50);

						} catch (Exception e) {
							handler.sendEmptyMessage(MSG_REFRESH_FAIL);
						}
					}
				});
			}
		}, 503);
	}

	/**
	 * The dp values are converted once per instance with the screen density;
	 * initSearchKeywordsView adds both paddings and margins to the measured text width to estimate
	 * each chip's width.
	 */
	private final int PADING_TOP_BOTTOM = DisplayUtil.dip2px(11, MainApplication.displayMetrices.density);
	private final int PADING_LEFT_RIGHT = DisplayUtil.dip2px(15, MainApplication.displayMetrices.density);

	@SuppressLint("ResourceAsColor")
	private TextView createTextView(final String text, final boolean isAd) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = MARGIN_LEFT_RIGHT;
		lp.rightMargin = MARGIN_LEFT_RIGHT;
		lp.topMargin = MARGIN_TOP_BOTTOM;
		lp.bottomMargin = MARGIN_TOP_BOTTOM;
		final TextView view = new TextView(getApplicationContext());
		view.setText(text);
		view.setTextColor((getResources().getColor(R.color.search_txt_hot_normal)));
		view.setLayoutParams(lp);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setFocusableInTouchMode(false);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine();
		if (isAd) {
			view.setTextColor(getResources().getColor(R.color.search_txt_hot_light));
			view.setBackgroundResource(R.drawable.search_bg_hot);
		} else {
			view.setBackgroundResource(R.drawable.search_bg_normal);
		}
		view.setPadding(PADING_LEFT_RIGHT, PADING_TOP_BOTTOM, PADING_LEFT_RIGHT, PADING_TOP_BOTTOM);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				String key = view.getText().toString().trim();
				if (!TextUtils.isEmpty(key)) {
					actv_dict.setTextColor(getResources().getColor(R.color.black));
					actv_dict.clearFocus();
					// 把点击的词放入历史记录中
					saveHistory(key);
					TCAgentHotSearch(key);

					PageCtrl.start2SearchResultPage(SearchActivity.this, false, key, searchCategory, null);
					actv_dict.setText(key);
				}
			}
		});
		return view;
	}

	/**
	 * Chips are packed into rows greedily: a chip that would push the estimated row width past the
	 * screen width starts a new row. Before that, the row just finished is shifted by a random
	 * inset that depends on its leftover space, with even rows padded from the left and odd rows
	 * from the right.
	 */
	private void initSearchKeywordsView(final ViewGroup viewGroup, final List<HotWord> keywords) {
		viewGroup.removeAllViews();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		int displayWidth = MainApplication.screenWidth;
		float rowWidth = 0;
		LinearLayout rowLayout = null;

		TextView keywordView = null;
		float textWidth;
		int line = 0;
		int length = keywords.size();
		for (int i = 0; i < length; i++) {
			String text = keywords.get(i).getWord();
			if (keywords.get(i).getSuggestWord() == 1) {
				defaultKeyWord = text;
				actv_dict.setText(defaultKeyWord);
				actv_dict.setTextColor(getResources().getColor(R.color.search_auto_text_defalt));
			}
			keywordView = createTextView(text, keywords.get(i).getIsAd());
			textWidth = keywordView.getPaint().measureText(text);

			textWidth += 2 * PADING_LEFT_RIGHT + 2 * MARGIN_LEFT_RIGHT;
			int pre_rowWidth = (int) rowWidth;//上一行关键字框总宽度
			rowWidth += textWidth;

			// The first chip always opens a row because rowLayout starts null.
			if (rowLayout != null && rowWidth <= displayWidth) {
				rowLayout.addView(keywordView);
			} else {
				if (rowLayout != null) {
					// The inset range is taken from the row's leftover space: with a 1080 px
					// screen and a 580 px row, 500 px remain, min is 100, max is 300, and
					// nextInt(200)+100 yields 100 to 299.
					int min = (displayWidth-pre_rowWidth)/5;
					int max = (displayWidth-pre_rowWidth)*3/5;
					L.i("initSearchKeywordsView", "max"+max+"min"+min);
					int shiftRight = new Random().nextInt((max - min + min) <= 0 ? 1 : max - min) + min;
					if (line % 2 == 0) {
						rowLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						rowLayout.setPadding(shiftRight, 0, 0, 0);
					} else {
						rowLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						rowLayout.setPadding(0, 0, shiftRight, 0);
					}
					line ++;
				}
				// The new row's running width restarts at this chip's width alone.
				rowWidth = textWidth;
				rowLayout = getHorizontalLinearLayout(lp);
				viewGroup.addView(rowLayout);
				rowLayout.addView(keywordView);
			}
		}
	}

	/**
	 * Each row gets its own fade layout animation; children start in random order, with a delay of
	 * half an animation length between them.
	 */
	private LinearLayout getHorizontalLinearLayout(final ViewGroup.LayoutParams lp) {
		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setLayoutParams(lp);
		layout.setGravity(Gravity.CENTER);

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade);
		LayoutAnimationController lac = new LayoutAnimationController(animation);
		lac.setOrder(LayoutAnimationController.ORDER_RANDOM);
		lac.setDelay(0.5f);
		layout.setLayoutAnimation(lac);
		return layout;
	}

	/**
	 * Reads the comma-joined history from the "cyou_pref" preferences, lets
	 * SearchTools.refreshHistory merge in the new word, and writes the result back to the same
	 * key.
	 */
	private void saveHistory(final String history_word) {
		String longhistory = SharedPreferenceManager.read(this, "cyou_pref", "history", "");
		String newhistory = SearchTools.refreshHistory(longhistory, history_word);
		SharedPreferenceManager.write(this, "cyou_pref", "history", newhistory);
	}

	/**
	 * Splits on commas, the same separator history is stored with; an empty stored value yields
	 * null, not an empty array.
	 */
	private String[] readHistory() {
		String longhistory = SharedPreferenceManager.read(this, "cyou_pref", "history", "");
		if (TextUtils.isEmpty(longhistory)) {
			return null;
		} else {
			return longhistory.split(",");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventReporter2.onPageStart(this, "搜索热词页", null);
		// 读历史记录
		readHistoryWords();
	}

	/**
	 * A submitted word equal to the suggested default is logged under a separate event from a word
	 * the user typed.
	 */
	private void TCAgentSearch(String keyword) {
		if (keyword.equals(defaultKeyWord)) {
			HashMap<String, String> euMap = new HashMap<String, String>();
			euMap.put("框内的默认词", keyword);
			BIStatistics.setEvent("搜索关键词-默认词", euMap);
		} else {
			HashMap<String, String> euMap = new HashMap<String, String>();
			euMap.put("输入的关键字", keyword);
			BIStatistics.setEvent("搜索关键词-搜索关键字", euMap);
		}

	}

	private void TCAgentHotSearch(String keyword) {
		HashMap<String, String> euMap = new HashMap<String, String>();
		euMap.put("点选的热词", keyword);
		BIStatistics.setEvent("搜索关键词-热词搜索", euMap);
	}

}
