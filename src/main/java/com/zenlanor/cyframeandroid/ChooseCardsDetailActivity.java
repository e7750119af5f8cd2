/*
 * Replays a stored 30-round card draft. Each round shows its three offered cards, with the picked
 * one at full opacity and the others dimmed. The draft entries are read as JSON from
 * SharedPreferences under lbID when dataFrom is "local", or else come from a POST request parsed
 * in onNetSuccess. Both paths fill mBattleCardList, render the current round through
 * generateThreeCards and gather every picked card into chooseCard. The previous and next buttons
 * move roundCount, and dealWithData keeps it within 1..30. chooseCard is passed on to the history,
 * power-distribution and tech-analysis screens.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenlanor.cyframeandroid.bean.BattleCard;
import com.zenlanor.cyframeandroid.bean.BattleChildBean;
import com.zenlanor.cyframeandroid.bean.CardBean;
import com.zenlanor.cyframeandroid.ls.util.LsUtil;
import com.zenlanor.cyframeandroid.service.CardService;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.JsonUtil;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.view.ImageLoadView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选牌详细
 */
public class ChooseCardsDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView achatIv;		//威力测算
	private ImageLoadView firstIv, secondIv, thirdIv;
	private ImageView techIv;		//机制分析
	private Button preBt, nextBt;

	/**
	 * Filled by the first global layout of firstIv and 0 until then; used to size and place the
	 * enlarged-card popup.
	 */
	private int imageWidth;
	private int imageHeight;
	/**
	 * 1-based round being shown; dealWithData undoes any step outside 1..30.
	 */
	private int roundCount = 1;
	private CardService service;
	private List<CardBean> generateThreeCard = null;
	/**
	 * Picked cards from all rounds, in list order. It is created in initData before either loading
	 * path adds to it.
	 */
	private List<CardBean> chooseCard = null;
	private String lbID = "";
	/**
	 * Draft entries for all rounds; mRoundCardList holds at most three of them for roundCount.
	 */
	private List<BattleCard> mBattleCardList = null;
	private List<BattleCard> mRoundCardList = null;

	@Override   
	protected void onCreate(Bundle savedInstanceState) {
		// Cleared before super.onCreate, so the flag is already false when the base setup runs.
		isPortraitScreen = false;
		super.onCreate(savedInstanceState);
	
		
	}

	/**
	 * 初始化标题数据
	 */
	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.pickercard_title);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		title.rightIv.setText("选择记录");
		title.rightIv.setVisibility(View.VISIBLE);
		title.titleTv.setText(titleName);

		/** 按钮点击事件监听 */
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {
				Intent i = new Intent(mContext, PickerCardHistoryListActivity.class);
				i.putExtra("cardList", (Serializable) chooseCard);
				startActivity(i);
			}

			@Override
			public void setMidRightClick(View v) {

			}

			@Override
			public void setMidClick(View v) {
			}

			@Override
			public void setLeftClick(View v) {
				mContext.finish();
			}
		});

		/** 将视图防入 */
		setCustomTitleView(title);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 初始化view数据
	 */
	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_choosecardsdetail);
		firstIv = (ImageLoadView) contentLayout.findViewById(R.id.firstIv);
		firstIv.setTag("in");
		firstIv.setOnClickListener(this);
		
		ViewTreeObserver vto2 = firstIv.getViewTreeObserver();
		   vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		             @Override
		             public void onGlobalLayout() {
		                 // The listener removes itself, so the size is captured only once, from
		                 // the first layout.
		                 firstIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		                 imageWidth = firstIv.getWidth();
		                 imageHeight = firstIv.getHeight();
		             }
		         });  

		secondIv = (ImageLoadView) contentLayout.findViewById(R.id.secondIv);
		secondIv.setTag("in");
		secondIv.setOnClickListener(this);
		thirdIv = (ImageLoadView) contentLayout.findViewById(R.id.thirdIv);
		thirdIv.setTag("in");
		thirdIv.setOnClickListener(this);
		preBt = (Button) contentLayout.findViewById(R.id.preBt);
		preBt.setOnClickListener(this);
		nextBt = (Button) contentLayout.findViewById(R.id.nextBt);
		nextBt.setOnClickListener(this);
		achatIv = (ImageView) contentLayout.findViewById(R.id.achatIv);
		achatIv.setOnClickListener(this);
		techIv = (ImageView) contentLayout.findViewById(R.id.techIv);
		techIv.setOnClickListener(this);

	}

	/**
	 * view动画缩小
	 */
	public void zoomOut(View mView) {
		Animation myAnimationScale = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
		mView.startAnimation(myAnimationScale);
	}

	/**
	 * view动画变大
	 */
	public void zoomIn(View mView) {
		Animation myAnimationScale = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		mView.startAnimation(myAnimationScale);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		lbID = getIntent().getStringExtra("lbID");
		String dataFrom = getIntent().getStringExtra("dataFrom");
		chooseCard = new ArrayList<CardBean>();
		service = new CardService(MainApplication.getInstance().getDBInstance());
		// The dataFrom extra must be present, since equals is called on it. If nothing is stored
		// under lbID, nothing is loaded and no error page is shown.
		if (dataFrom.equals("local")) {
			   String cardsStr = sp.getValue(lbID, "");
			   if(StringUtils.isNotBlankAndEmpty(cardsStr)){
				   mBattleCardList = JsonUtil.json2bean(cardsStr, BattleChildBean.class).getCards();
					generateThreeCards();
					updateCYouTitle("请选择一张卡牌("+roundCount+"/30)");
					readyChooseCardData();
			   }
		}else{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appId", GlobalConstant.APPIDVALUE);
			params.put("deviceType", GlobalConstant.DEVICETYPEVALUE);
			params.put("lbID", lbID);
			sendPostRequest(params,getString(R.string.server_share_del));
		}
	}

	/**
	 * 保存选中卡牌数据
	 * 
	 */
	public void readyChooseCardData(){
		// Entries with isChecked 0 count as the picks. initData creates a new chooseCard list, so
		// reloading does not duplicate cards.
		if(mBattleCardList==null || mBattleCardList.size() ==0){return;}
		   for(int i=0;i<mBattleCardList.size();i++){
			   if(mBattleCardList.get(i).getIsChecked()==0){
				   chooseCard.addAll(service.getCardListBtIds(quoteCardId(mBattleCardList.get(i).getCardID())));
			   }
		   }
	}

	/**
	 * 将卡牌ID转为SQL字符串字面量
	 */
	private static String quoteCardId(String cardId) {
		// Builds a single-quoted SQL literal and doubles any inner quote, so ab'c becomes 'ab''c'.
		// A null id becomes 'null' through String.valueOf.
		return "'" + String.valueOf(cardId).replace("'", "''") + "'";
	}
	
	/**
	 * 获取该回合的卡牌，list中前三项
	 * 
	 */
	public void getRoundCards(){
		mRoundCardList = new ArrayList<BattleCard>();
		if (mBattleCardList != null) {
			for (int i = 0; i < mBattleCardList.size(); i++) {
				BattleCard cattleCard = mBattleCardList.get(i);
				// The round is parsed as a double and truncated, so "3.0" matches round 3. Only
				// the first three matching entries are kept.
				if ((int) Double.parseDouble(cattleCard.getRound()) == roundCount) {
					mRoundCardList.add(cattleCard);
					if (mRoundCardList.size() == 3) {
						break;
					}
				}
			}
			// Sorts by order ascending, parsed with Integer.parseInt, so the order must be an
			// integer string. For example, orders 2, 0, 1 become 0, 1, 2.
			Collections.sort(mRoundCardList, new Comparator<BattleCard>() {
				@Override
				public int compare(BattleCard lhs, BattleCard rhs) {
					if (Integer.parseInt(lhs.getOrder()) > Integer.parseInt(rhs.getOrder())) {
						return 1;
					} else if (Integer.parseInt(lhs.getOrder()) < Integer.parseInt(rhs.getOrder())) {
						return -1;
					} else {
						return 0;
					}
				}
			});
		}
	}
	
	/**
	 * 生成三个图片
	 * 
	 */
	public void generateThreeCards(){
		getRoundCards();
		// With fewer than three entries for the round, the images from the previous round stay as
		// they are.
		if (mRoundCardList != null && mRoundCardList.size() == 3) {
			generateThreeCard = new ArrayList<CardBean>();
			int chooseIndex = 0;
			int alpha1=255,alpha2=255,alpha3=255;
			for (int i = 0; i < mRoundCardList.size(); i++) {
				// If any card lookup returns null, the method returns before any image or alpha
				// changes.
				if (service.getCardListBtIds(quoteCardId(mRoundCardList.get(i).getCardID())) == null) {
					return;
				}
				CardBean cardBean = service.getCardListBtIds(quoteCardId(mRoundCardList.get(i).getCardID())).get(0);
				generateThreeCard.add(cardBean);
				// The last entry with isChecked 0 becomes the highlighted one. If none has
				// isChecked 0, index 0 is highlighted.
				if(mRoundCardList.get(i).getIsChecked()==0){
					chooseIndex = i;
				}
			}
			
			// The picked card stays at full opacity (255) and the other two drop to 100.
			if(chooseIndex == 0){
				alpha1=255;
				alpha2=100;
				alpha3=100;
			}else if(chooseIndex == 1){
				alpha1=100;
				alpha2=255;
				alpha3=100;
			}else if(chooseIndex == 2){
				alpha1=100;
				alpha2=100;
				alpha3=255;
			}
			firstIv.setAlpha(255);
			secondIv.setAlpha(255);
			thirdIv.setAlpha(255);
			// Runs before getBigIcon is read below, so the images load from the beans as this call
			// leaves them.
			LsUtil.changeCardImageToLocal(mContext, generateThreeCard);
			firstIv.setDefBitmapResID(R.drawable.card_image_default);
			firstIv.setAlpha(alpha1);
			firstIv.loadImage(generateThreeCard.get(0).getBigIcon());
			secondIv.setDefBitmapResID(R.drawable.card_image_default);
			secondIv.loadImage(generateThreeCard.get(1).getBigIcon());
			secondIv.setAlpha(alpha2);
			thirdIv.setDefBitmapResID(R.drawable.card_image_default);
			thirdIv.loadImage(generateThreeCard.get(2).getBigIcon());
			thirdIv.setAlpha(alpha3);
		}
	}
	
	/**
	 * <li>处理上下回合数据
	 */
	public void dealWithData() {
		// onClick has already moved roundCount, so a step past either end is undone here with a
		// toast. For example, "next" on round 30 gives 31, which goes back to 30 with the "last"
		// toast. The title is updated in every case.
		if (roundCount > 30) {
			roundCount--;
			ToastUtils.showToast(mContext, R.string.last_operate, false);
		} else if (roundCount <=0) {
			roundCount++;
			ToastUtils.showToast(mContext, R.string.first_operate, false);
		} else {
			generateThreeCards();
		}

		updateCYouTitle("请选择一张卡牌(" + roundCount + "/30)");
	}

	/**
	 * 界面点击事件监听
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.firstIv:
		case R.id.secondIv:
		case R.id.thirdIv:
			ImageView view = (ImageView)v;
			Drawable drawable = view.getDrawable();
			PopupWindow pop = LsUtil.makePopupWindow(mContext, drawable, imageWidth, imageHeight);
			// The offsets are in pixels, scaled by the measured image height. For example, a
			// height of 200 shifts the popup 50 left and 250 up from the image.
			pop.showAsDropDown(view, -(int)(imageHeight*0.25), -(int)(imageHeight*1.25));
			break;
		case R.id.achatIv:
			intent.setClass(mContext, PowerDistributionActivity.class);
			intent.putExtra("cardList", (Serializable)chooseCard);
			startActivity(intent);
			break;
		case R.id.techIv:
			intent.setClass(mContext, TechAnalysisActivity.class);
			intent.putExtra("cardList", (Serializable)chooseCard);
			startActivity(intent);
			break;
		case R.id.preBt:
			roundCount = roundCount-1;
			dealWithData();
			break;
		case R.id.nextBt:
			roundCount = roundCount+1;
			dealWithData();
			break;
		default:
			break;
		}
	}

	/**
	 * 首先调用BaseActivity中的方法，<br>
	 * <p>
	 * 会在页面加载失败或无数据的时候显示错误页面<br>
	 */
	@Override
	protected void onNetSuccess(String t) {
		super.onNetSuccess(t);
		Map<String, Object> brages = service.getCardsList(t);
		// A null parse result shows the no-data page and leaves the current state as it is.
		if (brages == null) {
			showNotDataPage(-1);
			return;
		}
		if(brages.get("cards") != null){
			mBattleCardList = new ArrayList<BattleCard>();
			List<Map<String, Object>> object = (List<Map<String, Object>>) brages.get("cards");
			for(int i=0;i<object.size();i++){
				Map<String, Object> cardData = object.get(i);
				BattleCard battleCard = new BattleCard();
				battleCard.setCardID(cardData.get("cardID").toString());
				// isChecked may arrive as a decimal such as "0.0", so it is parsed as a double and
				// truncated. Round and order are kept as strings and parsed later by
				// getRoundCards.
				battleCard.setIsChecked((int)Double.parseDouble((cardData.get("isChecked").toString())));
				battleCard.setRound(cardData.get("round").toString());
				battleCard.setOrder(cardData.get("order").toString());
				mBattleCardList.add(battleCard);
			}
			generateThreeCards();
			updateCYouTitle("请选择一张卡牌("+roundCount+"/30)");
			readyChooseCardData();
		} else {
			showNotDataPage(-1);
			return;
		}
	}

	/**
	 * 在接口与json解析出错时显示错误页面<br>
	 */
	@Override
	protected void onNetFailure(String strMsg) {
		showNotDataPage(-1);
	}

	/**
	 * 重新加载事件
	 */
	@Override
	protected void refreshDateFromNot() {
		// Reload rebuilds the views and runs the data load again, which also recreates chooseCard.
		initView();
		initData();
	}
}
