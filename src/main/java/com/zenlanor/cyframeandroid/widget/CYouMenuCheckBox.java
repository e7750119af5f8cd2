/*
 * Lays out menu strings as a grid of equal-width, single-line TextViews and marks selection by
 * swapping each view's background between a normal and a selected drawable. The constructor reads
 * spacing, text style, items per row, choice mode, default selection and both backgrounds from
 * XML. setMenus then builds the rows, and each click goes through onClick into setCurrentItem,
 * which repaints the items before the callbacks fire. Single choice tracks currentIndex and
 * singleSelectTemp, while multiple choice tracks multChoicedIndex. setMenus must run before any
 * selection call, because every status method indexes into items.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.strategy.ls.R;

import java.util.ArrayList;
import java.util.List;

public class CYouMenuCheckBox extends LinearLayout implements View.OnClickListener {

	private Context context = null;

	private int ROW_COUNT = 3;

	private int currentIndex = 0;
	/**
	 * Index of the single-choice item painted as selected, or -1 for none; with default selection
	 * off, choosing the same item again sets it back to -1.
	 */
	private int singleSelectTemp = -1;

	private int lineSpace = 10, rowSpace = 10;
	private int textPaddingH = 10, textSize = 24;
	private int textColor = Color.BLACK;
	private int model = -1;

	/**
	 * 标识菜单是否默认选择
	 */
	private boolean mDefaultSelected = true;
	
	/**
	 * 菜单项文本
	 */
	private ArrayList<String> menus = null;
	private List<TextView> items = null;
	/**
	 * Indexes picked in multiple choice mode, in pick order; getCurrentSelectedItems hands out
	 * this list itself.
	 */
	private List<Integer> multChoicedIndex;
	private Drawable textNormalBackground, textSelectedBackground;
	
	private SelectBack selectBack = null;
	private LinearLayout line = null;
	
	private SelectIndex mSelectIndex;

	public static final int CHOICE_SIGNLE_MODE = 1;
	public static final int CHOICE_MULT_MODE = 2;

	public CYouMenuCheckBox(Context context, AttributeSet attrs) {// 单选多选模式：
																	// 1为单选模式，2为多选模式
		super(context, attrs);
		model = CHOICE_SIGNLE_MODE;
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		multChoicedIndex = new ArrayList<Integer>();
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CYouMenuCheckBox, 0, 0);
		int count = typedArray.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = typedArray.getIndex(i);
			// getIndex returns the attribute's position in the CYouMenuCheckBox styleable array,
			// so each case number follows that array's order.
			switch (attr) {
			case 0:
				lineSpace = typedArray.getDimensionPixelSize(attr, 0);
				break;
			case 1:
				rowSpace = typedArray.getDimensionPixelSize(attr, 0);
				break;
			case 2:
				textPaddingH = typedArray.getDimensionPixelSize(attr, 0);
				break;
			case 3:
				textSize = typedArray.getDimensionPixelSize(attr, 0);
				break;
			case 4:
				ROW_COUNT = typedArray.getInt(attr, 3);
				break;
			case 5:
				textColor = typedArray.getColor(attr, Color.BLACK);
				break;
			case 6:
				model = typedArray.getInt(attr, CHOICE_SIGNLE_MODE);
				break;
			case 7:
				mDefaultSelected = typedArray.getBoolean(attr, true);
				break;
			case 8:
				textNormalBackground = typedArray.getDrawable(attr);
				break;
			case 9:
				textSelectedBackground = typedArray.getDrawable(attr);
				break;
			}
		}
		if (textNormalBackground == null)
			textNormalBackground = new ColorDrawable(Color.TRANSPARENT);
		if (textSelectedBackground == null)
			textSelectedBackground = new ColorDrawable(Color.GRAY);
		typedArray.recycle();
	}
	

	/**
	 * 填充菜单项
	 * 
	 * @param menus
	 * 要填充的文本
	 */
	public void setMenus(ArrayList<String> menus) {
		if (menus == null) {
			return;
		}
		this.menus = menus;
		items = new ArrayList<TextView>();
		int len = menus == null ? 0 : menus.size();	//len 菜单项文本个数
		// Example: 7 menus with 3 per row gives count 10 and rowCount 3; indexes 7 and 8 fill out
		// the third row, and index 9 starts a fourth line that never reaches 3 children, so that
		// line is never added.
		final int count = len % ROW_COUNT == 0 ? len : len + ROW_COUNT;	//count 要创建的菜单项个数
		int rowCount = len % ROW_COUNT == 0 ? len / ROW_COUNT : len / ROW_COUNT + 1; //rowCount 菜单项行数
		for (int i = 0; i < count; i++) {
			if (i % ROW_COUNT == 0) {
				line = new LinearLayout(context);
			}
			if(line == null){
				continue;
			}
			TextView textView = createTextView(i);
			// Padding positions get placeholder text and stay INVISIBLE, so they keep their share
			// of the row and the columns line up.
			if (i < len) {
				textView.setText(menus.get(i));
			} else {
				textView.setText("不可见");
				textView.setVisibility(View.INVISIBLE);
			}
			LayoutParams params = new LayoutParams(0,
					LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			// Zero width with weight 1 splits each row equally; the left margin makes the gap
			// between columns.
			params.leftMargin = i % ROW_COUNT == 0 ? 0 : rowSpace;	//每行第一个菜单项 左边margin为0
			line.addView(textView, params);
			items.add(textView);
			// A row is attached only once it holds ROW_COUNT children; rowCount counts rows still
			// to attach, so the last full row gets no bottom margin.
			if (line.getChildCount() == ROW_COUNT) {
				rowCount--;
				params = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				params.bottomMargin = rowCount == 0? 0: lineSpace;
				addView(line, params);
			}
		}
		// With an empty list, items is empty, so no item is selected by default.
		if (mDefaultSelected && len > 0) {
			setCurrentItem(currentIndex);
		}
		
	}

	private TextView createTextView(int id) {
		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setTextColor(textColor);
		textView.setGravity(Gravity.CENTER);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setSingleLine();
		textView.setId(id);
		textView.setOnClickListener(this);
		textView.setPadding(0, textPaddingH, 0, textPaddingH);
		textView.setBackgroundDrawable(textNormalBackground);
		return textView;
	}

	public void setCurrentItem(int index) {
		// The old item is cleared first, because changeStatus only paints the new one.
		if (model == CHOICE_SIGNLE_MODE) {
			resetStatus();
			currentIndex = index;
			changeStatus();
		} else if (model == CHOICE_MULT_MODE) {
			// With default selection on, index 0 is exclusive: picking it clears every other
			// choice, picking anything else drops it, and removing the last choice selects it
			// again through the recursive call.
			if ((mDefaultSelected) && (index == 0)) {
				resetAllStatus();
				changeStatus(index);
				multChoicedIndex.clear();
				multChoicedIndex.add(index);
			} else {
				// Choosing a picked item toggles it off; the boxed Integer makes remove match the
				// value rather than a list position.
				if (multChoicedIndex.contains(index)) {
					resetStatus(index);
					multChoicedIndex.remove(new Integer(index));
				} else {
					if (mDefaultSelected && multChoicedIndex.contains(0)) {
						resetStatus(0);
						multChoicedIndex.remove(new Integer(0));
					}
					changeStatus(index);
					multChoicedIndex.add(index);
				}
				if (mDefaultSelected && multChoicedIndex.size() == 0) {
					setCurrentItem(0);
				}
			}
		}
	}

	private void changeStatus() {
		// With default selection off, choosing the selected item again leaves it unpainted, since
		// setCurrentItem already reset it, and records -1.
		if (!mDefaultSelected && currentIndex == singleSelectTemp) {
			singleSelectTemp = -1;
		} else {
			singleSelectTemp = currentIndex;
			TextView tv = items.get(currentIndex);
			tv.setBackgroundDrawable(textSelectedBackground);
		}
	}

	private void changeStatus(int index) {
		TextView tv = items.get(index);
		tv.setBackgroundDrawable(textSelectedBackground);
	}

	private void resetStatus() {
		TextView tv = items.get(currentIndex);
		tv.setBackgroundDrawable(textNormalBackground);
	}

	private void resetStatus(int index) {
		TextView tv = items.get(index);
		tv.setBackgroundDrawable(textNormalBackground);
	}

	private void resetAllStatus() {
		for (int i = 0; i < items.size(); i++)
			resetStatus(i);
	}

	// 点击实现
	@Override
	public void onClick(View v) {
		int Itemindex = v.getId();	//Itemindex 为菜单项标识
		// Ids equal list positions, so this skips the padding items; the name callback below still
		// gets the text of every click.
		if (Itemindex < menus.size()) {
			setCurrentItem(Itemindex);
			if (selectBack != null) {
				selectBack.onItemSelect(Itemindex);
			}
		}
		if (mSelectIndex != null) {
			TextView textView = (TextView) v;
			mSelectIndex.selectName(textView.getText().toString());
		}
		
	}
	//设置选择监听
	public interface SelectIndex {
		void selectName(String name);
		
	}
	
	public SelectIndex getmSelectIndex() {
		return mSelectIndex;
	}

	public void setmSelectIndex(SelectIndex mSelectIndex) {
		this.mSelectIndex = mSelectIndex;
	}

	public interface SelectBack {
		void onItemSelect(int Itemindex);
	}

	public void setSelectBack(SelectBack iBack) {
		selectBack = iBack;
	}

	
	public List<Integer> getCurrentSelectedItems() {
		if (model == CHOICE_MULT_MODE) {
			return multChoicedIndex;
		}
		return null;
	}

	public String getCurrentText() {
		int index = getCurrentSelectedItem();
		// With default selection off and nothing picked, or in multiple choice, index is -1 and
		// there is no current text, as getCurrentSelectedItems gives null outside its mode.
		return index < 0 ? null : menus.get(index);
	}

	public int getCurrentSelectedItem() {
		if (model == CHOICE_SIGNLE_MODE) {
			return mDefaultSelected ? currentIndex : singleSelectTemp;
		}
		return -1;
	}

	/**
	 * Resets the selection state and removes every row from this layout; mode and styling stay, so
	 * setMenus can be called again.
	 */
	public void clear() {
		singleSelectTemp = -1;
		currentIndex = 0;
		multChoicedIndex.clear();
		if (menus != null) {
			menus = null;
		}
		if (items != null) {
			items = null;
		}
		if (line != null) {
			System.out.println("removeAllViewsremoveAllViewsremoveAllViewsremoveAllViews");
			line.removeAllViews();
			removeAllViews();
		}
	}
}
