/*
 * Supplies the empty, loading and error views for LoadViewHelper, each a NormalEmptyView set to a
 * different type value. Clicking the error view calls the retriable chosen at construction. The
 * fragment constructor wraps the fragment so that a retry calls its tryQueryErrorData. The
 * three-argument constructor sets no retriable, so a click does nothing.
 */
package com.telnovel.game.shouyougame.config;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanor.fz.syframework.ui.ALoadableFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.telnovel.game.view.NormalEmptyView;

public class SYLoadviewHelper extends LoadViewHelper 
{

    /**
     * A value of 0 means no custom text. The field is read only when createEmptyView runs, so
     * calling setEmptyTextRes after the empty view was built leaves that view unchanged.
     */
    private int emptyTextRes =0;
    protected ErrorRetriable retriable;

    public SYLoadviewHelper(Context context,LinearLayout superArea,View emptyContentView)
    {
    	super(context,superArea,emptyContentView);
	}
    
    /**
     * 出错重试时调用fragment的tryQueryErrorData
     * @param context
     * @param superArea
     * @param emptyContentView
     * @param fragment
     */
    public SYLoadviewHelper(Context context,LinearLayout superArea,View emptyContentView,ALoadableFragment<?> fragment)
    {
    	super(context,superArea,emptyContentView);
    	this.retriable=new ALoadableFragmentTrier(fragment);
	}

    
    public SYLoadviewHelper(Context context,LinearLayout superArea,View emptyContentView,ErrorRetriable retriable)
    {
    	super(context,superArea,emptyContentView);
    	this.retriable=retriable;
	}

    
    /**
     * 设置空图的提示语
     * @param res
     */
    public void setEmptyTextRes(int res)
    {
    	this.emptyTextRes=res;
    }
    
    @Override
    public View createEmptyView()
    {
    	NormalEmptyView emptyView=new NormalEmptyView(getContext(), null);
        if(emptyTextRes!=0)
        {
        	emptyView.setEmptyRes(emptyTextRes);
        }
        emptyView.setEmptyType(3);
        return emptyView;
    }

    @Override
    public View createLoadingView()
    {
    	NormalEmptyView emptyView=new NormalEmptyView(getContext(), null);
    	emptyView.setEmptyType(1);
    	return emptyView;
    }

    @Override
    public View createErrorView()
    {
    	NormalEmptyView emptyView=new NormalEmptyView(getContext(), null);
    	emptyView.setEmptyType(2);
    	emptyView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This is null after the three-argument constructor or when null was passed in,
				// and in that case the click is ignored.
				if(retriable!=null)
				{
					retriable.errorRetry();
				}
			}
		});
    	return emptyView;
    }
    
    
    public interface ErrorRetriable
    {
    	public void errorRetry();
    }
    
    /**
     * A non-static inner class, so each instance also keeps a reference to the helper that created
     * it; a null fragment makes errorRetry do nothing.
     */
    public class ALoadableFragmentTrier implements ErrorRetriable
    {
    	private ALoadableFragment<?> fragment;
    	public ALoadableFragmentTrier(ALoadableFragment<?> fragment)
    	{
    		this.fragment=fragment;
    	}
    	@Override
		public void errorRetry() {
    		if(fragment!=null)
    		{
    			fragment.tryQueryErrorData();
    		}
		}
    }
    
}
