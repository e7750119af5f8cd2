/*
 * Shows the signed-in user's subscribed anchors in a pull-to-refresh list, where tapping a row
 * opens that anchor's room and edit mode lets rows be unsubscribed. loadData asks for a login
 * first, then requests the list, and both the cached and the network reply go through
 * onLoadDataSuccess into the shared mSubscribeList. List and empty-view updates are sent through
 * mHandler's messages rather than made inside the request callbacks. After an unsubscribe is
 * confirmed, the row is removed, a broadcast carrying the master id goes out, and a push tag is
 * dropped so other screens and the push service can follow the change.
 */
package com.zenlanor.mobileshow.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.mobileshow.PushInit;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.adapter.ShowSubscribeAnchorListAdapter;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.zenlanor.mobileshow.bean.ShowMySubBean;
import com.zenlanor.mobileshow.chat.ShowPublicTools;
import com.zenlanor.mobileshow.parser.ShowMySubListParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.zenlanor.mobileshow.util.EventReporter2;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;

public class ShowSubscribedActivity extends CornerMenuBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, XListView.IXListViewListener, ShowSubscribeAnchorListAdapter.OnWantCancelSubscribeListener{
    
    /**
     * Broadcast action sent by notifyCancelSubscribeSuccess; receivers read the unsubscribed id
     * from ACTION_EXTRA_KEY_MASTER_ID.
     */
    public static final String ACTION_SHOW_EVENT_CANCEL_SUBSCRIBE = "ACTION_SHOW_SUBSCRIBE";
    
    public static final String ACTION_EXTRA_KEY_MASTER_ID = "action_extra_key_master_id";
    
    private XListView mListView;
    
    private NormalEmptyView mEmptyView;
    
    /**
     * Backing list shared by reference with mAdapter; it is changed in place (clear, addAll,
     * remove) and never replaced, so the adapter always sees the current rows.
     */
    private ArrayList<ShowMySubBean> mSubscribeList;
    
    private ImageView mDeleteTopImageView;
    
    private static final int MSG_NOTIFY_LIST_VIEW = 1;
    
    private static final int MSG_NOTIFY_LIST_VIEW_WITH_FAIL = -1;
    
    /**
     * Built with the no-argument constructor on the thread that creates the activity, so
     * handleMessage runs there and the view updates happen on that looper.
     */
    private Handler mHandler = new Handler(){
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTIFY_LIST_VIEW: {
                    // When the list is empty the empty view is put back to type 3, the same type
                    // onCreate starts with.
                    if (mSubscribeList.size() == 0) {
                        mEmptyView.setEmptyType(3);
                    }
                    
                    mListView.stopRefresh();
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                // On failure the rows are left unchanged and only the refresh indicator is
                // stopped, so earlier data stays on screen.
                case MSG_NOTIFY_LIST_VIEW_WITH_FAIL: {
                    mListView.stopRefresh();
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        };
    };

    private ShowSubscribeAnchorListAdapter mAdapter;
    
    @Override
    protected void onResume(){
    	super.onResume();
    	EventReporter2.onPageStart(this, "关注的主播", null);;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mshow_act_show_subscribed);
        
        findViewById(R.id.iv_back).setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.xlv);
        mEmptyView = (NormalEmptyView) findViewById(R.id.nev_subscribe_list);
        mEmptyView.setOnClickListener(this);
        mEmptyView.setEmptyRes(R.string.mshow_subscribe_list_empty_text);
        // The empty view is shown as type 3 until loadData switches it to type 1 when a request
        // starts.
        mEmptyView.setEmptyType(3);
        mListView.setEmptyView(mEmptyView);

