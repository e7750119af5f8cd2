/*
 * Counts the CardBean list passed in the Intent under "cardList" and shows each total on its own
 * button, with the label and the number in two colors. initView must run before initData, because
 * initData writes into the buttons that initView looks up. The "from" extra switches the screen
 * between two modes. When it equals "result", the back key and the left title button are disabled
 * and the right button reads "继续". Otherwise the back key works normally and the right button
 * reads "法力分布". In both modes the right button opens PowerDistributionActivity with the same card
 * list and closes this screen.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.zenlanor.cyframeandroid.bean.CardBean;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.ls.R;

import java.io.Serializable;
import java.util.List;

public class TechAnalysisActivity extends BaseActivity{
	
	private Button puChongBt;
	private Button faShuBt;
	private Button wuQiBt;
	private Button chaoFengBt;
	private Button yiHuiHeBt;
	private Button bianXingBt;
	private Button dongJieBt;
	private Button fengNuBt;
	private Button zhanHouBt;
	private Button qianXingBt;
	private Button lianJiBt;
	private Button chuFaBt;
	private Button jieChuBt;
	private Button chongFengBt;
	private Button guoZaiBt;
	private Button faShuShangHaiBt;
	private Button chenMoBt;
	private Button jiNuBt;
	private Button wuFaGongJiBt;
	
	/**
	 * Every count starts at zero and is increased only in initData.
	 */
	private int puChongCount;
	private int faShuCount;
	private int wuQiCount;
	private int chaoFengCount;
	private int yiHuiHeCount;//一回合效果
	private int bianXingCount;
	private int dongJieCount;
	private int fengNuCount;
	private int zhanHouCount;
	private int qianXingCount;
	private int lianJiCount;
	private int chuFaCount;//触发
	private int jieChuCount;//解除
	private int chongFengCount;//冲锋
	private int guoZaiCount;//过载
	private int faShuShangHaiCount;//法术伤害
	private int chenMoCount;//沉默
	private int jiNuCount;//激怒
	private int wuFaGongJiCount;//无法攻击
	
	/**
	 * Stays null when the Intent carries no "cardList", and is then forwarded as null.
	 */
	private List<CardBean> chooseCards=null;
	/**
	 * Becomes null when the Intent has no "from" extra, so every check on it tests for blank
	 * before calling equals.
	 */
	private String from="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already in place when the base onCreate runs.
		isPortraitScreen=false;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void settingInfo() {
		from=getIntent().getStringExtra("from");
		titleName=mResources.getString(R.string.techanalysis_title);
		CYouTitlePlus title=new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		// Result mode hides the left button and sets isShowLeftBt to false, so the user can only
		// leave through the right button.
		if(StringUtils.isNotBlankAndEmpty(from)&&from.equals("result")){
			title.rightIv.setText("继续");
			title.rightIv.setVisibility(View.VISIBLE);
			title.leftIv.setVisibility(View.INVISIBLE);
			isShowLeftBt=false;
		}else{
			title.rightIv.setText("法力分布");
			title.rightIv.setVisibility(View.VISIBLE);
			title.leftIv.setVisibility(View.VISIBLE);
		}
		title.titleTv.setText(titleName);
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
			
			@Override
			public void setRightClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext,PowerDistributionActivity.class);
				// The list is passed as the same object read in initData, cast to Serializable so
				// it can go into the extras.
				intent.putExtra("cardList", (Serializable)chooseCards);
				// Both branches start the activity and then finish this one. The only difference
				// is that result mode passes "from" on to the next screen.
				if(StringUtils.isNotBlankAndEmpty(from)&&from.equals("result")){
					intent.putExtra("from", "result");
					startActivity(intent);
					finish();
				}else{
					startActivity(intent);
					finish();
				}
			}
			
			@Override
			public void setMidRightClick(View v) {
				
			}
			
			@Override
			public void setMidClick(View v) {
				
			}
			
			@Override
			public void setLeftClick(View v) {
				// Left-button exit for the normal mode only, since result mode hides this button.
				mContext.finish();
			}
		});
		setCustomTitleView(title);
	}
	
	@Override
	protected void onNetSuccess(String str) {
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In result mode, returning true consumes the back key, so the activity stays open.
		// Otherwise it calls finish and still passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(StringUtils.isNotBlankAndEmpty(from)&&from.equals("result")){
				return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void initView() {
		// The layout must be attached before the lookups below, or findViewById on contentLayout
		// cannot find the buttons.
		setCyouContentView(R.layout.activity_techanalysis);
		
		puChongBt=(Button) contentLayout.findViewById(R.id.puChongBt);
		faShuBt=(Button) contentLayout.findViewById(R.id.faShuBt);
		wuQiBt=(Button) contentLayout.findViewById(R.id.wuQiBt);
		chaoFengBt=(Button) contentLayout.findViewById(R.id.chaoFengBt);
		yiHuiHeBt=(Button) contentLayout.findViewById(R.id.yiHuiHeBt);
		bianXingBt=(Button) contentLayout.findViewById(R.id.bianXingBt);
		dongJieBt=(Button) contentLayout.findViewById(R.id.dongJieBt);
		fengNuBt=(Button) contentLayout.findViewById(R.id.fengNuBt);
		zhanHouBt=(Button) contentLayout.findViewById(R.id.zhanHouBt);
		qianXingBt=(Button) contentLayout.findViewById(R.id.qianXingBt);
		lianJiBt=(Button) contentLayout.findViewById(R.id.lianJiBt);
		chuFaBt=(Button) contentLayout.findViewById(R.id.chuFaBt);
		jieChuBt=(Button) contentLayout.findViewById(R.id.jieChuBt);
		chongFengBt=(Button) contentLayout.findViewById(R.id.chongFengBt);
		guoZaiBt=(Button) contentLayout.findViewById(R.id.guoZaiBt);
		faShuShangHaiBt=(Button) contentLayout.findViewById(R.id.faShuShangHaiBt);
		chenMoBt=(Button) contentLayout.findViewById(R.id.chenMoBt);
		jiNuBt=(Button) contentLayout.findViewById(R.id.jiNuBt);
		wuFaGongJiBt=(Button) contentLayout.findViewById(R.id.wuFaGongJiBt);
	}
	
	@Override
	protected void initData() {
		// Unchecked cast from the extra. A null or empty list skips the loop, and every button
		// then shows 0.
		chooseCards=(List<CardBean>) getIntent().getSerializableExtra("cardList");
		if(chooseCards!=null&&chooseCards.size()>0){
			for(int i=0;i<chooseCards.size();i++){
				CardBean cardBean=chooseCards.get(i);
				// The three type checks are separate ifs. A card whose type is not 4, 5 or 7 adds
				// to none of the three type counts but still adds to the flag sums below.
				if(cardBean.getCardType()==4){//仆从
					puChongCount++;
				}
				if(cardBean.getCardType()==5){//法术
					faShuCount++;
				}
				if(cardBean.getCardType()==7){//武器
					wuQiCount++;
				}
				
				// Each getter's int is added as it is. For example, three cards whose getTaunt
				// values are 1, 0 and 1 give chaoFengCount 2.
				chaoFengCount+=cardBean.getTaunt();
				yiHuiHeCount+=cardBean.getOneTurnEffect();
				bianXingCount+=cardBean.getMorph();
				dongJieCount+=cardBean.getFreeze();
				fengNuCount+=cardBean.getWindfury();
				zhanHouCount+=cardBean.getBattlecry();
				qianXingCount+=cardBean.getStealth();
				lianJiCount+=cardBean.getCombo();
				chuFaCount+=cardBean.getTriggerVisual();
				jieChuCount+=cardBean.getHealTarget();
				chongFengCount+=cardBean.getCharge();
				guoZaiCount+=cardBean.getGrantCharge();
				faShuShangHaiCount+=cardBean.getSpellpower();
				chenMoCount+=cardBean.getSilence();
				jiNuCount+=cardBean.getEnrage();
				wuFaGongJiCount+=cardBean.getCantBeDamaged();
				
			}
		}
		
		// Appending "" turns the int into text. For example, 3 counted cards produce the label in
		// the first color followed by "3" in the second.
		puChongBt.setText(getColorText("仆从:",puChongCount+""));
		faShuBt.setText(getColorText("法术:",faShuCount+""));
		wuQiBt.setText(getColorText("武器:",wuQiCount+""));
		chaoFengBt.setText(getColorText("嘲讽:",chaoFengCount+""));
		yiHuiHeBt.setText(getColorText("一回合效果:",yiHuiHeCount+""));
		bianXingBt.setText(getColorText("变形:",bianXingCount+""));
		dongJieBt.setText(getColorText("冻结:",dongJieCount+""));
		fengNuBt.setText(getColorText("风怒:",fengNuCount+""));
		zhanHouBt.setText(getColorText("战吼:",zhanHouCount+""));
		qianXingBt.setText(getColorText("潜行:",qianXingCount+""));
		lianJiBt.setText(getColorText("连击:",lianJiCount+""));
		chuFaBt.setText(getColorText("触发:",chuFaCount+""));//触发
		jieChuBt.setText(getColorText("解除:",jieChuCount+""));//解除
		chongFengBt.setText(getColorText("冲锋:",chongFengCount+""));//冲锋
		guoZaiBt.setText(getColorText("过载:",guoZaiCount+""));//过载
		faShuShangHaiBt.setText(getColorText("法术伤害:",faShuShangHaiCount+""));//法术伤害
		chenMoBt.setText(getColorText("沉默:",chenMoCount+""));//沉默
		jiNuBt.setText(getColorText("激怒:",jiNuCount+""));//激怒
		wuFaGongJiBt.setText(getColorText("无法攻击:",wuFaGongJiCount+""));//无法攻击
	}

	
	/**
	 * 两段文字分别着色后拼接
	 */
	public SpannableStringBuilder getColorText(String str1,String str2){
		SpannableStringBuilder ssb=new SpannableStringBuilder();
		// The first color is used for the label and the second for the value.
		ForegroundColorSpan fcs1=new ForegroundColorSpan(mResources.getColor(R.color.system_theme_heise));
		ForegroundColorSpan fcs2=new ForegroundColorSpan(mResources.getColor(R.color.system_theme_huangse));
		ssb.append(str1);
		// Colors only the label, from index 0 up to its length, with exclusive edges.
		ssb.setSpan(fcs1, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(str2);
		// Colors the value right after the label. For example, "法术伤害:" (5 chars) followed by "12"
		// spans 5 to 7. Inclusive edges mean text later inserted at either end of this range would
		// take the same color.
		ssb.setSpan(fcs2,str1.length() , str1.length()+str2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return ssb;
	}
	
}
