/*
 * Turns an anchor view into a drop-down list. create inflates the popup layout, fills its ListView
 * through CYPopSimpleAdapter, sizes and places the list from the anchor, and wraps it in a
 * focusable full-screen PopupWindow. Tapping the anchor toggles the window, tapping the popup's
 * own view outside the list dismisses it, and Back pressed on the list closes it. create must run
 * before isShowing or closePopup, which use popupWindow directly.
 */
package com.zenlanor.cyframeandroid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenlanor.cyframeandroid.adapter.CYPopSimpleAdapter;
import com.zenlanor.cyframeandroid.bean.TextColorBean;
import com.zenlanor.cyframeandroid.util.UsualDeviceUtil;
import com.zenlanor.strategy.ls.R;

import java.util.List;

public class CYouPopUpWindow {
	private Context context;
	private PopupWindow popupWindow;
	private View parentView,popupView;
	private DisplayMetrics dm;
	public static final String ITEM_TEXT = "text";
	public static final String ITEM_ICON = "icon";
	/**
	 * Height cap for the list in pixels; -1 skips the height calculation so the list keeps its
	 * layout height.
	 */
	private int screenHeight;
	
	public View getParentView() {
		return parentView;
	}
	
	public void setParentView(View parentView){
		this.parentView = parentView;
	}
	
	public CYouPopUpWindow(Context context,int height) {
		this.context = context;
		this.screenHeight = height;
	}
	
	/**
	 * Call this after parentView has been laid out, because its current width, left and top decide
	 * the list's width and place.
	 */
	public void create(int [] itemIconIds,List<TextColorBean>itemDescs,AdapterView.OnItemClickListener responseListener,View parentView){
		this.parentView = parentView;
		dm = UsualDeviceUtil.getAppWidthAndHeight(context);
		popupView = LayoutInflater.from(context).inflate(R.layout.popup_content, null);
		ListView listView = (ListView)popupView.findViewById(R.id.dataLv);
		setListViewParamters(listView, itemIconIds, itemDescs, responseListener);
		if(screenHeight!=-1){
			setListViewHeightBasedOnChildren(listView, screenHeight);
		}
		initListViewParams(listView, parentView);
		// The window covers the whole screen so taps outside the list land on popupView and close
		// it.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT,true);
		//获得焦点，否则无法点击
		popupWindow.setFocusable(true);
		//设置点击窗口外边窗口消失 
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		//需要设置背景，点击外边才可消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		parentView.setOnClickListener(new ShowPopupWindowListener());
		popupView.setOnClickListener(new PopupWindowListener());
		setBackListener(listView);
	}
	
	/**
	 * 设置listView相关参数
	 */
	private void setListViewParamters(ListView listView,int [] itemIconIds,List<TextColorBean>itemDescs,AdapterView.OnItemClickListener responseListener){
		CYPopSimpleAdapter simpleAdapter = new CYPopSimpleAdapter(context, itemDescs);
		listView.setFocusable(true);
		listView.requestFocus();
		listView.setAdapter(simpleAdapter);
		listView.setItemsCanFocus(true);
		listView.setOnItemClickListener(responseListener);
	}
	
	/**
	 * 查看popupwindow是否在显示
	 */
	public boolean isShowing(){
		return popupWindow.isShowing();
	}
	
	/**
	 * 关闭
	 */
	public void closePopup(){
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	
	private void setBackListener(View view){
		view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the key event carry on to other handlers after the dismiss.
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					if((keyCode == KeyEvent.KEYCODE_BACK)){
						popupWindow.dismiss();
					}
				}
				
				return false;
			}
		});
	}
	/**
	 * 
	 * 根据子项计算listView高度(超过屏幕高度时取屏幕高度-75)
	 * @param listView
	 */
	private void setListViewHeightBasedOnChildren(ListView listView,int screenHeigh) {  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            // pre-condition  
            return;  
        }  
  
        int totalHeight = 0;  
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // Each row is built by the adapter and measured unconstrained, so its height is its
            // content height.
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0);  
            totalHeight += listItem.getMeasuredHeight();  
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
       
        // Example: 5 rows of 100 px with a 2 px divider give 500 + 4 * 2 = 508; with screenHeight
        // 400 the list gets 400 - 75 = 325 px. Both the comparison and the cap use the
        // screenHeight field.
        int temp =  totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        if(temp>screenHeight){
        	params.height = screenHeight-75;
        }else{
        	params.height = temp;  
        }
        
        listView.setLayoutParams(params);  
    } 
	
	/**
	 * 初始化listView相关变量(主要修改listView宽度和位置)
	 */
	@SuppressLint("NewApi")
	private void initListViewParams(ListView listView,View view){
		if(listView==null||view==null){
			return;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();  
		// The list is 10 dp narrower than the anchor, and the padding below places it at the
		// anchor's left and top plus 5 dp.
		params.width = view.getWidth()-((int)(10*dm.density));
        listView.setLayoutParams(params);
        
        if(popupView!=null){
            popupView.setPadding((int)(view.getLeft()+(dm.density*5)), (int)(view.getTop()+(dm.density*5)), 0, 0);
        }
	}
	private class ShowPopupWindowListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}else{
				// Zero offsets put the window directly below parentView.
				popupWindow.showAsDropDown(parentView,0,0);
				popupWindow.update();
			}
		}
		
	}
	private class PopupWindowListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
		}
		
	}
}
