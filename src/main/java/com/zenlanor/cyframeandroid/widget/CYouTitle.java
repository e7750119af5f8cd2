/*
 * Draws a title bar with a left icon, a title and a right icon, and passes taps on the icons to a
 * MyTitleListener. The two-argument constructor reads settings from XML in initAttributes and then
 * calls initContent. With the one-argument constructor, the setters must be called before
 * initContent. initContent reads the fields once, so later calls to the drawable, color and title
 * setters change nothing on screen. changeRightImage, updateTitle and the visibility methods act
 * on the built views and need initContent to have run.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.strategy.ls.R;

public class CYouTitle extends RelativeLayout {
	
	/**
	 * 左边ImageView
	 */
	private ImageView leftIv;
	/**
	 * 右边ImageView
	 */
	private ImageView rightIv;
	/**
	 * 标题textView
	 */
	private TextView tv_title;
	/**
	 * 顶部title阴影ImageView
	 */
	private ImageView shadowIv;
	
	/**
	 * 左边ImageView资源标识
	 */
	private int left_drawable;
	/**
	 * 右边ImageView资源标识
	 */
	private int right_drawable;
	/**
	 * 背景资源标识
	 */
	private int bg_drawable = -1;
	/**
	 * 背景颜色标识
	 */
	private int bg_color = -1;
	/**
	 * 标题内容
	 */
	private String strTitle;
	/**
	 * 标题位置
	 */
	private String tv_position;
	
	/**
	 * 标题颜色
	 */
	private int titleTextColor = 0;
	private int shadow_drawable;
	/**
	 * 自定义事件监听器
	 */
	private MyTitleListener myListener = null;

	
	/**
	 * This constructor neither reads attributes nor inflates the layout: the caller sets the
	 * fields and then calls initContent, as BaseActivity does.
	 */
	public CYouTitle(Context context) {
		super(context);
	}
	
	public CYouTitle(Context context, AttributeSet attrs){
		super(context, attrs);
		
		initAttributes(attrs);
		initContent();
	}
	
	/**
	 * 获取属性
	 */
	private void initAttributes(AttributeSet atts){
		if(atts!=null){
			 Context c = getContext();
			  // The indexes used below are positions in this local array: 0 title, 1 left, 2
			  // right, 3 background, 4 position, 5 color, 6 shadow.
			  TypedArray array = c.obtainStyledAttributes(atts, 
			    new int[] {R.attr.tv_title,R.attr.left_drawable,R.attr.right_drawable, R.attr.bg_drawable,R.attr.tv_position,R.attr.tv_color,R.attr.shadow_drawable,R.attr.tv_title_size}); 
			  CharSequence tmpCs = array.getText(0);
			  CharSequence tmpCs4 = array.getText(4);
			  left_drawable = array.getResourceId(1, 0); 
			  right_drawable = array.getResourceId(2, 0);
			  // bg_drawable stays -1 when the attribute is absent, so the layout background is kept.
			  bg_drawable = array.getResourceId(3, -1);
			  shadow_drawable = array.getResourceId(6, 0);
			  // -1 marks an unset color, so initContent keeps the layout's text color.
			  titleTextColor = array.getColor(5, -1);
			  array.recycle(); 
			  if(tmpCs!=null){
				 strTitle = tmpCs.toString();
			  }
			  
			  if(tmpCs4!=null){
				  tv_position = tmpCs4.toString();
			  }
		}
	}
	
	public void initContent(){
		Context c = getContext();
		/**
		 * 将该布局直接以自定义内容的形式添加到该组件中
		 */
		RelativeLayout titleRl = (RelativeLayout)inflate(c, R.layout.cyou_title, this);
		if(bg_drawable!=-1){
			titleRl.setBackgroundResource(bg_drawable);
		}
		// Checked after the background resource, so a set color replaces a set drawable.
		if(bg_color!=-1){
			titleRl.setBackgroundColor(c.getResources().getColor(bg_color));
		}
		// Uses an integer resource id as the view id when no id is set.
		if(titleRl.getId() == View.NO_ID){
			titleRl.setId(R.integer.title_content_layout);
		}
		/**
		 * 处理左边ImageView
		 */
		leftIv = (ImageView)titleRl.findViewById(R.id.leftIv);
		// Zero means no image; INVISIBLE hides the icon but keeps its space in the layout, unlike
		// GONE.
		if(left_drawable != 0){
			leftIv.setBackgroundResource(left_drawable);	
			leftIv.setVisibility(View.VISIBLE);
		}else{
			leftIv.setVisibility(View.INVISIBLE);
		}
		
		leftIv.setOnClickListener(new android.view.View.OnClickListener(){
			//左边ImageView点击响应
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it may be set before or after
				// initContent.
				if(myListener!=null){
					myListener.setLeftClick(v);
				}
			}
			
		});
		
		
		/**
		 * 处理标题
		 */
		tv_title = (TextView) titleRl.findViewById(R.id.titleTv);
		if(strTitle!=null){
			tv_title.setText(strTitle);
		}
		if(titleTextColor!=-1){
			tv_title.setTextColor(titleTextColor);
		}
		
		/**
		 * 处理右边ImageView
		 */
		rightIv = (ImageView)titleRl.findViewById(R.id.rightIv);
		if(right_drawable!=0){
			rightIv.setBackgroundResource(right_drawable);
			rightIv.setVisibility(View.VISIBLE);
		}else{
			rightIv.setVisibility(View.INVISIBLE);
		}
		rightIv.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(myListener!=null){
					myListener.setRightClick(v);
				}
			}
			
		});
		
	}
	
	/**
	  *   
	  *方法描述：给右边的图标上图
	  *@param resId
	   */
	public void changeRightImage(int resId){
		// Sets the image content, which draws over the background resource set in initContent.
		rightIv.setImageResource(resId);
	}
	
	
	public void changeRightImageVisible(int visible){
		rightIv.setVisibility(visible);
	}
	
	
	
	
	/**
	 * 
	 * 方法描述：刷新标题
	 * @param title
	 */
	public void updateTitle(String title){
		if(title!=null){
			tv_title.setText(title);
		}
	}
	
	public MyTitleListener getMyTitleListener() {
		return myListener;
	}
	public void setMyTitleListener(MyTitleListener myListener) {
		this.myListener = myListener;
	}
	
	public String  getStrTitle() {
		return strTitle;
	}
	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}
	public String getTv_position() {
		return tv_position;
	}
	public void setTv_position(String tv_position) {
		this.tv_position = tv_position;
	}
	

	public int getLeft_drawable() {
		return left_drawable;
	}

	/**
	 * Like the other field setters, this shows on the bar only when called before initContent.
	 */
	public void setLeft_drawable(int left_drawable) {
		this.left_drawable = left_drawable;
	}

	public int getRight_drawable() {
		return right_drawable;
	}

	public void setRight_drawable(int right_drawable) {
		this.right_drawable = right_drawable;
	}

	public int getBg_drawable() {
		return bg_drawable;
	}

	public void setBg_drawable(int bg_drawable) {
		this.bg_drawable = bg_drawable;
	}

	public int getTitleTextColor() {
		return titleTextColor;
	}

	public void setTitleTextColor(int titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	public int getShadow_drawable() {
		return shadow_drawable;
	}

	public void setShadow_drawable(int shadow_drawable) {
		this.shadow_drawable = shadow_drawable;
	}
	

	public int getBg_color() {
		return bg_color;
	}
	
	/**
	 * 隐藏左侧按钮
	 */
	public void setLeftImageInvis(){
		leftIv.setVisibility(INVISIBLE);
	} 

	public void setBg_color(int bg_color) {
		this.bg_color = bg_color;
	}



	public ImageView getShadowIv() {
		return shadowIv;
	}

	public void setShadowIv(ImageView shadowIv) {
		this.shadowIv = shadowIv;
	}



	/** 
	  *   
	  *给右侧按钮设置显示或者隐藏  
	  * @param visiblity VISIBLE显示按钮 ,INVISIBLE隐藏按钮
	   */
	public void setRightVisivle(int visiblity){
		rightIv.setVisibility(visiblity);
	}
	public interface MyTitleListener{
		public void setLeftClick(View view);
		public void setRightClick(View view);
		
	}

	
}
