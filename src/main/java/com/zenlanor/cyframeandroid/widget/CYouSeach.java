/*
 * Builds a search bar by inflating the search layout into this RelativeLayout, then sets up its
 * logo, its CYouEditText input and its search button from the stored fields. Only the two-argument
 * constructor reads SearchBar attributes. The other constructors keep the empty hint, null
 * drawables and black text when initWidget runs. The listener setters pass listeners on to the
 * inner views, which exist only after initWidget has found them.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlanor.strategy.ls.R;

/**
 * 
 *Title: 搜索控件
 * 
 */
public class CYouSeach extends RelativeLayout {
	private RelativeLayout layout = null;
	public CYouEditText searchEt = null;
	private ImageView searchIv = null;
	private ImageView logoIv = null;

	// 从attrs.xml文件获取的提示信息
	private String searchHitText = "";
	private Drawable buttonBg = null;
	private Drawable searchBg = null;
	private Drawable searchleft = null;
	private Drawable searchright = null;
	private Drawable logo = null;
	private boolean displayKeyboard = true;
	private int searchtextcolor;
	
	public CYouSeach(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		searchtextcolor = context.getResources().getColor(R.color.black);
		initWidget(context);
		
	}

	public CYouSeach(Context context) {
		super(context);
		searchtextcolor = context.getResources().getColor(R.color.black);
		initWidget(context);
	}

	public CYouSeach(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each number is the attribute's position in the SearchBar styleable array, so they must
		// follow that array's order.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchBar);
		searchHitText = a.getString(7);
		buttonBg = a.getDrawable(1);
		searchBg = a.getDrawable(0);
		searchleft = a.getDrawable(4);
		searchright = a.getDrawable(5);
		searchtextcolor=a.getColor(2, context.getResources().getColor(R.color.black));
		logo = a.getDrawable(8);
		displayKeyboard = a.getBoolean(3,true);
		a.recycle();
		
		initWidget(context);
	}
	public void initWidget(Context context){
	
		// Passing this as root attaches the layout's views to this view, and inflate then returns
		// this view, which is why the cast holds.
		layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.search, this);
		logoIv = (ImageView)layout.findViewById(R.id.logoIv);
		// Without a logo attribute the logo is set GONE and takes no space.
		if(logo==null){
			logoIv.setVisibility(View.GONE);
		}else{
			logoIv.setImageDrawable(logo);
		}
		// 1获取搜索框对象
		searchEt = (CYouEditText) layout.findViewById(R.id.seaEt);


		// 2.1为搜索框设置提示文字
		searchEt.setHint(searchHitText);
		searchEt.setHintTextColor(context.getResources().getColor(R.color.text_color_2));
		
		// searchtextcolor is read from attrs by the two-argument constructor, else it defaults to black.
		searchEt.setTextColor(searchtextcolor);

		// 2.2.1设置输入框左右图片
		if (searchleft != null) {
			// setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set
			// first; the left icon is shifted 10 px right, so a 24 px wide icon spans 10 to 34.
			searchleft.setBounds(10, 0, searchleft.getMinimumWidth()+10, searchleft.getMinimumHeight());
		}
		if(searchright != null){
			searchright.setBounds(0, 0, searchright.getMinimumWidth(),
					searchright.getMinimumHeight());
		}
		searchEt.setCompoundDrawables(searchleft, null, searchright, null);

		// 2.3设置搜索输入框图片背景
		if (searchBg != null)
			searchEt.setBackgroundDrawable(searchBg);	
		
		//2.4设置输入框的距离左边logo的magin
		if(logo!=null) searchEt.setLeftMargin(logo.getMinimumWidth());
		// 2.5初始化输入框
		searchEt.initEditText();
		// 3.1获得搜索按钮对象
		searchIv = (ImageView) layout.findViewById(R.id.searchIv);
		// 3.2设置搜索按钮图片
		if (buttonBg != null){
		
			searchIv.setImageDrawable(buttonBg);
			searchIv.setVisibility(View.VISIBLE);
		}else {
			searchIv.setVisibility(View.GONE);
		}
		searchIv.setVisibility(View.GONE);
	}
	
	/**
	 * 获取输入内容
	 * @return
	 */
	public String getText(){
		// Reads the input box's current text as a String.
		return searchEt.getText().toString();
	}
	
	public void setMyFocusChangeListener(OnFocusChangeListener myListener){
		searchEt.setOnFocusChangeListener(myListener);
	}
	
	public void setMyEditClickListener(OnClickListener myListener){
		searchEt.setOnClickListener(myListener);
	}
	
	public void setMyTouchListener(OnTouchListener myListener){
		searchEt.setOnTouchListener(myListener);
	}
	
	/**
	 * 搜索按钮点击事件
	 * @param myListener
	 */
	public void setMyClickListener(OnClickListener myListener){
		// The listener goes to the search ImageView, not the input box.
		searchIv.setOnClickListener(myListener);
	} 
	

	
	/**
	 * 
	 * 搜索logo点击事件
	 * @param myListener
	 */
	public void setLogoClickListener(OnClickListener myListener){
		logoIv.setOnClickListener(myListener);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		buttonBg = null;
		searchBg = null;
		searchleft=null;
		searchright=null;
	}
}
