package com.zenlanor.cyframeandroid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.zenlanor.cyframeandroid.adapter.CYouPagerAdapter;
import com.zenlanor.cyframeandroid.ls.util.LsUtil;
import com.zenlanor.cyframeandroid.parser.UpdateParser;
import com.zenlanor.cyframeandroid.service.LsService;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.PushUtils;
import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.cyframeandroid.widget.CYouBadgeView;
import com.zenlanor.cyframeandroid.widget.CYouFlowIndicator;
import com.zenlanor.cyframeandroid.widget.CYouGalleryView;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.ls.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名称：MainActivity 功能描述：游戏主界面
 */
@SuppressLint("SimpleDateFormat")
public class MainActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private long exitTime = 0L;

	private ImageView logoIv = null;

	private String[] intent_arr;

	private LsService myService = null;

	private CYouGalleryView myGalleryGv = null;

	private CYouBadgeView newsBv = null, postsBv = null,
			gameStragegyBv = null, videoBv = null;

	private LinearLayout newsLl = null, athleticsLl = null, postsLl = null,
			gameStrategyLl = null, videoLl = null, searchLl = null,
			cardSearchLl = null, cardVsLl = null, cardCollectionLl = null,
			cardMangerLl = null, pcLl = null;

	private boolean ispush = false;

	private ViewPager menuVp = null;
	private CYouFlowIndicator myFi = null;

	/**
	 * Sets up the title bar. The left button opens settings and the right button opens the forum
	 * URL in a web view.
	 */
	protected void settingInfo() {

		titleName = mResources.getString(R.string.main_title);

		leftDrawable = R.drawable.selector_setting_bt;
		rightDrawable = R.drawable.selector_home_bt;
		setProgressBarVisible(false);
		myTitleListener = new CYouTitle.MyTitleListener() {

			@Override
			public void setRightClick(View v) {
				// The forum address is passed to WebViewActivity under the "url" extra.
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("url", mResources.getString(R.string.bbs_url));
				startActivity(intent);
			}

			@Override
			public void setLeftClick(View v) {
				Intent intent = new Intent(mContext, SettingActivity.class);
				startActivity(intent);
			}
		};
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_main);

		searchLl = (LinearLayout) contentLayout.findViewById(R.id.searchLl);
		searchLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LsUtil.startSearchActivity(mContext);
			}

		});

		menuVp = (ViewPager) contentLayout.findViewById(R.id.menuVp);
		menuVp.setOnPageChangeListener(this);
		// Two menu pages are inflated here. Tiles are looked up in the page that holds them, not
		// in contentLayout.
		View page1 = mInflater.inflate(R.layout.menu_page1, null);
		View page2 = mInflater.inflate(R.layout.menu_page2, null);
		List<View> pageView = new ArrayList<View>();
		pageView.add(page1);
		pageView.add(page2);
		CYouPagerAdapter pa = new CYouPagerAdapter(mContext, pageView);
		menuVp.setAdapter(pa);
		myFi = (CYouFlowIndicator) contentLayout.findViewById(R.id.myFi);

		newsLl = (LinearLayout) page1.findViewById(R.id.newsLl);
		newsLl.setOnClickListener(this);

		athleticsLl = (LinearLayout) page1.findViewById(R.id.athleticsLl);
		athleticsLl.setOnClickListener(this);

		postsLl = (LinearLayout) page1.findViewById(R.id.postsLl);
		postsLl.setOnClickListener(this);

		videoLl = (LinearLayout) page1.findViewById(R.id.videoLl);
		videoLl.setOnClickListener(this);

		gameStrategyLl = (LinearLayout) page1.findViewById(R.id.gameStrategyLl);
		gameStrategyLl.setOnClickListener(this);

		cardSearchLl = (LinearLayout) page1.findViewById(R.id.cardSearchLl);
		cardSearchLl.setOnClickListener(this);

		cardVsLl = (LinearLayout) page1.findViewById(R.id.cardVsLl);
		cardVsLl.setOnClickListener(MainActivity.this);

		cardCollectionLl = (LinearLayout) page1
				.findViewById(R.id.cardCollectionLl);
		cardCollectionLl.setOnClickListener(this);

		cardMangerLl = (LinearLayout) page1.findViewById(R.id.cardMangerLl);
		cardMangerLl.setOnClickListener(MainActivity.this);

		pcLl = (LinearLayout) page2.findViewById(R.id.pcLl);
		pcLl.setOnClickListener(this);
		// 屏幕高度不足时隐藏 logo
		if (GlobalConstant.MAIN_HEIGHT > diaplayHeight) {
			logoIv = (ImageView) contentLayout.findViewById(R.id.logoIv);
			logoIv.setVisibility(View.GONE);
		}

		// Push registration starts only when no binding is recorded yet, so it does not rebind on
		// every launch.
		if (!PushUtils.hasBind(getApplicationContext())) {
			PushManager.startWork(getApplicationContext(),
					0, PushUtils.getMetaValue(
							this, "api_key"));
			// Push: 如果想基于地理位置推送，可以打开支持地理位置的推送的开关
			PushManager.enableLbs(getApplicationContext());
		}
		// Badges attach to their menu tiles, so those tiles must already be found before this
		// point.
		newsBv = new CYouBadgeView(mContext, newsLl);
		// All four badges share the same style: a bgImageId of -1, white 12-size text and badge
		// position 2.
		newsBv.setBgImageId(-1);
		newsBv.setTextColor(Color.WHITE);
		newsBv.setTextSize(12);
		newsBv.setBadgePosition(2);

		postsBv = new CYouBadgeView(mContext, postsLl);
		postsBv.setBgImageId(-1);
		postsBv.setTextColor(Color.WHITE);
		postsBv.setTextSize(12);
		postsBv.setBadgePosition(2);

		gameStragegyBv = new CYouBadgeView(mContext, gameStrategyLl);
		gameStragegyBv.setBgImageId(-1);
		gameStragegyBv.setTextColor(Color.WHITE);
		gameStragegyBv.setTextSize(12);
		gameStragegyBv.setBadgePosition(2);

		videoBv = new CYouBadgeView(mContext, videoLl);
		videoBv.setBgImageId(-1);
		videoBv.setTextColor(Color.WHITE);
		videoBv.setTextSize(12);
		videoBv.setBadgePosition(2);

		myGalleryGv = (CYouGalleryView) contentLayout
				.findViewById(R.id.myGalleryGv);
	}

	@Override
	protected void initData() {

		myService = new LsService();
		intent_arr = mResources.getStringArray(R.array.main_menu_intent);
		// A launch from a push notification skips the normal update check and runs only the update
		// its push type names.
		ispush = getIntent().getBooleanExtra(GlobalConstant.PUSHISTYPE, false);
		if (!ispush) {
			String apkUrl = mContext.getString(R.string.server_root)
					+ mContext.getString(R.string.apk_update);
			String libVersion = sp.getValue(
					mContext.getString(R.string.libVersion),
					GlobalConstant.LIBVERSION);
			// The library URL embeds the stored library version, falling back to
			// GlobalConstant.LIBVERSION when none is stored.
			String libUrl = mContext.getString(R.string.lib_path_root)
					+ mContext.getString(R.string.lib_path_updata) + libVersion
					+ mContext.getString(R.string.lib_name);
			UpdateParser upDateParser = new UpdateParser(libUrl, apkUrl, this,
					sp);
			upDateParser.getLibDateFromNet();
		} else {
			String type = getIntent().getStringExtra(GlobalConstant.PUSHTYPE);
			// A null or unknown push type starts no update at all.
			if (type != null && type.equals(GlobalConstant.PUSHUPDATEAPP)) {
				// The progress bar is shown only for the app update path.
				showProgressBar();
				String apkUrl = mContext.getString(R.string.server_root)
						+ mContext.getString(R.string.apk_update);
				UpdateParser upDateParser = new UpdateParser(apkUrl, this, sp,
						true);
				upDateParser.getApkDateFromNet();

			} else if (type != null && type.equals(GlobalConstant.PUSHUPDATEDB)) {
				// This flag marks the library update as triggered by push before the download
				// starts.
				CYouApp.getInstance().isPushDb = true;
				String apkUrl = mContext.getString(R.string.server_root)
						+ mContext.getString(R.string.apk_update);
				String libVersion = sp.getValue(
						mContext.getString(R.string.libVersion),
						GlobalConstant.LIBVERSION);
				String libUrl = mContext.getString(R.string.lib_path_root)
						+ mContext.getString(R.string.lib_path_updata)
						+ libVersion + mContext.getString(R.string.lib_name);
				UpdateParser upDateParser = new UpdateParser(libUrl, apkUrl,
						this, sp);
				upDateParser.getPushLibDateFromNet();
			}
		}
		// 主界面头图
		urlParams = new HashMap<String, Object>();
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		urlParams.put("deviceType", GlobalConstant.DEVICETYPEVALUE);
		// Requests the header banner. Its reply is recognised in onNetSuccess by the "imgUrl"
		// text.
		sendPostRequest(urlParams, getString(R.string.server_adv_list));
	}

	@Override
	public void onBackPressed() {

		// A first Back press only shows the exit hint and records the time. A second press within
		// 2000 ms finishes the activity; a slower second press counts as a new first press.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, mResources.getString(R.string.exitapp),
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();

		} else {
			finish();
		}
	}

	/**
	 * On every resume, either a fresh count request is sent or the badges are redrawn from the
	 * cache, depending on the age of the stored date.
	 */
	protected void onResume() {
		super.onResume();
		String dataStr = sp.getValue("date", "-1");
		// "-1" means no date has been stored yet. That is treated as a first launch: today is
		// stored and the counts are fetched at once.
		if (dataStr.equals("-1")) {
			sp.setValue("date", CommonUtils.formatToday(""));
			// 主界面统计接口
			getMainCount();
		} else {
			try {
				long beginTime = CommonUtils.parseStringToDate(dataStr);
				// 10 * 60 * 1000 = 600000 ms. The server counts are fetched again only when the
				// stored date is more than ten minutes old. Otherwise the badges are rebuilt from
				// the cached values.
				if (System.currentTimeMillis() - beginTime > 10 * 60 * 1000) {
					// 主界面统计接口
					getMainCount();
					// The date is stored again only after a fetch is sent, so the ten-minute
					// window counts from the last request.
					sp.setValue("date", CommonUtils.formatToday(""));
				} else
					refreshView();
			} catch (ParseException e) {
				// An unparseable stored date is only logged. Neither a fetch nor a badge refresh
				// happens, and the bad value stays stored.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Redraws the four badges only from cached counts, with no network call. A count of 0 or less
	 * hides the badge.
	 */
	public void refreshView() {
		int count = sp.getValue(GlobalConstant.XINWEN_STR, 0);
		if (newsBv != null && count > 0) {
			newsBv.setText("" + count);
			newsBv.show();
		} else if (newsBv != null) {
			newsBv.hide();
		}

		count = sp.getValue(GlobalConstant.LANTIE_STR, 0);
		if (postsBv != null && count > 0) {
			postsBv.setText("" + count);
			postsBv.show();
		} else if (newsBv != null) {
			postsBv.hide();
		}

		// 攻略总数
		int lieRenCount = sp.getValue(GlobalConstant.LIEREN_STR, 0);
		int muShiCount = sp.getValue(GlobalConstant.MUSHI_STR, 0);
		int zhanShiCount = sp.getValue(GlobalConstant.ZHANSHI_STR, 0);
		int shuShiCount = sp.getValue(GlobalConstant.SHUSHI_STR, 0);
		int faShiCount = sp.getValue(GlobalConstant.FASHI_STR, 0);
		int saManCount = sp.getValue(GlobalConstant.SAMAN_STR, 0);
		int deluYiCount = sp.getValue(GlobalConstant.DELUYI_STR, 0);
		int shengQiShiCount = sp.getValue(GlobalConstant.SHENGQISHI_STR, 0);
		int daoZeiCount = sp.getValue(GlobalConstant.DAOZEI_STR, 0);
		int zhongHeCount = sp.getValue(GlobalConstant.ZHONGHE_STR, 0);
		int kaZuCount = sp.getValue(GlobalConstant.KAZU_STR, 0);

		// This must sum the same eleven keys as onNetSuccess, or the cached total will differ from
		// the fresh one.
		int gonglueCount = lieRenCount + muShiCount + zhanShiCount + shuShiCount
				+ faShiCount + saManCount + deluYiCount + shengQiShiCount
				+ daoZeiCount + zhongHeCount + kaZuCount;
		if (gameStragegyBv != null && gonglueCount > 0) {
			gameStragegyBv.setText("" + gonglueCount);
			gameStragegyBv.show();

		} else if (newsBv != null) {
			gameStragegyBv.hide();
		}

		// 视频总数
		int yuLeCount = sp.getValue(GlobalConstant.YULE_STR, 0);
		int duiZhanCount = sp.getValue(GlobalConstant.DUIZHAN_STR, 0);
		int jieShuoCount = sp.getValue(GlobalConstant.JIESHUO_STR, 0);

		int videoCount = yuLeCount + duiZhanCount + jieShuoCount;
		if (videoBv != null && videoCount > 0) {
			videoBv.setText("" + videoCount);
			videoBv.show();

		} else if (newsBv != null) {
			videoBv.hide();
		}

	}

	protected void onNetSuccess(String jsonStr) {
		super.onNetSuccess(jsonStr);

		// Both the banner request and the count request return here. Responses containing "imgUrl"
		// are taken as the banner list, and everything else as the count result.
		if (jsonStr.contains("imgUrl")) {
			Map<String, Object> data = myService.getMainAdvList(jsonStr);
			// A null map or a missing "list" leaves the gallery unchanged.
			if (data == null || data.get("list") == null) {

			} else
				myGalleryGv.setData(
						(List) data.get("list"), 1);
		} else {
			Map<String, Object> data = myService.getMainCount(jsonStr);
			if (data == null) {
				// A count response that fails to parse shows a toast, and the cached counts and
				// badges stay as they were.
				ToastUtils.showToast(mContext, R.string.about_info, true);
			} else {
				int count;
				// 新闻头条数目
				int xinwencount = 0;
				if (data.get(GlobalConstant.XINWEN_STR) != null) {
					// Counts may arrive as decimal text, so they are parsed as double and
					// truncated. For example, "3.0" becomes 3, and "2.9" becomes 2.
					xinwencount = (int) Double.parseDouble(data.get(
							GlobalConstant.XINWEN_STR).toString());
					// Each count is cached so refreshView can redraw the badge without a network
					// call. A key absent from the response keeps its older cached value.
					sp.setValue(GlobalConstant.XINWEN_STR, xinwencount);
					if (newsBv != null && xinwencount > 0) {
						newsBv.setText("" + xinwencount);
						newsBv.show();
					} else if (newsBv != null) {
						newsBv.hide();
					}
				}
				// 论坛数目
				if (data.get(GlobalConstant.LANTIE_STR) != null) {
					count = (int) Double.parseDouble(data.get(
							GlobalConstant.LANTIE_STR).toString());
					sp.setValue(GlobalConstant.LANTIE_STR, count);
					if (postsBv != null && count > 0) {
						postsBv.setText("" + count);
						postsBv.show();
					} else if (postsBv != null) {
						postsBv.hide();
					}
				}
				// 攻略总数
				int lieRenCount = 0, muShiCount = 0, zhanShiCount = 0, shuShiCount = 0, faShiCount = 0, saManCount = 0, deluYiCount = 0, shengQiShiCount = 0, daoZeiCount = 0, zhongHeCount = 0, kaZuCount = 0;
				if (data.get(GlobalConstant.LIEREN_STR) != null) {
					lieRenCount = (int) Double.parseDouble(data.get(
							GlobalConstant.LIEREN_STR).toString());
					sp.setValue(GlobalConstant.LIEREN_STR, lieRenCount);
				}
				if (data.get(GlobalConstant.MUSHI_STR) != null) {
					muShiCount = (int) Double.parseDouble(data.get(
							GlobalConstant.MUSHI_STR).toString());
					sp.setValue(GlobalConstant.MUSHI_STR, muShiCount);
				}
				if (data.get(GlobalConstant.ZHANSHI_STR) != null) {
					zhanShiCount = (int) Double.parseDouble(data.get(
							GlobalConstant.ZHANSHI_STR).toString());
					sp.setValue(GlobalConstant.ZHANSHI_STR, zhanShiCount);
				}
				if (data.get(GlobalConstant.SHUSHI_STR) != null) {
					shuShiCount = (int) Double.parseDouble(data.get(
							GlobalConstant.SHUSHI_STR).toString());
					sp.setValue(GlobalConstant.SHUSHI_STR, shuShiCount);
				}
				if (data.get(GlobalConstant.FASHI_STR) != null) {
					faShiCount = (int) Double.parseDouble(data.get(
							GlobalConstant.FASHI_STR).toString());
					sp.setValue(GlobalConstant.FASHI_STR, faShiCount);
				}
				if (data.get(GlobalConstant.SAMAN_STR) != null) {
					saManCount = (int) Double.parseDouble(data.get(
							GlobalConstant.SAMAN_STR).toString());
					sp.setValue(GlobalConstant.SAMAN_STR, saManCount);
				}
				if (data.get(GlobalConstant.DELUYI_STR) != null) {
					deluYiCount = (int) Double.parseDouble(data.get(
							GlobalConstant.DELUYI_STR).toString());
					sp.setValue(GlobalConstant.DELUYI_STR, deluYiCount);
				}
				if (data.get(GlobalConstant.SHENGQISHI_STR) != null) {
					shengQiShiCount = (int) Double.parseDouble(data.get(
							GlobalConstant.SHENGQISHI_STR).toString());
					sp.setValue(GlobalConstant.SHENGQISHI_STR, shengQiShiCount);
				}
				if (data.get(GlobalConstant.DAOZEI_STR) != null) {
					daoZeiCount = (int) Double.parseDouble(data.get(
							GlobalConstant.DAOZEI_STR).toString());
					sp.setValue(GlobalConstant.DAOZEI_STR, daoZeiCount);
				}
				if (data.get(GlobalConstant.ZHONGHE_STR) != null) {
					zhongHeCount = (int) Double.parseDouble(data.get(
							GlobalConstant.ZHONGHE_STR).toString());
					sp.setValue(GlobalConstant.ZHONGHE_STR, zhongHeCount);
				}
				if (data.get(GlobalConstant.KAZU_STR) != null) {
					kaZuCount = (int) Double.parseDouble(data.get(
							GlobalConstant.KAZU_STR).toString());
					sp.setValue(GlobalConstant.KAZU_STR, kaZuCount);
				}

				// The strategy badge shows the sum of the eleven per-category counts. A category
				// absent from the response adds 0 here, even though its cached value is kept. For
				// example, counts 2, 0 and 5 with the rest absent show "7".
				int gonglueCount = lieRenCount + muShiCount + zhanShiCount
						+ shuShiCount + faShiCount + saManCount + deluYiCount
						+ shengQiShiCount + daoZeiCount + zhongHeCount
						+ kaZuCount;

				if (gameStragegyBv != null && gonglueCount > 0) {
					gameStragegyBv.setText("" + gonglueCount);
					gameStragegyBv.show();
				} else if (newsBv != null) {
					gameStragegyBv.hide();
				}

				// 视频总数
				// 娱乐直播
				int yuLeCount = 0;
				if (data.get(GlobalConstant.YULE_STR) != null) {
					yuLeCount = (int) Double.parseDouble(data.get(
							GlobalConstant.YULE_STR).toString());
					sp.setValue(GlobalConstant.YULE_STR, yuLeCount);
				}
				int duiZhanCount = 0;
				if (data.get(GlobalConstant.DUIZHAN_STR) != null) {
					duiZhanCount = (int) Double.parseDouble(data.get(
							GlobalConstant.DUIZHAN_STR).toString());
					sp.setValue(GlobalConstant.DUIZHAN_STR, duiZhanCount);
				}
				int jieShuoCount = 0;
				if (data.get(GlobalConstant.JIESHUO_STR) != null) {
					jieShuoCount = (int) Double.parseDouble(data.get(
							GlobalConstant.JIESHUO_STR).toString());
					sp.setValue(GlobalConstant.JIESHUO_STR, jieShuoCount);
				}

				// The video badge shows the sum of the three video category counts. A count of 0
				// or less hides it.
				int videoCount = yuLeCount + duiZhanCount + jieShuoCount;
				if (videoBv != null && videoCount > 0) {
					videoBv.setText("" + videoCount);
					videoBv.show();
				} else if (newsBv != null) {
					videoBv.hide();
				}
			}
		}
	}

	/**
	 * Requests fresh counts for every category key, sent as one comma-separated newsKind list. The
	 * response comes back through onNetSuccess.
	 */
	public void getMainCount() {
		urlParams = new HashMap<String, Object>();
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		urlParams.put("startTime", sp.getValue("date", "-1"));
		String newsKind = GlobalConstant.XINWEN_STR + ","
				+ GlobalConstant.LANTIE_STR + "," + GlobalConstant.GONGYUE_STR
				+ "," + GlobalConstant.LIEREN_STR + ","
				+ GlobalConstant.MUSHI_STR + "," + GlobalConstant.ZHANSHI_STR
				+ "," + GlobalConstant.SHUSHI_STR + ","
				+ GlobalConstant.FASHI_STR + "," + GlobalConstant.SAMAN_STR
				+ "," + GlobalConstant.DELUYI_STR + ","
				+ GlobalConstant.SHENGQISHI_STR + ","
				+ GlobalConstant.DAOZEI_STR + "," + GlobalConstant.ZHONGHE_STR
				+ "," + GlobalConstant.KAZU_STR + ","
				+ GlobalConstant.SHIPIN_STR + "," + GlobalConstant.YULE_STR
				+ "," + GlobalConstant.DUIZHAN_STR + ","
				+ GlobalConstant.JIESHUO_STR;
		urlParams.put("newsKind", newsKind);
		sendPostRequest(urlParams, getString(R.string.server_other_count));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.newsLl:
			// Targets are class names taken by position from intent_arr. Reordering that array
			// changes which screen each tile opens.
			intent.setClassName(mContext, intent_arr[0]);
			intent.putExtra("newsKind", GlobalConstant.NEWS_ID);
			// Opening news clears its cached count, so the badge stays hidden on the next cached
			// refresh.
			sp.setValue(GlobalConstant.XINWEN_STR, 0);
			break;
		case R.id.gameStrategyLl:
			intent.setClassName(mContext, intent_arr[2]);
			break;
		case R.id.cardMangerLl:
			intent.setClassName(mContext, intent_arr[7]);
			break;
		case R.id.athleticsLl:
			intent.setClassName(mContext, intent_arr[9]);
			break;
		case R.id.postsLl:
			intent.setClassName(mContext, intent_arr[1]);
			intent.putExtra("newsKind", GlobalConstant.POSTS_ID);
			intent.putExtra("title", mResources.getString(R.string.posts_title));
			// Opening the forum clears its cached count in the same way.
			sp.setValue(GlobalConstant.LANTIE_STR, 0);
			break;
		case R.id.videoLl:
			intent.setClassName(mContext, intent_arr[3]);
			break;
		case R.id.cardSearchLl:
			intent.setClassName(mContext, intent_arr[4]);
			break;
		case R.id.cardVsLl:
			intent.setClassName(mContext, intent_arr[5]);
			break;
		case R.id.cardCollectionLl:
			intent.setClassName(mContext, intent_arr[6]);
			break;
		case R.id.pcLl:
			intent.setClassName(mContext, intent_arr[8]);
			intent.putExtra("url", mResources.getString(R.string.pc_url));
			// The PC page gets both its URL and its title through extras.
			intent.putExtra("title", mResources.getString(R.string.pc_title));
			break;

		default:
			break;
		}
		startActivity(intent);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		// Keeps the flow indicator in step with the selected menu page.
		myFi.setSeletion(pos);
	}
}
