/*
 * Binds a list of HashMap items to a CardAdapter and reports taps to one of two callback
 * interfaces, chosen by whether it is a child grid. initData must run before setData, addData,
 * editMode or updateAdapter, because they all use the adapter it stores. updateAdapter reruns
 * initAdapterData, which by default just points dataList at data; a subclass may override it to
 * build a padded list with addBlankItem. The attribute constructor reads the image size and items
 * per row, and decodes the add bitmap.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cyframeandroid.adapter.CardAdapter;
import com.zenlanor.strategy.ls.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EasyGridView extends CYouGridView implements AdapterView.OnItemClickListener {
	protected Bitmap bmp_add;
	protected CardAdapter adapter;
	protected Context context;
	protected int addResourceID;
	protected float imageWidth, imageHeight;
	/**
	 * Default of five per row; the attribute constructor overrides it.
	 */
	protected int itemCountInRow = 5;
	protected boolean isRemoved = false;
	protected boolean onlyDisplay = false;
	protected IHandleGridView handleGridView; // 主Activity
	protected IHandleGridViewWithChild handleGridViewWithChild; // 子Activity
	protected boolean isChildItem = false;
	protected int childPosition; // 用于标识子GridView
	/**
	 * Stays 0 unless addBlankItem runs.
	 */
	protected int blankItemCount = 0; // 末尾空白Item数目
	protected List<HashMap<String, Object>> data;
	protected List<HashMap<String, Object>> dataList;
	// 用于适配image和text
	public static final String IMAGE = "icon";
	public static final String IMAGE_URL = "icon_url";
	public static final String NAME = "name";
	public static final String CHILD_NUM = "child_num";
	public static final String ID = "id";
	public static final String IMAGE_COUNT = "icon_count";

	/**
	 * 接口
	 */
	public interface IHandleGridViewWithChild {
		public void queryImage(int position, int index);

		public void addImage(int index);

		public void delImage(int position, int index);
	}

	public interface IHandleGridView {
		public void queryImage(int index);

		public void addImage();

		public void delImage(int index);
	}

	public void setAddImage(int res) {
		addResourceID = res;
	}

	public void setHandleGridView(IHandleGridView gridView) {
		handleGridView = gridView;
	}

	/**
	 * The stored position is handed back as the first argument of queryImage, so one handler can
	 * tell several child grids apart.
	 */
	public void setHandleGridViewWithChild(int children_pos,
								   IHandleGridViewWithChild gridViewWithChild) {
		childPosition = children_pos;
		handleGridViewWithChild = gridViewWithChild;
	}

	public EasyGridView(Context context) {
		super(context);
	}

	public EasyGridView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.EasyGridView);
		// Attributes are read by index: 0 and 1 are the image width and height (default 100), and
		// 2 is the items per row (default 5).
		imageWidth = typedArray.getDimension(0, 100);
		imageHeight = typedArray.getDimension(1, 100);
		itemCountInRow = typedArray.getInteger(2, 5);
		typedArray.recycle();

		if (addResourceID != 0) {
			bmp_add = BitmapFactory.decodeResource(getResources(),
					addResourceID);
		} else {
			bmp_add = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_add);
		}
	}

	public EasyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public List<HashMap<String, Object>> getData() {
		return data;
	}

	public void setData(List<HashMap<String, Object>> data) {
		this.data = data;
		updateAdapter();
	}

	public void initData(boolean isChild, List<HashMap<String, Object>> data,
						 CardAdapter adapter, boolean isEdit) {
		this.isChildItem = isChild;
		this.data = data;
		this.adapter = adapter;
		this.onlyDisplay = isEdit;
		// Gives initAdapterData a fresh list to fill; the base version replaces it with data
		// itself.
		dataList = new ArrayList<HashMap<String, Object>>();
		initAdapterData();
		adapter.setData(dataList);
		adapter.setBlankItemCount(blankItemCount);
		adapter.setImageWidth(imageWidth);
		adapter.setImageHeight(imageHeight);
		// The grid is its own click listener. A transparent selector hides the press highlight,
		// and the adapter is attached only after it is fully configured.
		setOnItemClickListener(this);
		setSelector(new ColorDrawable(0));
		setAdapter(adapter);
	}

	protected void initAdapterData() {
			dataList = data;
	}

	protected void addBlankItem(int init_length) {
		Bitmap bmp_blank = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_blank);
		// Pads the last row to a full row. With 7 items and 5 per row, ceil(1.4) = 2 rows, and 10
		// - 7 = 3 blanks; with 10 items or 0 items, no blanks are added.
		blankItemCount = (int) Math.ceil((double) init_length / itemCountInRow)
				* itemCountInRow - init_length;
		// Each blank is a new map holding only the blank bitmap under IMAGE, and all of them share
		// one decoded Bitmap.
		for (int i = 0; i < blankItemCount; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(IMAGE, bmp_blank);
			dataList.add(map);
		}
	}

	public void addData(HashMap<String, Object> myData) {
		// Needs data to be non-null and mutable; the change shows only after updateAdapter
		// notifies the adapter.
		data.add(myData);
		updateAdapter();
	}

	public void editMode(boolean isEdit) {
		// Keeps the view's flag and the adapter's flag in step before refreshing.
		isRemoved = isEdit;
		adapter.setRemoved(isEdit);
		updateAdapter();
	}

	public boolean getEditMode() {
		return isRemoved;
	}

	public void updateAdapter() {
		initAdapterData();
		// Passes the current blankItemCount, since an initAdapterData override may have changed
		// it.
		adapter.setBlankItemCount(blankItemCount);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// A child grid reports its childPosition along with the tapped position, and any other
		// grid reports the position alone. If no matching handler is set, the tap is dropped, and
		// positions count blank items too.
		if (isChildItem) {
			if (handleGridViewWithChild != null) {
				handleGridViewWithChild.queryImage(childPosition, position);
			}
		} else {
			if (handleGridView != null) {
				handleGridView.queryImage(position);
			}
		}
	}
}
