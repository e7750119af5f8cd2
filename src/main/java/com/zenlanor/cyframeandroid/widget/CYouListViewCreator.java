/*
 * Builds and fills list rows from a style description held in styleMap, which maps each key to
 * attributes such as type, line, row and image id; the map is parsed from an asset XML file or
 * passed in ready-made. createView asks ListViewItemFactory for a row skeleton for the chosen
 * style and lineNum, picks the image, caption and content containers for that style, then adds one
 * widget per styleMap entry into the numbered line of the content container. updateView fills an
 * existing row: it sets the style's image, then writes each data value whose key has a style entry
 * into the child found at that entry's line and row. Both methods read styleMap, so it must be
 * non-null before either is called.
 */
package com.zenlanor.cyframeandroid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.factory.ImageViewFactory;
import com.zenlanor.cyframeandroid.factory.ListViewItemFactory;
import com.zenlanor.cyframeandroid.factory.RatingBarFactory;
import com.zenlanor.cyframeandroid.factory.TextViewFactory;
import com.zenlanor.cyframeandroid.factory.WidgetFactory;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.PullXMLReader;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.strategy.ls.R;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.bitmap.display.FinalBitmap;

@SuppressLint("NewApi")
public class CYouListViewCreator implements CYouBaseAdapter.ViewCreator<Map<String, Object>> {
	private Context mContext ;
	protected Enum<WidgetEnum.ListItemEnum> style = WidgetEnum.ListItemEnum.STYLE1;
	//控件排版的行数
	protected int lineNum = 1 ;
	/**
	 * Keyed by field name; each value holds that widget's attributes, read with keys taken from
	 * string resources.
	 */
	private Map<String, Map<String, Object>> styleMap = null ;
	private FinalBitmap mHeadBitmap = null ;
	private Resources mResources = null ;
	/**
	 * The key under which row data holds the left image source; it starts from a string resource
	 * and the setter can replace it.
	 */
	private String leftImage = "" ;
	
