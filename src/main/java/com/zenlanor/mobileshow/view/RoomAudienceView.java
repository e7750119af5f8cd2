/*
 * Shows a room's audience as a paged list. The host feeds server pages in through
 * notifyCurrentView, and scrolling to the last row asks the registered GetAudienceListListener for
 * the next page. canLoadMore and pageNo are the state the two paths share. A page with the next
 * flag arms one request, and onScroll disarms it and advances pageNo when it asks. The next
 * response then sets pageNo to the page it carries, and hidden users are filtered out as pages
 * arrive.
 */
package com.zenlanor.mobileshow.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.adapter.RoomAudienceListAdapter;
import com.zenlanor.mobileshow.bean.User;
import com.zenlanor.mobileshow.bean.message.RoomMessage;
import com.zenlanor.mobileshow.bean.message.UserListMessage;

import java.util.ArrayList;

public class RoomAudienceView extends RoomBaseView implements AbsListView.OnScrollListener{
	
	/**
	 * Sent with every request; the view does not check how many rows a response actually holds.
	 */
	public static final int AUDIENCE_PAGE_SIZE = 20;	

	private View mCurrentView;
	
	private ListView mAudienceList;
	
	private View mFooterView;
	
	/**
     *  观众用户列表的数据源 
     */
    private ArrayList<User> mUserDataCollection;
    
    /**
     *  观众列表适配器 
     */
    private RoomAudienceListAdapter mAudienceListAdapter;
    
    /**
     * 是否能继续加载更多
     */
    private boolean canLoadMore = false;
    /**
     * 当前数据页
     */
    private int pageNo = 0;
    
    public RoomAudienceView(Context context) {
		super(context);
	}
    
    @Override
    public void initView(){
        // Inflated with no parent so a pager or other container can add it; getView returns this
        // same instance every time.
        mCurrentView = mInflater.inflate(R.layout.mshow_room_audience_view, null, false);
        mFooterView = mInflater.inflate(R.layout.mshow_room_audience_listview_footer, null, false);
        mAudienceList = (ListView) mCurrentView.findViewById(R.id.chat_audience_listview);
        mAudienceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
        	
		});
        // The adapter holds this list object. notifyCurrentView and clearContent change it in
        // place and then notify, so the field must not be replaced by a new list.
        mAudienceListAdapter = new RoomAudienceListAdapter(mCtx);
        mUserDataCollection = new ArrayList<User>();
        mAudienceListAdapter.setChatDataList(mUserDataCollection);
        // The footer is added before setAdapter and removed straight after. It is not re-added, so
        // its visibility changes later do not appear in the list.
        mAudienceList.addFooterView(mFooterView, null, false);
        mAudienceList.setAdapter(mAudienceListAdapter);
        mAudienceList.removeFooterView(mFooterView);
        mAudienceList.setOnScrollListener(this);
        
	}
	@Override
	public View getView() {
		return mCurrentView;
	}
	

	
	@Override
	public void notifyCurrentView(RoomMessage message) {

	    // The message must be a UserListMessage or the cast throws.
	    UserListMessage msg = (UserListMessage) message;
        Log.i("scroll", "nextflag  "+msg.nextflag+"  pno  "+msg.pno+"  result size  "+msg.userArrayList.size());
	    // Any response hides the footer that onScroll showed when it made the request.
	    mFooterView.setVisibility(View.GONE);
	    // canLoadMore is only ever set to true here. A page without the next flag leaves it as it
	    // was, and onScroll clears it once a request is made.
	    if(msg.nextflag == 1){//是否能够加载下一页
	        canLoadMore = true;
        }
	    
	    // Server pages start at 1. Page 1 replaces the list, and later pages are appended.
	    if(msg.pno == 1){//接口页码定义，从1开始
	        mUserDataCollection.clear();
        }
	    // pageNo follows the server's page number, not a local count, so a response for page 3
	    // makes the next request ask for page 4.
	    pageNo = msg.pno;
        for (User user : msg.userArrayList) {
            // Users with hidden == 1 are dropped, so a page may add fewer rows than the page size.
            if(user.hidden != 1){
                mUserDataCollection.add(user);
            }            
        }
        mAudienceListAdapter.notifyDataSetChanged();
	}
    
	@Override
	public void clearContent(){
	    // Only the rows are cleared. pageNo and canLoadMore keep their values, so the next scroll
	    // to the end may request the page after the last one received.
	    mUserDataCollection.clear();
	    mAudienceListAdapter.notifyDataSetChanged();
	}
	
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.i("scroll", "onScrollStateChanged");
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
        Log.i("scroll", "firstVisibleItem  "+firstVisibleItem +"  visibleItemCount  "+visibleItemCount+
                " totalItemCount  "+totalItemCount+" canLoadMore "+canLoadMore);
        // This is true whenever the last row is visible, including an empty or short list.
        // canLoadMore makes sure only one request is sent per page received.
        if(firstVisibleItem + visibleItemCount == totalItemCount){
            // With 20 rows and rows 12 to 19 on screen, 12 + 8 equals 20, so this check is
            // reached.
            if(canLoadMore){
                mFooterView.setVisibility(View.VISIBLE);
                // Cleared before the listener call, so the repeated onScroll callbacks while a
                // request is pending send nothing more.
                canLoadMore = false;
                if(mGetAudienceListListener != null){
                    // pageNo is advanced before the request, so the next response is expected to
                    // carry this page number.
                    mGetAudienceListListener.requestAudienceList(++pageNo, AUDIENCE_PAGE_SIZE);
                }
            }
        }
    }
    
    /**
     * Until a listener is set, reaching the end still clears canLoadMore but leaves pageNo
     * unchanged, because the increment happens only inside the listener call.
     */
    public void setGetAudienceListListener(GetAudienceListListener getAudienceListListener){
        this.mGetAudienceListListener = getAudienceListListener;
    }
    
    private GetAudienceListListener mGetAudienceListListener;
    
    /**
     * Called on the list's scroll callback. The response must come back through notifyCurrentView
     * as a UserListMessage carrying the requested page number.
     */
    public interface GetAudienceListListener{
        public void requestAudienceList(int pageNo, int pageSize);
    }

	@Override
	public void setMyUserId(String myUserId) {
		this.myUserId = myUserId;
		
	}
	


}