        // Only pull-to-refresh is enabled, which is why onLoadMore is left empty.
        mListView.disallowPullLoadView();
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mDeleteTopImageView = (ImageView)findViewById(R.id.iv_delete);
        mDeleteTopImageView.setOnClickListener(this);
        mSubscribeList = new ArrayList<ShowMySubBean>();
        // The adapter calls back into onWantCancelSubscribe when a row asks to unsubscribe.
        mAdapter = new ShowSubscribeAnchorListAdapter(this, mSubscribeList);
        mAdapter.setOnWantCancelSubscribeListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        loadData();
       
    }
    
    /**
     * 加载关注主播数据
     */
    private void loadData() {
    	// Without a login, a login dialog is shown instead, and a successful login calls loadData
    	// again, which then takes the request branch.
    	if (!PPUtil.isLogined()) {
			PPUtil.showLoginDialog(this, new PPUtil.LoginCallback() {
				@Override
				public void onLoginFail(String msg) {
					UIHelper.toast(ShowSubscribedActivity.this, msg);
				}

				@Override
				public void onLoginSuccess(PPUserBean ppUserBean) {
					ShowSubscribedActivity.this.loadData();
				}

				@Override
				public void onCancel() {
					
				}
			});
		} else {
		    mEmptyView.setEmptyType(1);
			// The request callbacks below are the only place the list is filled.
			RequestManager.getInstance(this).requestData(RequestBuilder.getMySubscribedRequest(1, 10000),
			        new RequestManager.DataLoadListener() {
	                    @Override
	                    public void onCacheLoaded(String content) {
	                        // Cached content and the network reply both run the same path; because
	                        // onLoadDataSuccess clears first, the later reply replaces the cached
	                        // rows instead of adding to them.
	                        onLoadDataSuccess(content);
	                    }
	
	                    @Override
	                    public void onSuccess(int statusCode, String content) {
	                        onLoadDataSuccess(content);
	    				}
	            		
	            		@Override
	            		public void onFailure(Throwable error, String errMsg) {
		                    mEmptyView.setEmptyType(2);
		            		mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW_WITH_FAIL);
		            		UIHelper.toast(ShowSubscribedActivity.this, error);
		            	};
	            	}, 504);
		}
    }
    
    /**
     * Parses the reply and replaces the whole list, leaving it empty when parsing gives null or no
     * items, then stamps the refresh time and asks the handler to redraw.
     */
    private void onLoadDataSuccess(final String content) {
        ArrayList<ShowMySubBean> list = ShowMySubListParser.parseToData(content);
        mSubscribeList.clear();
        if(list != null && list.size() > 0) {
            mSubscribeList.addAll(list);
        }
        mListView.setCacheTime(System.currentTimeMillis());
        mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
    }
    
    /**
     * Switches the top icon to its finish look and turns on the adapter's edit mode; exitEditMode
     * below reverses both.
     */
    private void enterExitMode() {
        mDeleteTopImageView.setImageResource(R.drawable.mshow_btn_edit_finish_selector);
        mAdapter.enterEditMode();
        
    }
    
    private void exitEditMode() {
        mDeleteTopImageView.setImageResource(R.drawable.mshow_btn_recyle_selector);
        mAdapter.exitEditMode();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if( id == R.id.iv_back){
		 finish();
        } else if (id == R.id.nev_subscribe_list) {
		    loadData();
        } else if (id == R.id.iv_delete) {
            // The delete icon toggles between the two modes according to the adapter's current
            // state.
            if (mAdapter.isEditMode()) {
                exitEditMode();
            } else {
                enterExitMode();
            }
        }
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from the list view count header rows, so they are subtracted; with one header,
        // position 1 maps to index 0.
        ShowMySubBean bean = mSubscribeList.get(position - mListView.getHeaderViewsCount());
		Intent intent = new Intent(this,ShowRoomActivity.class);
		intent.putExtra("roomid", bean.liveRoomId);
		startActivity(intent);
		
    }

    @Override
    public void onRefresh(XListView mXListView) {
        loadData();
    }

    @Override
    public void onLoadMore(XListView mXListView) {
    }
    
    

	@Override
	public void onWantCancelSubscribe(final ShowMySubBean bean, int position) {
		DialogUtil.createCommonDialog(this,new DialogUtil.CustomDialogCallBack() {
			
			@Override
			public void OkClick() {
				ShowPublicTools.subscribeMaster(true, ShowSubscribedActivity.this, bean.masterId, new ShowPublicTools.SubscribeMasterListener(){
					
					@Override
					public void onSubscribeMasterSuccess(String successMsg) {
						notifyCancelSubscribeSuccess(bean);
					}

					@Override
					public void onSubscribeMasterFail(String failMsg) {
					}});
			}

			@Override
			public void CancelClick() {
				
			}
		}, "温馨提示", "是否取消对" + bean.nickName + "的关注", "是", "否").show();
	}
	
	/**
	 * Removes the row by equality, leaves edit mode once nothing is left, redraws through the
	 * handler, and tells other components through a broadcast, a push-tag removal and a statistics
	 * event.
	 */
	protected final void notifyCancelSubscribeSuccess(final ShowMySubBean bean) {
		mSubscribeList.remove(bean);
		
		if(mSubscribeList.size() == 0) {
            mEmptyView.setEmptyType(3);
            exitEditMode();
        }
		
		mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
		Intent intent = new Intent(ShowSubscribedActivity.ACTION_SHOW_EVENT_CANCEL_SUBSCRIBE);
		intent.putExtra(ACTION_EXTRA_KEY_MASTER_ID, bean.masterId);
		sendBroadcast(intent);
		PushInit.deleteTag(1, bean.masterId);
        BIStatistics.setEvent("主播订阅-取消秀场主播订阅", "具体主播ID", bean.masterId);
	}

}