	public CYouListViewCreator(Context mContext, Enum<WidgetEnum.ListItemEnum> style , int lineNum , String styleFile ,FinalBitmap mHeadBitmap){
		this.mContext = mContext ;
		this.lineNum = lineNum ;
		this.mHeadBitmap = mHeadBitmap ;
		this.style = style ;
		mResources = mContext.getResources() ;
		leftImage = mResources.getString(R.string.left_image) ;
		// A blank file name or an IOException leaves styleMap null; the exception is only printed.
		if(StringUtils.isNotBlankAndEmpty(styleFile)){
			PullXMLReader parser = new PullXMLReader() ;
	        try {
				styleMap = parser.parse(mContext.getAssets().open(styleFile), mContext) ;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public CYouListViewCreator(Context mContext, Enum<WidgetEnum.ListItemEnum> style , int lineNum , Map<String, Map<String, Object>> styleMap  ,FinalBitmap mHeadBitmap){
		this.mContext = mContext ;
		this.lineNum = lineNum ;
		this.styleMap = styleMap ;
		this.style = style ;
		this.mHeadBitmap = mHeadBitmap ;
		mResources = mContext.getResources() ;
		leftImage = mResources.getString(R.string.left_image) ;
	}

	@Override
	public View createView(LayoutInflater inflater, int position,
			Map<String, Object> t) {
		// A fresh factory and row are built on each call, and nothing is cached between rows.
		WidgetFactory fac = new ListViewItemFactory() ;
		ViewGroup firstView = (ViewGroup) fac.createWidget(style, lineNum, mContext);
		//记录ImageView
		ImageView imageView = null ;
		//记录ImageText
		TextView imageText = null ;
		
		LinearLayout rightLl = (LinearLayout)firstView.findViewById(R.id.rightLl) ;
		LinearLayout leftLl = (LinearLayout)firstView.findViewById(R.id.leftLl) ;
		LinearLayout contentLl = null ;
		// STYLE3 puts the image on the right and its content on the left; STYLE2 and STYLE4 also
		// expose a caption beside the left image. Any other style leaves contentLl null.
		switch ((WidgetEnum.ListItemEnum)style) {
		case STYLE1:
			imageView = (ImageView) firstView.findViewById(R.id.leftIv) ;
			contentLl = rightLl ;
			break;
		case STYLE2:
			imageView = (ImageView) firstView.findViewById(R.id.leftIv) ;
			imageText = (TextView) firstView.findViewById(R.id.leftTv) ;
			contentLl = rightLl ;
			break ;
		case STYLE3:
			imageView = (ImageView) firstView.findViewById(R.id.rightIv) ;
			contentLl = leftLl ;
			break ;
		case STYLE4:
			imageView = (ImageView) firstView.findViewById(R.id.leftIv) ;
			imageText = (TextView) firstView.findViewById(R.id.leftTv) ;
			contentLl = rightLl ;
			break ;
		case STYLE5:
			imageView = (ImageView) firstView.findViewById(R.id.leftIv) ;
			contentLl = rightLl ;
			break ;
		default:
			break;
		}
		
		Set<Map.Entry<String, Map<String, Object>>> set = styleMap.entrySet() ;
		for(Map.Entry<String, Map<String, Object>> entry : set){
			// This local shadows the styleMap field and holds one entry's attributes.
			Map<String, Object> styleMap = entry.getValue() ;
			String type = styleMap.get(mContext.getString(R.string.type)).toString() ;
			// Types "1" and "6" append a TextView, "2" an ImageView and "5" a RatingBar to the
			// LinearLayout at index line of contentLl; for example, type "2" with line "1" goes
			// into the second line. Types "3" and "4" restyle the existing image or caption, and
			// any other type is ignored. Children are appended in map iteration order, and
			// updateView later looks them up by row.
			if(!type.equals("1") && !type.equals("6")){
				if(type.equals("2")){
					WidgetFactory imageWidgetFac = new ImageViewFactory() ;
					((LinearLayout)contentLl.getChildAt(Integer.parseInt(styleMap.get(mContext.getString(R.string.line)).toString()))).addView(imageWidgetFac.createWidget(styleMap, mContext)) ;
				}else if(type.equals("3")){
					WidgetFactory imageWidgetFac = new ImageViewFactory() ;
					imageWidgetFac.changeWidgetStyle(styleMap, mContext, imageView) ;
				}else if(type.equals("4")){
					WidgetFactory textWidgetFac = new TextViewFactory() ;
					// Only STYLE2 and STYLE4 have a caption, so for other styles a type "4" entry
					// does nothing.
					if(imageText != null){
						textWidgetFac.changeWidgetStyle(styleMap, mContext, imageText) ;
					}
				}else if(type.equals("5")){
					WidgetFactory ratingBarWidgetFac = new RatingBarFactory() ;
					((LinearLayout)contentLl.getChildAt(Integer.parseInt(styleMap.get(mContext.getString(R.string.line)).toString()))).addView(ratingBarWidgetFac.createWidget(styleMap, mContext)) ;
				}
			}else{
				WidgetFactory textWidgetFac = new TextViewFactory() ;
				((LinearLayout)contentLl.getChildAt(Integer.parseInt(styleMap.get(mContext.getString(R.string.line)).toString()))).addView(textWidgetFac.createWidget(styleMap, mContext)) ;
			}
		}
		return firstView;
	}

	@Override
	public void updateView(View view, int position,
			Map<String, Object> t) {
		// The view must come from createView with the same style, because the containers are found
		// by the same ids.
		ViewGroup firstView = (ViewGroup) view;
		
		LinearLayout rightLl = (LinearLayout)firstView.findViewById(R.id.rightLl) ;
		LinearLayout leftLl = (LinearLayout)firstView.findViewById(R.id.leftLl) ;
		LinearLayout contentLl = null ;
		
		switch ((WidgetEnum.ListItemEnum)style) {
		case STYLE1:{
			ImageView imageView = (ImageView) firstView.findViewById(R.id.leftIv) ;
			// STYLE1 prefers a static drawable named by image_id in the left-image style entry;
			// only when that is missing or blank does it show the row's value under leftImage
			// through FinalBitmap.
			Map<String, Object> imageStyle = styleMap.get(mContext.getString(R.string.left_image)) ;
			if(imageStyle.get(mContext.getString(R.string.image_id)) != null && StringUtils.isNotBlankAndEmpty(imageStyle.get(mResources.getString(R.string.image_id)).toString())){
				// Resolves the trimmed picture name to a drawable resource id.
				int imageId = CommonUtils.getDrawableByPicName(imageStyle.get(mContext.getString(R.string.image_id)).toString().trim(), mContext, GlobalConstant.PREFSNAME) ;
				imageView.setImageResource(imageId) ;
			}else{
				mHeadBitmap.display(imageView, t.get(leftImage).toString()) ;
			}
			contentLl = rightLl ;
		}break ;
		
		case STYLE2:
		case STYLE4:{
			ImageView imageView = (ImageView) firstView.findViewById(R.id.leftIv) ;
			TextView imageText = (TextView) firstView.findViewById(R.id.leftTv) ;
			// The caption text comes from the row value under the left_image_text key.
			imageText.setText(t.get(mResources.getString(R.string.left_image_text)).toString()) ;
			mHeadBitmap.display(imageView, t.get(leftImage).toString()) ;
			contentLl = rightLl ;
		}break ;
		
		case STYLE3:{
			ImageView imageView = (ImageView) firstView.findViewById(R.id.rightIv) ;
			contentLl = leftLl ;
			// The right image value is parsed as a drawable resource id and applied only when
			// present and non-blank; otherwise the recycled row keeps its previous image.
			if(t.get(mResources.getString(R.string.right_image)) != null && StringUtils.isNotBlankAndEmpty(t.get(mResources.getString(R.string.right_image)).toString())){
				imageView.setImageResource(Integer.parseInt(t.get(mResources.getString(R.string.right_image)).toString())) ;
			}
		}break ;
		case STYLE5:{
			ImageView imageView = (ImageView) firstView.findViewById(R.id.leftIv) ;
			mHeadBitmap.display(imageView, t.get(leftImage).toString()) ;
			contentLl = rightLl ;
		}break ;
		default:
			break;
		}
		
		Set<Map.Entry<String, Object>> set = t.entrySet() ;
		for(Map.Entry<String, Object> entry : set){
			if(styleMap.get(entry.getKey()) != null){
				View childView = null ;
				// Entries with no line attribute are skipped; otherwise line picks the
				// LinearLayout in contentLl and row picks the child inside it, so line "0" and row
				// "2" give the third child of the first line.
				if(styleMap.get(entry.getKey()).get(mContext.getString(R.string.line)) != null){
					Map<String, Object> columnStyleMap = styleMap.get(entry.getKey()) ;
					childView = contentLl.getChildAt(Integer.parseInt(columnStyleMap.get(mContext.getString(R.string.line)).toString())) ;
					if(childView != null){
						childView = ((LinearLayout)childView).getChildAt(Integer.parseInt(columnStyleMap.get(mContext.getString(R.string.row)).toString())) ;
					}
				}
				// A TextView gets the value as text, an ImageView parses it as a resource id, and
				// a RatingBar uses the number for both star count and rating, so 4 shows four
				// filled stars.
				if(childView != null){
					if( childView instanceof TextView && entry.getValue() != null){
						Object type = styleMap.get(entry.getKey()).get(mContext.getString(R.string.type)) ;
						// For type "6", a value N builds the string 10^(N-1), which has N
						// characters, and each character is replaced by a star image: N = 3 gives
						// "100" and three stars.
						if(type != null && type.equals("6")){
							int number = Integer.parseInt(entry.getValue().toString()) ;
							SpannableString spanStr = new SpannableString(new StringBuilder(String.valueOf((int)Math.pow(10, number - 1) * 1)).toString()) ;
							for(int i=0;i<number;i++){
								ImageSpan span = new ImageSpan(mContext, R.drawable.ico_star) ;
								   //用ImageSpan替换当前字符
								spanStr.setSpan(span, i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
							}
							((TextView)childView).setText(spanStr);
						}else{
							((TextView)childView).setText(entry.getValue().toString());
						}
					}else if(childView instanceof ImageView){
						((ImageView)childView).setImageResource(Integer.parseInt(entry.getValue().toString())) ;
					}else if(childView instanceof RatingBar){
						((RatingBar)childView).setNumStars(Integer.parseInt(entry.getValue().toString())) ;
						((RatingBar)childView).setRating(Integer.parseInt(entry.getValue().toString())) ;
					}
				}
			}
		}
	}
	
	public String getLeftImage() {
		return leftImage;
	}

	/**
	 * The new key is used by the next updateView calls for STYLE1, STYLE2, STYLE4 and STYLE5.
	 */
	public void setLeftImage(String leftImage) {
		this.leftImage = leftImage;
	}
}
