/*
 * Creates and fills grid cells for CYouBaseAdapter. createView builds each cell from the style
 * enum through GridViewItemFactory and applies any text styles parsed from the asset file.
 * updateView then sets the image, label and count from each row map. The style map is read once in
 * the constructor and shared by all cells.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.factory.GridViewItemFactory;
import com.zenlanor.cyframeandroid.factory.TextViewFactory;
import com.zenlanor.cyframeandroid.factory.WidgetFactory;
import com.zenlanor.cyframeandroid.util.PullXMLReader;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.strategy.ls.R;

import java.io.IOException;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 网格的item：图片（image_id，资源id（整数或其数字串）或网络地址）、文字（image_text）和角标数目（message_text，
 * 大于0时显示）。样式文件（assets下）里与这些键同名的item改变对应文字的样式。
 */
public class CYouGridViewCreator implements CYouBaseAdapter.ViewCreator<Map<String, Object>> {
	public static final String IMAGE_ID = "image_id";
	public static final String IMAGE_TEXT = "image_text";
	public static final String MESSAGE_TEXT = "message_text";

	private Context mContext;
	private Enum<WidgetEnum.GridViewItemEnum> style;
	/**
	 * Stays null when no style file is given or it cannot be opened, and createView then keeps the
	 * factory's default look.
	 */
	private Map<String, Map<String, Object>> styleMap = null;
	private FinalBitmap mHeadBitmap = null;

	public CYouGridViewCreator(Context mContext, Enum<WidgetEnum.GridViewItemEnum> style, String styleFile) {
		this(mContext, style, styleFile, null);
	}

	public CYouGridViewCreator(Context mContext, Enum<WidgetEnum.GridViewItemEnum> style, String styleFile,
			FinalBitmap mHeadBitmap) {
		this.mContext = mContext;
		this.style = style;
		this.mHeadBitmap = mHeadBitmap;
		if (StringUtils.isNotBlankAndEmpty(styleFile)) {
			try {
				// A missing asset file ends in the catch below, leaving styleMap null.
				styleMap = new PullXMLReader().parse(mContext.getAssets().open(styleFile), mContext);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View createView(LayoutInflater inflater, int position, Map<String, Object> data) {
		View view = new GridViewItemFactory().createWidget(style, mContext);
		if (styleMap != null) {
			WidgetFactory textFac = new TextViewFactory();
			TextView textTv = (TextView) view.findViewById(R.id.gridTv);
			TextView countTv = (TextView) view.findViewById(R.id.gridCountTv);
			// Each style key is optional, and a layout without gridTv or gridCountTv is skipped
			// instead of failing.
			if (styleMap.get(IMAGE_TEXT) != null && textTv != null) {
				textFac.changeWidgetStyle(styleMap.get(IMAGE_TEXT), mContext, textTv);
			}
			if (styleMap.get(MESSAGE_TEXT) != null && countTv != null) {
				textFac.changeWidgetStyle(styleMap.get(MESSAGE_TEXT), mContext, countTv);
			}
		}
		return view;
	}

	@Override
	public void updateView(View view, int position, Map<String, Object> data) {
		ImageView imageIv = (ImageView) view.findViewById(R.id.gridIv);
		Object image = data.get(IMAGE_ID);
		// An Integer or an all-digit string counts as a resource id, so the Integer 12 and the
		// string "12" both load resource 12, while any other string is loaded through FinalBitmap.
		if (image instanceof Integer || image != null && image.toString().matches("\\d+")) {
			imageIv.setImageResource(Integer.parseInt(image.toString()));
		} else if (image != null && mHeadBitmap != null) {
			mHeadBitmap.display(imageIv, image.toString());
		}
		TextView textTv = (TextView) view.findViewById(R.id.gridTv);
		Object text = data.get(IMAGE_TEXT);
		// A missing label sets an empty text, so a cell never keeps an earlier label.
		textTv.setText(text == null ? "" : text.toString());
		TextView countTv = (TextView) view.findViewById(R.id.gridCountTv);
		if (countTv != null) {
			Object count = data.get(MESSAGE_TEXT);
			// Parsing through Double accepts Gson's numbers: 3.0 read from JSON gives 3, and 2.7
			// truncates to 2.
			int number = count == null ? 0 : (int) Double.parseDouble(count.toString());
			countTv.setText(String.valueOf(number));
			// A count of zero or below hides the badge view.
			countTv.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
