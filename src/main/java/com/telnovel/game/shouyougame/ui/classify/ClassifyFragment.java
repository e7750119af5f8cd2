/*
 * Shows game categories as two cells per row of a list view. handleLoadNewData asks ServerWrapper
 * for the category list. handleReceiveResult and handleReceiveCache store the returned ArrayList
 * in mClassifyModel, which the inner TestAdapter reads for both its row count and its cells.
 * Tapping a cell opens GameClassifyAcitivity with the chosen GameClassifyModel.
 */
package com.telnovel.game.shouyougame.ui.classify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.GameClassifyModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.ImageLoadView;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ClassifyFragment extends AListViewFragment
{
	private static final String TAG = ClassifyFragment.class.getSimpleName();
	/**
	 * Starts empty rather than null so getCount can call size() before any data arrives. Each
	 * successful load replaces the whole list instead of appending to it.
	 */
	private ArrayList<GameClassifyModel> mClassifyModel=new ArrayList<GameClassifyModel>();//gameserver下游戏分类信息
	private Activity mActivity;
	private ServerWrapper serverWrapper;

	 /**
	  * This non-default constructor is why the class carries the ValidFragment suppression. It
	  * creates the ServerWrapper used by every later load and records the page statistics events.
	  */
	 public ClassifyFragment(Context context) {
		super(context);
		serverWrapper = new ServerWrapper(context);
		BIStatistics.setEvent("\u6e38\u620f/\u5206\u7c7b\u5217\u8868", null);
		EventReporter2.onPageStart(getActivity(), "\u6e38\u620f/\u5206\u7c7b\u5217\u8868", null);
	}
	
	  @Override
	  protected void handleLoadNewData(ATaskMark amark)
	  {
	    // Passes this fragment and the mark to the wrapper, and keeps the returned operation in
	    // the inherited taskOperationList.
	    TaskOperationProxy taskOP = serverWrapper.getGameClassifyList(this,amark);
	    taskOperationList.add(taskOP);
	  }
   
   @Override
   public void onAttach(Activity activity)
   {
     super.onAttach(activity);
     mActivity = activity;
   }


	@Override
    protected ListView createListView(Context context) 
    {
      DropDownUpListView newsListView = new DropDownUpListView(context);
      return newsListView;
    }
	
	 /**
	   * 对listview进行设置，支持重载
	   * 
	   * @param lv
	   *          需要设置的listview
	   */
	  protected void setListViewParameter(ListView lv)
	  {
	    super.setListViewParameter(lv);
	    // With no divider, the only spacing between cells comes from the margins set in setData.
	    lv.setDivider(null);
	    lv.setDividerHeight(0);
	  }
    @Override
    protected BaseAdapter createItemAdapter() 
    { 
       return new TestAdapter();
    }  
     
    @Override
    protected void handleReceiveResult(ATaskMark atmark, Object result, Exception e)
    {
      // The list is replaced only when the task status is 0 and a result is present. Any other
      // outcome leaves the earlier categories in place.
      if (atmark.getTaskStatus() == 0)
      {
        if (result != null)
        {
        	mClassifyModel = (ArrayList<GameClassifyModel>) result;
        }
      }
    }
    
    @Override
    protected void handleReceiveCache(ATaskMark atmark, Object result, long loadTime)
    {
        super.handleReceiveCache(atmark, result, loadTime);
        // Cached data goes through the base handler first. It replaces the list only when the
        // status is 4 and the result is non-null.
        if(atmark.getTaskStatus() == 4)
        {
            if(result != null)
            {
            	mClassifyModel = (ArrayList<GameClassifyModel>) result;
            }
        }
    }


    /**
     * Adapter that lays out two cells per row, all drawn from mClassifyModel. It uses
     * game_classify_gv_item as the cell layout and ChildHolder to hold the cell's views.
     */
    public class TestAdapter extends AAdapterFragment.AMutiAdapter
    {
    	 @Override
    	  public ArrayList< ? > getDataSourceList()
    	  {
    	    return mClassifyModel;
    	  }

    	  @Override
    	  public int getColumnCount()
    	  {
    	    return 2;
    	  }

    	  @Override
    	  protected Object getViewHolder()
    	  {
    	    return new ChildHolder();
    	  }

    	  @Override
    	  protected int getContainerLayoutRes()
    	  {
    	    return R.layout.game_classify_gv_item;
    	  }

    	  @Override
    	  public int getCount()
    	  {
    	    int count = 0;
    	    // The row count is the item count divided by two, rounded up. For example, 4
    	    // categories give 2 rows, and 5 give (5+1)/2 = 3 rows, the last with one cell. An
    	    // empty list gives 0.
    	    if(mClassifyModel.size() % 2 == 0){
    	      count = mClassifyModel.size() / 2;
    	    } else {
    	      count = (mClassifyModel.size() + 1) / 2;
    	    }
    	    return count;
    	  }
  		@Override
  		protected void setData(int position, Object holder, Object data) {
  			ChildHolder childHolder=(ChildHolder) holder;
  			GameClassifyModel gameClassifyModel=(GameClassifyModel) data;
  			if(gameClassifyModel!=null)
  			{
  				System.out.println("posito"+position);
  				RelativeLayout.LayoutParams relativeLp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
  				RelativeLayout.LayoutParams relativeTextViewLp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  				// Even positions get a 10 margin on every side of the image, while odd positions
  				// drop the left margin. So an even cell next to an odd one is separated by 10
  				// rather than 20. The name strip follows the same rule but has no top margin.
  				if(position%2==0)
  				{
  					relativeLp.setMargins(10, 10, 10, 10);
  					relativeTextViewLp.setMargins(10, 0, 10, 10);
  				}
  				else
  				{
  					relativeLp.setMargins(0, 10, 10, 10);
  					relativeTextViewLp.setMargins(0, 0, 10, 10);
  					
  				}
  				// Pins the name strip to the bottom of the cell, over the image that fills the
  				// parent.
  				relativeTextViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
  				childHolder.image.setLayoutParams(relativeLp);
  				childHolder.relativeGvTextViewbg.setLayoutParams(relativeTextViewLp);
  				// An alpha of 230 out of 255 leaves the strip background about 90 percent opaque.
  				childHolder.relativeGvTextViewbg.getBackground().setAlpha(230);
  				// The default bitmap is set before loadImage is called. When there is no pic,
  				// neither call is made.
  				if(gameClassifyModel.getPic() != null)
  				{
  					childHolder.image.setDefBitmapResID(R.drawable.def_gray_normal);
  					childHolder.image.loadImage(gameClassifyModel.getPic());
  				}
  				childHolder.tvClassifyName.setText(gameClassifyModel.getTypeName());
  			}
  		}
  	  @Override
  	  protected void OnItemClick(View view, int position)
  	  {
  		  
  		// Records a statistics event whose name is the escaped prefix plus the tapped category's
  		// name.
  		BIStatistics.setEvent("3\u7ea7Tab-\u6e38\u620f\u5206\u7c7b_" + mClassifyModel.get(position).getTypeName(), null);
  		Intent intent=new Intent(getActivity(), GameClassifyAcitivity.class);
  		Bundle bundle=new Bundle();
  		// The model travels under the key classity_select, which GameClassifyAcitivity reads back
  		// in createContainFragment, so both sides must keep the same key. The cast requires
  		// GameClassifyModel to be Serializable.
  		bundle.putSerializable("classity_select", (Serializable) mClassifyModel.get(position));
  		intent.putExtras(bundle);
  		startActivity(intent);
  		
  	  }
    	private class ChildHolder
      {
          @ViewInject(R.id.ivClassifyItemImage)
          public ImageLoadView image;
          @ViewInject(R.id.tvClassiftName)
          public TextView tvClassifyName;
          @ViewInject(R.id.relativeGvTextViewbg)
          public RelativeLayout relativeGvTextViewbg;
      }
      
    }

	  @Override
	  protected String getToastInfo(int toastType)
	  {
	    String toastStr = "";
	    // Maps the framework's toast codes 300 to 306 to string resources. Any other code returns
	    // an empty string.
	    switch (toastType)
	    {
	      case 300:
	        toastStr = getString(R.string.refresh_succ);
	        break;

	      case 301:
	        toastStr = getString(R.string.refresh_fail2);
	        break;

	      case 302:
	        toastStr = getString(R.string.load_fail);
	        break;

	      case 303:
	        toastStr = getString(R.string.load_end);
	        break;

	      case 304:
	        toastStr = getString(R.string.refresh_fail_404);
	        break;
	      case 305:
	        toastStr = getString(R.string.video_player_error_server_access_fail);
	        break;

	      case 306:
	        toastStr = getString(R.string.no_net);
	        break;
	      default:
	        break;
	    }
	    return toastStr;
	  }

	  @Override
	  protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout containerlayout, View listView)
	  {
	    LoadViewHelper vHelper = new SYLoadviewHelper(context, containerlayout, listView, this);
	    return vHelper;
	  }
}
