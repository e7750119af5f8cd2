/*
 * Builds a deck analysis screen from the card list passed in the launching Intent. It shows a grid
 * of the chosen cards, the deck's total crafting cost parsed from each card's synthesis text, and
 * cost, attack and health distribution charts. It also shows counts of card types and keyword
 * flags, and a grid of rarity counts. initData fills views that initView looks up, so initView
 * must run first. The cardIds, numbers and total extras are kept unchanged and handed back as the
 * RESULT_OK result when the screen is left by the title's left button or by Back.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CardHistoryListAdapter;
import com.zenlanor.cyframeandroid.adapter.RarityListAdapter;
import com.zenlanor.cyframeandroid.bean.CardBean;
import com.zenlanor.cyframeandroid.bean.PowerBean;
import com.zenlanor.cyframeandroid.bean.RarityBean;
import com.zenlanor.cyframeandroid.ls.util.LSCardDetailUtil;
import com.zenlanor.cyframeandroid.widget.AllEasyGridView;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.ChartView;
import com.zenlanor.strategy.ls.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡组科技分析
 * 
 */
public class CardTechAnalysisActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/** 卡牌列表 gridview */
	private AllEasyGridView gvCardTech;
	/**
	 * Created only when the incoming card list is non-empty; otherwise the grid gets no adapter.
	 */
	private CardHistoryListAdapter myAdapter = null;
	/** 已选卡牌 */
	private List<CardBean> chooseCards = null;
	/** A0各种属性下的牌数 */
	private PowerBean powerBean;
	/** A1卡牌费用 */
	private LinearLayout cost_layout;
	/** A2卡牌攻击 */
	private LinearLayout attack_layout;
	/** A3卡牌血量 */
	private LinearLayout health_layout;
	/** A4卡牌稀有度 */
	private AllEasyGridView rarityGv;
	private RarityListAdapter mAdapter = null;
	/**
	 * cardIds, numbers and total are copied from the launching Intent in initData and put back, as
	 * they were, into the result Intent on exit.
	 */
	private String[] cardIds;
	private String[] numbers;
	private int total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void settingInfo() {

		// Of the four title callbacks, only the left one does anything.
		titleName = mResources.getString(R.string.cardtech_title);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		title.titleTv.setText(titleName);
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			public void setMidRightClick(View mView) {
				
			}

			public void setMidClick(View mView) {
				
			}

			public void setRightClick(View mView) {
				
			}

			// Mirrors onBackPressed: the result is set before finish so the caller receives the
			// same extras it sent.
			public void setLeftClick(View mView) {
				Intent intent=new Intent(mContext, CardManagerActivity.class);
				intent.putExtra("numbers", numbers);
				intent.putExtra("cardIds", cardIds);
				intent.putExtra("total", total);
				setResult(RESULT_OK,intent);
			
				mContext.finish();
			}
		});
		setCustomTitleView(title);
	}
	
	

	@Override
	public void onBackPressed() {
		// setResult has to come before finishing, or the caller would not get these extras back.
		Intent intent=new Intent(mContext, CardManagerActivity.class);
		intent.putExtra("numbers", numbers);
		intent.putExtra("cardIds", cardIds);
		intent.putExtra("total", total);
		setResult(RESULT_OK,intent);
	
		mContext.finish();
		super.onBackPressed();
	}



	@Override
	protected void initView() {

		setCyouContentView(R.layout.activity_card_tech);
		gvCardTech = (AllEasyGridView) contentLayout.findViewById(R.id.gv_card_tech);
		gvCardTech.setOnItemClickListener(this);
		cost_layout = (LinearLayout) contentLayout.findViewById(R.id.cost_layout);
		attack_layout = (LinearLayout) contentLayout.findViewById(R.id.attack_layout);
		health_layout = (LinearLayout) contentLayout.findViewById(R.id.health_layout);

		// Nineteen buttons that only display a coloured label and count; no click listener is
		// attached to them here.
		puChongBt = (Button) contentLayout.findViewById(R.id.puChongBt);
		faShuBt = (Button) contentLayout.findViewById(R.id.faShuBt);
		wuQiBt = (Button) contentLayout.findViewById(R.id.wuQiBt);
		chaoFengBt = (Button) contentLayout.findViewById(R.id.chaoFengBt);
		yiHuiHeBt = (Button) contentLayout.findViewById(R.id.yiHuiHeBt);
		bianXingBt = (Button) contentLayout.findViewById(R.id.bianXingBt);
		dongJieBt = (Button) contentLayout.findViewById(R.id.dongJieBt);
		fengNuBt = (Button) contentLayout.findViewById(R.id.fengNuBt);
		zhanHouBt = (Button) contentLayout.findViewById(R.id.zhanHouBt);
		qianXingBt = (Button) contentLayout.findViewById(R.id.qianXingBt);
		lianJiBt = (Button) contentLayout.findViewById(R.id.lianJiBt);
		chuFaBt = (Button) contentLayout.findViewById(R.id.chuFaBt);
		jieChuBt = (Button) contentLayout.findViewById(R.id.jieChuBt);
		chongFengBt = (Button) contentLayout.findViewById(R.id.chongFengBt);
		guoZaiBt = (Button) contentLayout.findViewById(R.id.guoZaiBt);
		faShuShangHaiBt = (Button) contentLayout.findViewById(R.id.faShuShangHaiBt);
		chenMoBt = (Button) contentLayout.findViewById(R.id.chenMoBt);
		jiNuBt = (Button) contentLayout.findViewById(R.id.jiNuBt);
		wuFaGongJiBt = (Button) contentLayout.findViewById(R.id.wuFaGongJiBt);
		rarityGv = (AllEasyGridView) contentLayout.findViewById(R.id.rarityGv);
		tvCardGroupCost = (TextView) contentLayout.findViewById(R.id.tv_card_group_cost);

	}

	@Override
	protected void initData() {

		cardIds = getIntent().getStringArrayExtra("cardIds");
		numbers = getIntent().getStringArrayExtra("numbers");
		total = getIntent().getIntExtra("total", 0);
		// Unchecked cast of the serialized "cardList" extra; it is null when the extra is absent.
		chooseCards = (List<CardBean>) getIntent().getSerializableExtra("cardList");
		if (null != chooseCards && chooseCards.size() > 0) {

			myAdapter = new CardHistoryListAdapter(mContext);
			myAdapter.setP(true);
			myAdapter.setList(chooseCards);
			gvCardTech.setAdapter(myAdapter);
		}
		// Running total of crafting cost across all chosen cards, shown in tvCardGroupCost even
		// when it stays 0.
		int count = 0;
		// Runs even when the "cardList" extra is absent, so the loop condition checks chooseCards for
		// null; the guard above covers only the adapter.
		for (int i = 0; null != chooseCards && i < chooseCards.size(); i++) {
			CardBean bean = chooseCards.get(i);
			String synthesis = bean.getSynthesis();
			// Cards with null or empty synthesis text add nothing to the total.
			if (synthesis != null && !synthesis.equals("")) {
				// Text such as "400点奥术之尘" splits to ["400"] and adds 400. Text that starts with
				// the marker leaves an empty first part, and any non-numeric text also reaches
				// parseInt. parseInt throws NumberFormatException on such input, and nothing here
				// catches it.
				if (synthesis.contains("点奥术之尘")) {
					String[] temp = synthesis.split("点奥术之尘");

					int a = 0;
					if (temp[0] != null) {
						String temps = temp[0].trim();
						a = Integer.parseInt(temps);
					}
					count = count + a;

				} else {
					// Without the marker, the whole trimmed text must be a plain integer, e.g.
					// "40" adds 40.
					String tmep = synthesis.trim();
					int a = 0;
					if (tmep != null) {
						a = Integer.parseInt(tmep);
					}
					count = count + a;

				}
			}

		}
		tvCardGroupCost.setText(String.valueOf(count));
		if (null != chooseCards && chooseCards.size() > 0) {

			// Each card adds one to a bucket in each of three PowerBean lists, indexed by its
			// cost, attack and health. addData reads indexes up to 7, so those lists must already
			// hold at least eight entries.
			powerBean = new PowerBean();
			for (int i = 0; i < chooseCards.size(); i++) {

				CardBean bean = chooseCards.get(i);
				addData(powerBean.getCostList(), bean.getCost());
				addData(powerBean.getAttackList(), bean.getAtk());
				addData(powerBean.getHealthList(), bean.getHealth());
			}
			// The charts are added only when there are cards; otherwise the three layouts stay
			// empty.
			addChardView(cost_layout, powerBean.getCostList(), getResources().getColor(R.color.power_cost));
			addChardView(attack_layout, powerBean.getAttackList(), getResources().getColor(R.color.power_attack));
			addChardView(health_layout, powerBean.getHealthList(), getResources().getColor(R.color.power_health));
		}

		// Card type codes 4, 5 and 7 are counted as the minion, spell and weapon totals shown
		// below. Keyword getters are summed rather than tested, so a value above 1 adds more than
		// one. The counts are fields that are never reset, so each call to initData adds to the
		// previous totals.
		if (null != chooseCards && chooseCards.size() > 0) {
			for (int i = 0; i < chooseCards.size(); i++) {

				CardBean bean = chooseCards.get(i);
				if (bean.getCardType() == 4) {
					puChongCount++;

				}
				if (bean.getCardType() == 5) {
					faShuCount++;

				}
				if (bean.getCardType() == 7) {
					wuQiCount++;
				}
				chaoFengCount = chaoFengCount + bean.getTaunt();
				yiHuiHeCount = yiHuiHeCount + bean.getOneTurnEffect();
				bianXingCount = bianXingCount + bean.getMorph();
				dongJieCount = dongJieCount + bean.getFreeze();
				fengNuCount = fengNuCount + bean.getWindfury();
				zhanHouCount = zhanHouCount + bean.getBattlecry();
				qianXingCount = qianXingCount + bean.getStealth();
				lianJiCount = lianJiCount + bean.getCombo();
				chuFaCount = chuFaCount + bean.getTriggerVisual();
				jieChuCount = jieChuCount + bean.getHealTarget();
				chongFengCount = chongFengCount + bean.getCharge();
				guoZaiCount = guoZaiCount + bean.getGrantCharge();
				faShuShangHaiCount = faShuShangHaiCount + bean.getSpellpower();
				chenMoCount = chenMoCount + bean.getSilence();
				jiNuCount = jiNuCount + bean.getEnrage();
				wuFaGongJiCount = wuFaGongJiCount + bean.getCantBeDamaged();

			}

		}
		// Every label is written even with no cards, so each shows its prefix and 0.
		puChongBt.setText(getColorText("仆从:", puChongCount + ""));
		faShuBt.setText(getColorText("法术:", faShuCount + ""));
		wuQiBt.setText(getColorText("武器:", wuQiCount + ""));
		chaoFengBt.setText(getColorText("嘲讽:", chaoFengCount + ""));
		yiHuiHeBt.setText(getColorText("一回合效果:", yiHuiHeCount + ""));
		bianXingBt.setText(getColorText("变形:", bianXingCount + ""));
		dongJieBt.setText(getColorText("冻结:", dongJieCount + ""));
		fengNuBt.setText(getColorText("风怒:", fengNuCount + ""));
		zhanHouBt.setText(getColorText("战吼:", zhanHouCount + ""));
		qianXingBt.setText(getColorText("潜行:", qianXingCount + ""));
		lianJiBt.setText(getColorText("连击:", lianJiCount + ""));
		chuFaBt.setText(getColorText("触发:", chuFaCount + ""));
		jieChuBt.setText(getColorText("解除:", jieChuCount + ""));
		chongFengBt.setText(getColorText("冲锋:", chongFengCount + ""));
		guoZaiBt.setText(getColorText("过载:", guoZaiCount + ""));
		faShuShangHaiBt.setText(getColorText("法术伤害:", faShuShangHaiCount + ""));
		chenMoBt.setText(getColorText("沉默:", chenMoCount + ""));
		jiNuBt.setText(getColorText("激怒:", jiNuCount + ""));
		wuFaGongJiBt.setText(getColorText("无法攻击:", wuFaGongJiCount + ""));
		// Built from a fresh read of the "cardList" extra; null means the rarity grid gets no
		// adapter.
		List<RarityBean> mList = getRarityList();
		if (null != mList && mList.size() > 0) {

			mAdapter = new RarityListAdapter(mContext);
			mAdapter.setList(mList);
			rarityGv.setAdapter(mAdapter);
		}
	}

	/**
	 * For each index i, scans from the end down to i+1 and removes every later entry equal to it
	 * by CardBean.equals. Going backwards keeps removals from shifting the indexes still to be
	 * checked. The kept card's chooseCount is set to 2, however many copies were removed. Example:
	 * [A, B, A, A] ends as [B's neighbour A with chooseCount 2, B].
	 */
	public void removeDuplicate(List<CardBean> list) {

		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).equals(list.get(i))) {

					list.get(i).setChooseCount(2);
					list.remove(j);

				}
			}
		}

	}

	@Override
	protected void onNetSuccess(String json) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		switch (adapterView.getId()) {
		case R.id.gv_card_tech:
			// The position indexes chooseCards directly, because that same list was given to the
			// grid's adapter.
			LSCardDetailUtil.startCardDetailById(mContext, chooseCards.get(position).getCardId());
			break;
		}
	}

	private Button puChongBt; // 随从
	private Button faShuBt; // 法术
	private Button wuQiBt; // 武器
	private int puChongCount; // 随从数量
	private int faShuCount; // 法术数量
	private int wuQiCount; // 武器数量
	private Button chaoFengBt; // 嘲讽
	private Button yiHuiHeBt; // 一回合效果
	private Button bianXingBt; // 变形
	private Button dongJieBt; // 冻结
	private Button fengNuBt; // 风怒
	private Button zhanHouBt; // 战吼
	private Button qianXingBt; // 潜行
	private Button lianJiBt; // 连击
	private Button chuFaBt; // 触发
	private Button jieChuBt; // 解除
	private Button chongFengBt; // 冲锋
	private Button guoZaiBt; // 过载
	private Button faShuShangHaiBt; // 法术伤害
	private Button chenMoBt; // 沉默
	private Button jiNuBt; // 激怒
	private Button wuFaGongJiBt; // 无法攻击
	/**
	 * Keyword totals, summed from the card getters in initData.
	 */
	private int chaoFengCount;
	private int yiHuiHeCount;
	private int bianXingCount;
	private int dongJieCount;
	private int fengNuCount;
	private int zhanHouCount;
	private int qianXingCount;
	private int lianJiCount;
	private int chuFaCount;
	private int jieChuCount;
	private int chongFengCount;
	private int guoZaiCount;
	private int faShuShangHaiCount;
	private int chenMoCount;
	private int jiNuCount;
	private int wuFaGongJiCount;
	private TextView tvCardGroupCost;// 显示卡组总费用

	private void addData(ArrayList<Integer> list, int position) {

		if (null != list) {
			// Values outside 0..7 go into bucket 7. A cost of 10 lands in bucket 7 beside cost 7,
			// and so does a negative value, so the last bucket counts 7 and above.
			if (position > 7 || position < 0) {
				position = 7;
			}
			int count = list.get(position);
			count++;
			list.set(position, count);
		}
	}

	/** 添加图表 */
	private void addChardView(LinearLayout layout, ArrayList<Integer> list, int color) {

		// powerBean exists only after initData has processed a non-empty card list.
		if (null != powerBean) {
			// cost_layout is passed as the chart's second argument whichever layout the chart is
			// added to.
			ChartView mChartView = new ChartView(this, cost_layout, list, color, true);
			mChartView.setPro(true);
			layout.addView(mChartView);
		}
	}

	/**
	 * 获取带颜色的sp
	 */
	public SpannableStringBuilder getColorText(String prefix, String text) {
		// The prefix gets one theme colour and the value another. For "嘲讽:" and "2", the spans
		// cover 0–3 and 3–4. Because the value span is INCLUSIVE_INCLUSIVE, text appended after it
		// would take the value colour too.
		SpannableStringBuilder spannableString = new SpannableStringBuilder();
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.system_theme_heise));
		ForegroundColorSpan valueColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.system_theme_huangse));

		spannableString.append(prefix);
		spannableString.setSpan(foregroundColorSpan, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.append(text);
		spannableString.setSpan(valueColorSpan, prefix.length(), prefix.length() + text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		return spannableString;
	}

	/** 处理Rarity值 */
	private List<RarityBean> getRarityList() {

		List<RarityBean> mList = null;
		// Reads the Intent extra again instead of using chooseCards; it returns null when the list
		// is absent or empty.
		List<CardBean> list = (List<CardBean>) getIntent().getSerializableExtra("cardList");
		if (null != list && list.size() > 0) {

			mList = new ArrayList<RarityBean>();
			String[] titles = getResources().getStringArray(R.array.rarityDis_title);
			// Only five images exist, so rarityDis_title must have at most five entries, or
			// imageIds[i] throws ArrayIndexOutOfBoundsException.
			int[] imageIds = { R.drawable.rarity0, R.drawable.rarity1, R.drawable.rarity2, R.drawable.rarity3, R.drawable.rarity4 };
			for (int i = 0; i < titles.length; i++) {

				RarityBean bean = new RarityBean();
				bean.setTitle(titles[i]);
				bean.setIamgeId(imageIds[i]);
				// Title index i counts cards of rarity i+1.
				bean.setValue(getValue(list, i));
				mList.add(bean);
			}
			return mList;
		}
		return mList;
	}

	/** 获取集合下指定的rarity的值 */
	private int getValue(List<CardBean> list, int rarity) {

		// Counts cards whose rarity equals rarity + 1. With rarity 0, it counts every card whose
		// getRarity() returns 1, so a list with rarities [1, 1, 3] gives 2.
		int mRarity = 0;
		for (CardBean cardBean : list) {

			int r = cardBean.getRarity();
			if (r == (rarity + 1)) {

				mRarity++;
			}
		}
		return mRarity;
	}

}
