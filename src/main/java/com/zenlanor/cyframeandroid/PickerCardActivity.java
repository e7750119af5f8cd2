/*
 * Runs a 30-round card draft for the class id passed in the intent. Each round it draws three
 * cards of one randomly chosen rarity from CardService, leaving out cards already offered twice,
 * and shows their images. A button press records the trio as BattleCard rows, adds the picked card
 * to chooseCard and adds a per-round score. After the 30th pick it adds a deck-balance score,
 * stores the round as JSON in sp, appends a summary to the round history and shows a score dialog
 * whose confirm button posts the JSON. roundCount, score, chooseCard, saveAllChooseData and
 * mBattleCardList carry state across rounds.
 */
package com.zenlanor.cyframeandroid;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.bean.BattleBean;
import com.zenlanor.cyframeandroid.bean.BattleCard;
import com.zenlanor.cyframeandroid.bean.BattleChildBean;
import com.zenlanor.cyframeandroid.bean.CardBean;
import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.cyframeandroid.ls.util.LsUtil;
import com.zenlanor.cyframeandroid.parser.SaveBattleParser;
import com.zenlanor.cyframeandroid.service.CardService;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.JsonUtil;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.ImageLoadView;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class PickerCardActivity extends BaseActivity implements View.OnClickListener {
	private String classId = "";
	private Dialog dialog;
	private ImageLoadView firstIv, secondIv, thirdIv;
	private Button firstBt, secondBt, thirdBt;
	private ImageView achatIv, techIv;//法力分布、技术分析
	private int imageWidth;
	private int imageHeight;
	private CardService service;

	/**
	 * Each table has 30 entries, indexed by rand.nextInt(30), and each value picks a rarity list
	 * in generateThreeCards (0 white, 1 blue, 2 purple, 3 orange). A 3 appears once in the first
	 * two tables and never in the third, so orange comes up with chance (1/30 + 1/30 + 0) / 3 =
	 * 1/45 per round.
	 */
	private int[] rateDatas1 = { 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 1, 1, 0, 0,
			0, 2, 2, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0 };
	private int[] rateDatas2 = { 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 1, 1, 0, 0,
			0, 2, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0 };
	private int[] rateDatas3 = { 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 1, 1, 0, 0,
			0, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Counts picks made so far; onClick increments it before dealWithData, so the first pick is
	 * round 1.
	 */
	private int roundCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isPortraitScreen = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.pickercard_title);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		title.rightIv.setText("选择记录");
		title.rightIv.setVisibility(View.VISIBLE);
		title.titleTv.setText(titleName);

		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {
				Intent intent = new Intent(mContext,
						PickerCardHistoryListActivity.class);
				// Passes the picks made so far; the cast works because chooseCard is an ArrayList.
				intent.putExtra("cardList", (Serializable) chooseCard);
				StatisticalDataUtil.setTalkingData("2级表内点击/模拟竞技场","卡牌竞技场","选择记录","选择记录");
				startActivity(intent);
			}

			@Override
			public void setMidClick(View v) {
			}

			@Override
			public void setLeftClick(View v) {
				mContext.finish();
			}

			@Override
			public void setMidRightClick(View v) {
			}
		});

		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_pickercard);
		firstIv = (ImageLoadView) contentLayout.findViewById(R.id.firstIv);
		firstIv.setTag("in");
		firstIv.setOnClickListener(this);

		// Width and height are 0 until layout, so they are captured on the first global layout and
		// the listener removes itself so it runs once; onClick uses them to size and place the
		// zoom popup.
		ViewTreeObserver vto2 = firstIv.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				firstIv.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				// height has been set at this point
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

		firstBt = (Button) contentLayout.findViewById(R.id.firstBt);
		firstBt.setOnClickListener(this);
		secondBt = (Button) contentLayout.findViewById(R.id.secondBt);
		secondBt.setOnClickListener(this);
		thirdBt = (Button) contentLayout.findViewById(R.id.thirdBt);
		thirdBt.setOnClickListener(this);
		achatIv = (ImageView) contentLayout.findViewById(R.id.achatIv);
		achatIv.setOnClickListener(this);
		techIv = (ImageView) contentLayout.findViewById(R.id.techIv);
		techIv.setOnClickListener(this);
	}

	private List<CardBean> generateThreeCard = null;
	private Map<String, Integer> saveAllChooseData = null;
	private List<CardBean> chooseCard = null;// 保存选过的牌
	private double score = 0;
	private List<BattleCard> mBattleCardList = null;
	/**
	 * One id per activity instance, used as the sp key for this draft and as its lbId.
	 */
	private String roundId = UUID.randomUUID().toString();
	private String serverCardInfo = "";

	@Override
	protected void initData() {
		chooseCard = new ArrayList<CardBean>();
		saveAllChooseData = new HashMap<String, Integer>();
		mBattleCardList = new ArrayList<BattleCard>();
		classId = getIntent().getStringExtra("classId");
		service = new CardService(MainApplication.getInstance().getDBInstance());

		// Draws the first trio here; this reads firstIv..thirdIv, so initView must already have
		// set them.
		generateThreeCards();
	}

	public void generateThreeCards() {
		// First one of the three tables is chosen, then one entry of it, giving a rarity from 0 to
		// 3.
		Random rand = new Random();
		int randRate = rand.nextInt(3);// 随机生成一个稀有度数组的索引
		int cardRate = 0;// cardRate为当前三张卡牌的稀有度
		if (randRate == 0)
			cardRate = rateDatas1[rand.nextInt(30)];// 根据随机生成的索引加生成随机(0~30)数，选取该索引处的稀有度数据
		else if (randRate == 1)
			cardRate = rateDatas2[rand.nextInt(30)];
		else if (randRate == 2)
			cardRate = rateDatas3[rand.nextInt(30)];

		// 构造刨除已经用完的卡牌id的语句块
		StringBuffer deleteCardIdSb = null;
		// Builds an SQL fragment that excludes every card already offered twice. With maxed cards
		// A and B the buffer grows to "and card_id not in ('A','B'," and the trailing comma is
		// replaced by ") ". With none maxed the empty string is passed.
		Set<String> keys = saveAllChooseData.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String cardId = it.next();
			// 如果一张卡对应的值为2，说明这张卡的个数已经满了，不能再抽出。
			if (saveAllChooseData.get(cardId) == 2) {
				if (deleteCardIdSb == null) {
					deleteCardIdSb = new StringBuffer();
					deleteCardIdSb.append("and card_id not in ('" + cardId
							+ "',");
				} else {
					deleteCardIdSb.append("'" + cardId + "',");
				}
			}
		}
		String deleteCardIds = "";
		if (deleteCardIdSb != null)
			deleteCardIds = deleteCardIdSb
					.substring(0, deleteCardIdSb.length() - 1) + ") ";

		// The tables hold only 0 to 3, so one case always assigns generateThreeCard.
		switch (cardRate) {
		case 0:
			generateThreeCard = service.getWhiteList(classId, "3",
					deleteCardIds);
			break;
		case 1:
			generateThreeCard = service
					.getBlueList(classId, "3", deleteCardIds);
			break;
		case 2:
			generateThreeCard = service.getPurpleList(classId, "3",
					deleteCardIds);
			break;
		case 3:
			generateThreeCard = service.getOrangeList(classId, "3",
					deleteCardIds);
			break;
		}

		// A null list ends the activity; a non-null list is read at indices 0 to 2, so it must
		// hold at least three cards.
		if (generateThreeCard == null)
		{
			finish();
		} else {
			// Must run before the next pick: it sets the priorities generatePerScore compares and
			// updates the appearance counts behind the exclusion clause.
			calculatePriorityAndSaveChooseCount();
			LsUtil.changeCardImageToLocal(mContext, generateThreeCard);
			firstIv.setDefBitmapResID(R.drawable.card_image_default);
			firstIv.loadImage(generateThreeCard.get(0).getBigIcon());

			secondIv.setDefBitmapResID(R.drawable.card_image_default);
			secondIv.loadImage(generateThreeCard.get(1).getBigIcon());

			thirdIv.setDefBitmapResID(R.drawable.card_image_default);
			thirdIv.loadImage(generateThreeCard.get(2).getBigIcon());
		}

	}

	// 生成整型随机数类(num为生成当组随机数的个数)
	public static int[] getRandomData(int num, int[] oriData) {
		int[] datas = new int[num];
		Random rand = new Random();
		for (int i = 0; i < num; i++) {
			// Draws num values without replacement: after taking index irdm, the tail shifts left
			// one slot, and the next draw uses a range shorter by one. With {a,b,c} and irdm 1, b
			// is taken and the array becomes {a,c,c}, and the next draw uses 0..1. oriData is
			// changed in place, and num above oriData.length makes nextInt get a bound of zero or
			// less.
			int irdm = rand.nextInt(oriData.length - i);// 随机产生一个数字
			datas[i] = oriData[irdm];
			for (int j = irdm; j < oriData.length - i - 1; j++)
				oriData[j] = oriData[j + 1];
		}
		return datas;
	}

	public void dealWithData(int index) {
		// Only reached by a click after the 30th pick; the decrement holds roundCount at 30 and
		// the dialog is reshown if it was closed. dialog is set by then, because round 30 always
		// calls showNoticeDialog.
		if (roundCount > 30) {
			roundCount--;
			if (dialog.isShowing() == false) {
				showNoticeDialog();// 显示您本轮所选卡组的分数
			}
		} else {
			updateCYouTitle("请选择一张卡牌(" + roundCount + "/30)");
			// Records the current trio before the round-30 check, so the 30th pick is in
			// chooseCard when generateScore counts it.
			readBattleCardData(index);
			if (roundCount == 30) // 全部选择完毕之后、显示分数
			{
				// Runs first because score goes into both beans below. On round 30
				// generatePerScore is not called, so the last pick adds no per-round score.
				generateScore();// 分数控制
				// 构造BattleChildBean对象，转化为json()后发送给服务器端
				BattleChildBean battleChildBean = new BattleChildBean();
				battleChildBean.setCards(mBattleCardList);
				battleChildBean.setOccId(classId);
				battleChildBean.setOccName(LSRelationUtil
						.getClassNameById(classId));
				battleChildBean.setLbId(roundId);
				battleChildBean.setScore((int) score + "");
				battleChildBean.setSubmitTime(CommonUtils
						.formatToday("yyyy-MM-dd HH:mm"));
				serverCardInfo = JsonUtil.bean2json(battleChildBean);// 转化为json
				// Holds the full draft JSON under this draft's roundId.
				sp.setValue(roundId, serverCardInfo); // 保存JSON串始终为最后一组数据(选择完毕)

				BattleBean battleBean = new BattleBean();
				battleBean.setOccId(classId);
				battleBean.setOccName(LSRelationUtil.getClassNameById(classId));
				battleBean.setLbId(roundId);
				battleBean.setScore((int) score + "");
				battleBean.setSubmitTime(CommonUtils
						.formatToday("yyyy-MM-dd HH:mm"));

				// An empty string means no history yet. Otherwise the stored list is parsed, this
				// summary is appended and the whole list is written back.
				String roundHistory = sp.getValue(
						GlobalConstant.GAME_ROUND_HISTORY_SP, "");
				List<BattleBean> battleBeans = new ArrayList<BattleBean>();

				battleBeans.add(battleBean);
				if (!roundHistory.equals("")) {
					List<BattleBean> datas = JsonUtil
							.getBattlesFromJson(roundHistory);
					datas.add(battleBean);
					sp.setValue(GlobalConstant.GAME_ROUND_HISTORY_SP,
							JsonUtil.bean2json(datas));

				} else {
					sp.setValue(GlobalConstant.GAME_ROUND_HISTORY_SP,
							JsonUtil.bean2json(battleBeans));
				}
				// 有历史记录时将此条记录追加进去；否则以当前数据构造一条新的记录。
				showNoticeDialog();// 显示您本轮所选卡组的分数
			} else if (roundCount < 30) {
				// Must score against the current trio before generateThreeCards replaces
				// generateThreeCard.
				generatePerScore(index);
				generateThreeCards();// 重新生成三张卡牌
			}

		}
	}

	/**
	 * Scores a pick from the three priorities and the chosen index. All equal: +1. First two
	 * equal, third different: +1.5 for index 0 or 1. First differs from two equal ones: +2 for
	 * index 0, +0.5 otherwise. All different: +2 for index 0, +1 for index 1. When only the first
	 * and third match, for example 1, 2, 1, no branch applies and score is unchanged.
	 */
	public void generatePerScore(int index) {
		float firstPriority = generateThreeCard.get(0).getPriority();
		float secondPriority = generateThreeCard.get(1).getPriority();
		float thirdPriority = generateThreeCard.get(2).getPriority();
		if (firstPriority == secondPriority && secondPriority == thirdPriority)// 三张等级都相同
		{
			score += 1;
		}

		if (firstPriority == secondPriority
				&& secondPriority != thirdPriority)// 前两张相同、第三张不同
		{
			if (index == 0)
				score += 1.5;
			else if (index == 1)
				score += 1.5;
		}

		if (firstPriority != secondPriority
				&& secondPriority == thirdPriority)// 第一张与后两张不同
		{
			if (index == 0)
				score += 2;// 选第一张、得2分
			else if (index == 1)
				score += 0.5;
			else if (index == 2)
				score += 0.5;
		}

		if (firstPriority != secondPriority && secondPriority != thirdPriority
				&& firstPriority != thirdPriority)// 三张牌等级都不同
		{
			if (index == 0)
				score += 2;// 选第一张、得2分
			else if (index == 1)
				score += 1;
		}

	}

	/**
	 * Counts minions (type 4) and skill cards (non-blank hand text, or type 6 or 7), then adds 40
	 * minus twice their difference. A type-4 card with hand text counts in both. Example: 14
	 * minions and 10 skill cards add 40 - 8 = 32. A gap above 20 makes the added value negative.
	 */
	public void generateScore() {
		int puCongCount = 0;
		int jiNengCount = 0;
		for (int i = 0; i < chooseCard.size(); i++) {
			CardBean bean = chooseCard.get(i);
			if (bean.getCardType() == 4)//仆从
				puCongCount++;
			// 是否是技能卡
			if (StringUtils.isNotBlankAndEmpty(bean.getCardTextInHand()))
			{
				jiNengCount++;
			}
			else if(bean.getCardType() == 6|| bean.getCardType() == 7)
			{
				jiNengCount ++;
			}
		}
		score += 40 - Math.abs(puCongCount - jiNengCount) * 2;
	}

	/**
	 * Priority runs 0 to 6: one point for a classStr equal to classId and one for each of the five
	 * flags set to 1. Counts track appearances in offered trios, not picks: the first sighting
	 * stores 1 and any later one stores 2, which generateThreeCards then excludes.
	 */
	public void calculatePriorityAndSaveChooseCount() {
		int priority = 0;// 优先级(饱和度)
		for (int i = 0; i < generateThreeCard.size(); i++) {
			priority = 0;
			CardBean bean = generateThreeCard.get(i);
			if ((bean.getClassStr() + "").equals(classId)) // 当前职业卡牌
				priority++;

			if (bean.getTaunt() == 1) // 嘲讽
				priority++;
			if (bean.getCharge() == 1) // 冲锋
				priority++;
			if (bean.getDivineShield() == 1) // 圣盾
				priority++;
			if (bean.getEnrage() == 1) // 激怒
				priority++;
			if (bean.getBattlecry() == 1) // 战吼
				priority++;
			bean.setPriority(priority);

			// 记录这张卡已经出现过多少次了
			Integer number = saveAllChooseData.get(generateThreeCard.get(i)
					.getCardId());
			if (number == null)
				saveAllChooseData.put(generateThreeCard.get(i).getCardId(), 1);// 第一遇到这张卡，放value值为1
			else
				saveAllChooseData.put(generateThreeCard.get(i).getCardId(), 2);// 后面再次遇到这张卡，将value值设为2
		}
	}

	/**
	 * 显示选择完毕弹出层
	 */
	private void showNoticeDialog() {
		// A new dialog is built on every call, sized to 60% of the display width, for example 768
		// px on a 1280 px screen.
		dialog = new Dialog(mContext, R.style.Dialog_my);
		dialog.setContentView(R.layout.singlebutton_dilog);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int width = (int) (wm.getDefaultDisplay().getWidth() * 0.6);
		dialog.getWindow().getAttributes().width = width;

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(mContext.getString(R.string.notice));

		TextView message = (TextView) dialog.findViewById(R.id.message);
		MessageFormat sf = new MessageFormat(getText(R.string.notice_result)
				.toString());
		// Score is cut to an int for display, so 57.5 shows as 57.
		message.setText(sf.format(new Object[] { (int) (score) }));

		Button btn = (Button) dialog.findViewById(R.id.left);
		btn.setText(mContext.getString(R.string.confirm));
		btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Posts the JSON built on round 30; serverCardInfo is still empty if this runs
				// earlier.
				sendPostRequest(serverCardInfo,getString(R.string.server_save_battle));
			}

		});
		dialog.show();
	}

	/**
	 * Adds three rows per round (order 1 to 3, isChecked 0 for the pick and 1 for the others), so
	 * a full draft holds 90 rows, and adds the picked card to chooseCard.
	 */
	public void readBattleCardData(int index) {
		for (int i = 0; i < generateThreeCard.size(); i++) {
			BattleCard battleCard = new BattleCard();
			battleCard.setCardID(generateThreeCard.get(i).getCardId());
			battleCard.setCardName(generateThreeCard.get(i).getCardName());
			battleCard.setRound(roundCount + "");
			battleCard.setOrder((i + 1) + "");
			if (index == i)
				battleCard.setIsChecked(0);
			else
				battleCard.setIsChecked(1);
			battleCard.setMana(generateThreeCard.get(i).getCost() + "");
			battleCard.setRarity(generateThreeCard.get(i).getRarity() + "");
			battleCard.setClazz(generateThreeCard.get(i).getClassStr());
			mBattleCardList.add(battleCard);
		}
		chooseCard.add(generateThreeCard.get(index)); // 在选择这个索引的卡牌时、记录一下
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.firstIv:
		case R.id.secondIv:
		case R.id.thirdIv:
			// Shows the tapped image in a popup sized from the captured dimensions, shifted left
			// by a quarter of the height and up by 1.25 times it; for a height of 200 that is
			// (-50, -250).
			ImageView view = (ImageView) v;
			Drawable drawable = view.getDrawable();
			PopupWindow pop = LsUtil.makePopupWindow(mContext, drawable,
					imageWidth, imageHeight);
			pop.showAsDropDown(view, -(int) (imageHeight * 0.25),
					-(int) (imageHeight * 1.25));
			break;
		case R.id.firstBt:
			roundCount++;// 进入下一轮
			dealWithData(0);// 选择数据
			break;
		case R.id.secondBt:
			roundCount++;// 进入下一轮
			dealWithData(1);// 选择数据
			break;
		case R.id.thirdBt:
			roundCount++;// 进入下一轮
			dealWithData(2);// 选择数据
			break;
		case R.id.achatIv:
			intent.setClass(mContext, PowerDistributionActivity.class);
			intent.putExtra("cardList", (Serializable) chooseCard);
			StatisticalDataUtil.setTalkingData("2级表内点击/模拟竞技场","卡牌竞技场","法力分布","法力分布");
			startActivity(intent);
			break;
		case R.id.techIv:
			intent.setClass(mContext, TechAnalysisActivity.class);
			intent.putExtra("cardList", (Serializable) chooseCard);
			StatisticalDataUtil.setTalkingData("2级表内点击/模拟竞技场","卡牌竞技场","技术分析","技术分析");
			startActivity(intent);
			break;

		}

	}
	
	@Override
	protected void onNetSuccess(String t) {
		super.onNetSuccess(t);
		// A null parse result counts as failure. On success it opens the history list in result
		// mode with the picks and closes this draft.
		SaveBattleParser parse = new SaveBattleParser();
		Map<String, Object> datas = parse.parseJSON(t);
		if (datas != null) {
			ToastUtils.showToast(mContext, R.string.save_battle_success, true);
			Intent intent = new Intent();
			intent.setClass(mContext, PickerCardHistoryListActivity.class);
			intent.putExtra("from","result");
			intent.putExtra("cardList", (Serializable) chooseCard);
			startActivity(intent);
			finish();
		} else {
			ToastUtils.showToast(mContext, R.string.save_battle_fail, true);
		}
	}

	@Override
	protected void onNetFailure(String strMsg) {
		ToastUtils.showToast(mContext, R.string.save_battle_fail, true);
	}


}
