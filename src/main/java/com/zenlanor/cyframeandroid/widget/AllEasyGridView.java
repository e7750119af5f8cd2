/*
 * Extends EasyGridView to add an "add" cell after the cards and to route clicks by position. The
 * add cell calls addImage, and a card calls delImage in remove mode or queryImage otherwise.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示全部卡牌的网格：数据之后是一个“添加”项（图片为添加图标，文字为setTitleName的标题），
 * 再用空白项补满最后一行。点“添加”项调用addImage，编辑状态下点卡牌调用delImage，否则queryImage。
 */
public class AllEasyGridView extends EasyGridView {
	private String titleName = "";

	public AllEasyGridView(Context context) {
		super(context);
	}

	public AllEasyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	@Override
	protected void initAdapterData() {
		dataList = new ArrayList<HashMap<String, Object>>();
		if (data != null) {
			dataList.addAll(data);
		}
		// The add cell sits at index data.size(), which is the position onItemClick tests for.
		HashMap<String, Object> addItem = new HashMap<String, Object>();
		addItem.put(IMAGE, bmp_add);
		addItem.put(NAME, titleName);
		dataList.add(addItem);
		addBlankItem(dataList.size());
		if (adapter != null) {
			adapter.setData(dataList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int dataCount = data == null ? 0 : data.size();
		// Positions past the add cell are blank padding and do nothing, and a missing handler
		// ignores every click; with 5 cards, position 5 is add and positions from 6 on are blanks.
		if (position > dataCount || handleGridView == null) {
			return;
		}
		if (position == dataCount) {
			handleGridView.addImage();
		} else if (isRemoved) {
			handleGridView.delImage(position);
		} else {
			handleGridView.queryImage(position);
		}
	}
}
