/*
 * Shows a full-width popup at the bottom of the screen for sending a gift in a room. The user
 * picks a gift from pages of eight, a quantity from a fixed list and a recipient, then sends it
 * with one request. The static showGiftPopWindow builds the window: the constructor wires the
 * views, shows the stored coin balance, fills the contact and quantity lists and starts a
 * user-info refresh. loadShowGifts then fetches the gifts and shows the window only once they
 * load. The chosen gift comes from the static mSelectedGift, and the selected page and gift id are
 * shared through static fields on ShowRoomActivity.
 */
package com.telnovel.game.show.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.RequestManager.DataLoadListener;
import com.telnovel.game.net.RequestManager.Request;
import com.telnovel.game.show.act.ShowRechargeActivity;
import com.telnovel.game.show.act.ShowRoomActivity;
import com.telnovel.game.show.adapter.RoomChatContactAdapter;
import com.telnovel.game.show.adapter.RoomChatContactAdapter.ItemSelectListener;
import com.telnovel.game.show.adapter.RoomChatNumsAdapter;
import com.telnovel.game.show.adapter.ShowGiftAdapter;
import com.telnovel.game.show.adapter.ShowGiftAdapter.onItemSelectListener;
import com.telnovel.game.show.bean.ChatContact;
import com.telnovel.game.show.bean.ShowGiftBean;
import com.telnovel.game.show.bean.ShowUserBean;
import com.telnovel.game.show.common.ShowUtil;
import com.telnovel.game.show.parser.ShowCommonParser;
import com.telnovel.game.show.parser.ShowGetUserInfoParser;
import com.telnovel.game.show.parser.ShowGiftsParser;
import com.telnovel.game.util.DBUtil3X;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PPUtil.LoginCallback;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ShowGiftPopupWindow extends PopupWindow implements
		OnPageChangeListener, OnClickListener,LoginCallback,onItemSelectListener {
	ListView lv_contact;
	ListView lv_nums;
	TextView tv_num;
	TextView tv_contact;
	Button bt_recharge;
	Button bt_song;
	TextView tv_jinbi;

	private Activity mContext;
	private View view;

	private ViewPager mViewPager;
	private ArrayList<View> gv_list = new ArrayList<View>();

	private ArrayList<ImageView> indicators;// ViewPager下面的小点
	private LinearLayout indicatorLayout;// 存放圆点的容器
	List<ShowGiftBean> showGiftBeans = new ArrayList<ShowGiftBean>();
	private List<List<ShowGiftBean>> pagelist = new ArrayList<List<ShowGiftBean>>();

	private ArrayList<ChatContact> mContactList = new ArrayList<ChatContact>();

	/**
	 * Recipient of the gift; stays null when no contact has a masterId, and loadData then refuses
	 * to send.
	 */
	protected ChatContact mSpeakToChatContact;
	/**
	 * Quantity as the text sent in the request; initListview resets it to the first entry of the
	 * quantity list.
	 */
	protected String mNum = "1";

	/**
	 * Static, so it outlives the window; this class only reads it, in loadData.
	 */
	public static ShowGiftBean mSelectedGift;

	 private String roomId;

	private String giftId;

	/**
	 * Shared by loadUserInfoData and loadData; each call replaces it before passing it to its own
	 * request.
	 */
	private DataLoadListener dataloadListner;

	private Dialog progress;
	View mGiftCoverView;


	public ShowGiftPopupWindow(Activity context,
			ArrayList<ChatContact> contactList, String roomId) {
		super(context);
		this.mContext = context;
		// Only contacts with a non-empty masterId are kept, because masterId is the recipient id
		// sent with the gift.
		for (ChatContact chatContact : contactList) {
			if (!TextUtils.isEmpty(chatContact.masterId)) {
				mContactList.add(chatContact);
			}
		}
		// The first kept contact is flagged selected so the dropdown highlights the recipient that
		// initListview picks by default.
		if (!mContactList.isEmpty()) {
			mContactList.get(0).isSelected = true;
		}
		this.roomId = roomId;
		// 最外层控件，为透明
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.show_popwindow_gift, null);
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Outside touches do not close the window; the dropdowns are closed through mGiftCoverView
		// instead.
		this.setOutsideTouchable(false);

		this.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));

		init();
	}

	/**
	 * Same setup as the other constructor, but it leaves roomId unset and does not mark any
	 * contact as selected.
	 */
	public ShowGiftPopupWindow(Activity context,
			ArrayList<ChatContact> contactList) {
		super(context);
		this.mContext = context;
		for (ChatContact chatContact : contactList) {
			if (!TextUtils.isEmpty(chatContact.masterId)) {
				mContactList.add(chatContact);
			}
		}
		// 最外层控件，为透明
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.show_popwindow_gift, null);
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(false);

		this.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));

		init();
	}

	/**
	 * Order matters: views must be found before events and data are bound to them.
	 */
	void init() {
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getExtras();
		findViews();
		bindEvent();
		bindData();
	}

	void getExtras() {
	};

	void findViews() {
		bt_recharge = (Button) view.findViewById(R.id.bt_recharge);
		bt_song = (Button) view.findViewById(R.id.bt_song);
		tv_num = (TextView) view.findViewById(R.id.tv_num);
		tv_contact = (TextView) view.findViewById(R.id.tv_contact);
		tv_jinbi = (TextView) view.findViewById(R.id.tv_jinbi);

		lv_contact = (ListView) view.findViewById(R.id.lv_contact);
		lv_nums = (ListView) view.findViewById(R.id.lv_nums);
		mGiftCoverView = view.findViewById(R.id.gift_cover_view);

	}

	void bindData() {
		refreshJinbi();
		// With an empty list the recipient stays null.
		if (mContactList != null && mContactList.size() > 0) {
			mSpeakToChatContact = mContactList.get(0);
		}
		initListview();
		loadUserInfoData();
	}
	
	private ShowUserBean loginShowUser;

	/**
	 * Reads the logged-in user's record from the local database; with no record the balance text
	 * keeps its layout state.
	 */
	void refreshJinbi() {
		loginShowUser = DBUtil3X.getLoginShowUser();
		if (loginShowUser != null) {
			tv_jinbi.setVisibility(View.VISIBLE);
			tv_jinbi.setText(loginShowUser.getJinbi());
		}
	}

	void bindEvent() {
		bt_recharge.setOnClickListener(this);
		bt_song.setOnClickListener(this);
		tv_num.setOnClickListener(this);
		tv_contact.setOnClickListener(this);
		mGiftCoverView.setOnClickListener(this);

        // Picking a recipient only makes sense with more than one contact, so the label is
        // clickable only then.
        if(mContactList.size()>1){
            tv_contact.setFocusable(true);
            tv_contact.setClickable(true);
        }else{
            tv_contact.setFocusable(false);
            tv_contact.setClickable(false);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_recharge:
			if(PPUtil.isLogined()){
				ShowRechargeActivity.startPage(mContext,false);
			}else{
				PPUtil.showLoginDialog(mContext, this);
			}
			break;
        // Tapping the cover closes whichever dropdown is open; the cover is shown only while a
        // dropdown is.
        case R.id.gift_cover_view:
            if (lv_nums.getVisibility() == View.VISIBLE) {
                lv_nums.setVisibility(View.GONE);
                mGiftCoverView.setVisibility(View.GONE);
            }
            
            if (lv_contact.getVisibility() == View.VISIBLE) {
                lv_contact.setVisibility(View.GONE);
                mGiftCoverView.setVisibility(View.GONE);
            }
            break;
		case R.id.tv_num:
			 // The two dropdowns never stay open together: opening the quantity list first closes
			 // the contact list.
			 if (lv_contact.getVisibility() == View.VISIBLE) {
	                lv_contact.setVisibility(View.GONE);
	                mGiftCoverView.setVisibility(View.GONE);
	            }
			// A second tap on the label closes the open list instead of reopening it.
			if (lv_nums.getVisibility() == View.VISIBLE) {
                lv_nums.setVisibility(View.GONE);
                mGiftCoverView.setVisibility(View.GONE);
                break;
            }
			lv_nums.setVisibility(View.VISIBLE);
            mGiftCoverView.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_contact:
            if (lv_nums.getVisibility() == View.VISIBLE) {
                lv_nums.setVisibility(View.GONE);
                mGiftCoverView.setVisibility(View.GONE);
            }
			if (lv_contact.getVisibility() == View.VISIBLE) {
			    lv_contact.setVisibility(View.GONE);
                mGiftCoverView.setVisibility(View.GONE);
			    break;
			}
			// With one contact or none the list is never opened, matching the clickability set in
			// bindEvent.
			if(mContactList.size()>1){
	            lv_contact.setVisibility(View.VISIBLE);
	            mGiftCoverView.setVisibility(View.VISIBLE);
	            LayoutParams params = lv_contact.getLayoutParams();
	            // Up to four contacts, the list is sized to fit its rows: each row is measured
	            // unconstrained and the heights summed, plus 34 pixels. For example, three rows of
	            // 60 pixels give 214. More contacts get a fixed 376-pixel height and scroll.
	            if (mContactList.size() <= 4) {
	                int listItemCount = lv_contact.getAdapter().getCount();
	                int gridViewHeight = 0;
	                for (int i = 0; i < listItemCount; i++) {
	                    View listItem = lv_contact.getAdapter().getView(i, null, lv_contact);
	                    listItem.measure(0, 0);
	                    gridViewHeight += listItem.getMeasuredHeight();
	                }
	                params.height = gridViewHeight + 34;
	            } else {
	                params.height = 376;
	            }
	            lv_contact.setLayoutParams(params);
			}
			break;
		case R.id.bt_song:
		    // The click is logged before the login check, so it counts even when the user is not
		    // logged in.
		    ShowBIHelper.beginSetEvent("房间详情页相关-房间送礼点击").addParam(ShowBIHelper.getCurrentRoomName(), ShowBIHelper.getCurrentRoomName()).end();
			if(PPUtil.isLogined()){
				loadData();
			}else{
				PPUtil.showLoginDialog(mContext, this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Splits showGiftBeans into pages of eight, builds a grid per page and one indicator image per
	 * page. For 13 gifts, ceil(13 / 8) = 2 pages, 16 - 13 = 3 empty beans are appended, and the
	 * pages hold items 0 to 7 and 8 to 15. An empty list gives no pages.
	 */
	private void initGridViews() {
		double APP_PAGE_SIZE = 8.0;
		int PageCount = (int) Math.ceil(showGiftBeans.size() / APP_PAGE_SIZE);
		int PageCount2 = (int) (PageCount * APP_PAGE_SIZE)
				- showGiftBeans.size();
		// Padding with empty beans keeps the last page full so every grid has eight cells.
		for (int i = 0; i < PageCount2; i++) {
			showGiftBeans.add(new ShowGiftBean());
		}

		for (int j = 0; j < PageCount; j++) {
			int startIndex = (int) (j * APP_PAGE_SIZE);
			int endIndex = (int) (startIndex + APP_PAGE_SIZE);
			List<ShowGiftBean> templist = new ArrayList<ShowGiftBean>();

			for (int i = startIndex; i < showGiftBeans.size()
					&& i < endIndex; i++) {
				ShowGiftBean giftbean = showGiftBeans.get(i);
				templist.add(giftbean);
			}
			if (templist.size() > 0) {
				pagelist.add(templist);
			}
		}

		for (int k = 0; k < pagelist.size(); k++) {
			View show_gift_gridview = View.inflate(mContext,
					R.layout.show_gift_gridview, null);
			GridView gridview = (GridView) show_gift_gridview
					.findViewById(R.id.gv_gift);
			
			
			
			// Only the page stored in ShowRoomActivity restores its selection: a bean is marked
			// when its id equals the stored gift id, and beans without an id are never marked.
			if(ShowRoomActivity.mGiftSelectedPageNum==k){
    			for (ShowGiftBean bean : pagelist.get(k)) {
    				bean.setSelected(false);
    				if(!TextUtils.isEmpty(bean.getGiftId())&&bean.getGiftId().equals(ShowRoomActivity.mSelectedGiftId)){
    					bean.setSelected(true);
    				}
    			}
			}
			
			
			
			ShowGiftAdapter adapter = new ShowGiftAdapter(mContext);
			adapter.setList(pagelist.get(k));
			adapter.setPopGift(this);
			adapter.setPageNum(k);
			adapter.setOnItemSelectListener(this);
			gridview.setAdapter(adapter);

			gv_list.add(show_gift_gridview);
			// Adapters are kept in page order so onItemSelected can match them with page numbers.
			mShowGiftAdapterList.add(adapter);
		}

		indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator);
		indicators = new ArrayList<ImageView>();

		for (int k = 0; k < gv_list.size(); k++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;

			// One indicator per page; no image is set on them here.
			ImageView imageView = new ImageView(mContext);
			indicators.add(imageView);
			indicatorLayout.addView(imageView, layoutParams);
		}

	}
	
	/**
	 * Must run after initGridViews, because the pager adapter reads gv_list; it opens on the page
	 * of the last selection.
	 */
	private void initGiftView() {
		mViewPager = (ViewPager) view.findViewById(R.id.vp_gift);
        mViewPager.setAdapter(new GiftPagerAdapter());
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(ShowRoomActivity.mGiftSelectedPageNum);
        
	}

	/**
	 * 501 is passed to the request manager as given. onSuccess only logs; the gifts are parsed and
	 * the window shown from onCacheLoaded.
	 */
	public void loadShowGifts(final Context ctx) {
		Request req = RequestBuilder.getShowFg_giftDataRequest();
		RequestManager.getInstance(ctx).requestData(req, new DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				L.i("syncShowGifts", "礼物礼包获取成功");
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				L.i("syncShowGifts", "礼物礼包获取失败");
				UIHelper.toast(mContext, error);
			}

			@Override
			public void onCacheLoaded(String content) {
				ShowGiftsParser parser = new ShowGiftsParser(content);
				// A failed parse or an empty gift list shows a toast and the window is never
				// shown.
				if (parser.isSucc()) {
					if (parser.beans != null && parser.beans.size() > 0) {
						showGiftBeans=parser.beans;
						initGridViews();
						initGiftView();
						// Anchored to the activity's decor view at the bottom, at zero offset.
						ShowGiftPopupWindow.this.showAtLocation(
								mContext.getWindow().getDecorView(),
								Gravity.BOTTOM, 0, 0);
					} else {
						UIHelper.toast(mContext, R.string.show_nogift);
					}
				} else {
					UIHelper.toast(mContext, R.string.show_nogift);
				}
			}
		},501);
	}

	/**
	 * Pages are the prebuilt grids in gv_list. instantiateItem adds the view and returns it as the
	 * page key, so isViewFromObject compares by identity and destroyItem removes by position.
	 */
	class GiftPagerAdapter extends PagerAdapter {

		public GiftPagerAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return gv_list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(gv_list.get(arg1));
			return gv_list.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(gv_list.get(arg1));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int selectedPosition) {
		for (int i = 0; i < indicators.size(); i++) {

		}

	}
	/**
	 * The window becomes visible only after the gift request loads, so constructing it alone shows
	 * nothing.
	 */
	public static void showGiftPopWindow(Activity actvity,ArrayList<ChatContact> contactList, String roomid){
		ShowGiftPopupWindow showGiftPopupWindow = new ShowGiftPopupWindow(actvity, contactList, roomid);
		showGiftPopupWindow.loadShowGifts(actvity);
	}

	@Override
	public void onLoginSuccess(PPUserBean ppUserBean) {
		// Same refresh as refreshJinbi, run after the login started from a recharge or send tap
		// succeeds.
		loginShowUser = DBUtil3X.getLoginShowUser();
		if (loginShowUser != null) {
			tv_jinbi.setVisibility(View.VISIBLE);
			tv_jinbi.setText(loginShowUser.getJinbi());
		}
	}

	@Override
	public void onLoginFail(String exception) {
		
	}

	/**
	 * Requires a chosen gift and a recipient, checked in that order, with a toast for whichever is
	 * missing.
	 */
	void loadData() {
		if (ShowGiftPopupWindow.mSelectedGift!=null) {
			if (mSpeakToChatContact != null) {
				progress = DialogUtil.createProgressDialog(mContext);
				progress.show();
				// The gift and quantity are copied into finals, so the event logged on success
				// reports what was sent even if the selection changes while the request runs.
				final String giftId = mSelectedGift.getGiftId();
				final String giftName = mSelectedGift.getGiftName();
				final String giftNum = mNum;

				dataloadListner = new DataLoadListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// The progress dialog is dismissed on both success and failure.
						progress.dismiss();
						ShowCommonParser parser = new ShowCommonParser(content);
						if (parser.isSucc()) {
							// The popup closes only when the server reports success; otherwise it
							// stays open for another try.
							dismiss();
							if(loginShowUser!=null){
								ShowBIHelper.addShowMoudleGiftEvent(mContext, loginShowUser.getUserId(), giftId, giftName, giftNum);
							}
						} else {
							// A failure with code 200000 opens the recharge dialog instead of the
							// error toast.
							if (parser.getCode().equals("200000")) {
								ShowUtil.showRechargeDialog(mContext);
							} else {
								UIHelper.toast(mContext,"赠送失败：" + parser.getMsg());
							}
						}

					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						progress.dismiss();
						UIHelper.toast(mContext, error);
					}

					@Override
					public void onCacheLoaded(String content) {
					}
				};
				Request req = RequestBuilder.getShowFg_sendGiftRequest(roomId,
						mSpeakToChatContact.masterId, mSelectedGift.getGiftId(), mNum, "json");
				RequestManager.getInstance(mContext).requestData(
						req, dataloadListner, 504);
				// Logged right after the request is sent, whatever its outcome.
				ShowBIHelper.beginSetEvent("房间详情页相关-房间送礼点击").addParam("具体房间名字", ShowRoomActivity.mRoomName).end();
			} else {
				UIHelper.toast(mContext, "请选择送给谁");
			}
		} else {
			UIHelper.toast(mContext, "请先选择礼物");
		}
	}
	
	/**
	 * Sets defaults and adapters for both dropdowns: the first contact becomes the recipient, and
	 * the quantity "1" is preselected.
	 */
	private void initListview(){
		if(!mContactList.isEmpty()){
			mSpeakToChatContact=mContactList.get(0);
			tv_contact.setText(mSpeakToChatContact.nickName);
			final RoomChatContactAdapter contactAdapter = new RoomChatContactAdapter(mContext);
			contactAdapter
					.setItemSelectListener(new ItemSelectListener() {
						@Override
						public void onItemSelect(ChatContact item) {
							// Selecting a contact updates the recipient and label and closes the
							// list. It also clears every contact's flag before marking the chosen
							// one, so exactly one stays highlighted.
							mSpeakToChatContact = item;
							tv_contact.setText(item.nickName);
							lv_contact.setVisibility(View.GONE);
            				mGiftCoverView.setVisibility(View.GONE);
							for (ChatContact ip : mContactList) {
								ip.isSelected = false;
							}
							item.isSelected = true;
							contactAdapter.notifyDataSetChanged();
						}
					});
			contactAdapter.setChatDataList(mContactList);
			lv_contact.setAdapter(contactAdapter);
		}
		
		
		// Fixed quantity choices; each text is sent as-is as the gift count.
		final ArrayList<NumItem> datalist=new ArrayList<ShowGiftPopupWindow.NumItem>();
		datalist.add(new NumItem("1", true));
		datalist.add(new NumItem("5", false));
		datalist.add(new NumItem("10", false));
		datalist.add(new NumItem("20", false));
		datalist.add(new NumItem("50", false));
		datalist.add(new NumItem("99", false));
		datalist.add(new NumItem("300", false));
		tv_num.setText(datalist.get(0).text);
		mNum=datalist.get(0).text;
		
		final RoomChatNumsAdapter numsAdapter = new RoomChatNumsAdapter(mContext);
		numsAdapter
				.setItemSelectListener(new com.telnovel.game.show.adapter.RoomChatNumsAdapter.ItemSelectListener() {
					@Override
					public void onItemSelect(NumItem item) {
						mNum=item.text;
						tv_num.setText(mNum);
						lv_nums.setVisibility(View.GONE);
						mGiftCoverView.setVisibility(View.GONE);
						// Same single-selection rule as the contact list: every item is cleared
						// before the chosen one is flagged.
						for (NumItem ip : datalist) {
							ip.isSelected = false;
						}
						item.isSelected = true;
						numsAdapter.notifyDataSetChanged();
					}
				});
		numsAdapter.setChatDataList(datalist);
		lv_nums.setAdapter(numsAdapter);
	}
	
	/**
	 * One quantity choice: text is the count sent with the gift, and isSelected is the flag the
	 * select listener moves to the chosen item.
	 */
	public static class NumItem {
		public NumItem() {
			super();
		}
		public NumItem(String text, boolean isSelected) {
			super();
			this.text = text;
			this.isSelected = isSelected;
		}
		public String text;
		public boolean isSelected;
	}

    private ArrayList<ShowGiftAdapter> mShowGiftAdapterList=new ArrayList<ShowGiftAdapter>();
    @Override
    public void onItemSelected() {
        for(int i=0;i<mShowGiftAdapterList.size();i++){
            if(i!=ShowRoomActivity.mGiftSelectedPageNum){
                mShowGiftAdapterList.get(i).resetDataSelectedStatus();
            }
        }
    }

	@Override
	public void onCancel() {
		
	}
	
	/**
	 * Called during construction, so the balance first shows the stored value and then updates
	 * once the server data is saved. Failures are ignored and the stored value stays.
	 */
	void loadUserInfoData() {
		dataloadListner = new DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				ShowGetUserInfoParser parser = new ShowGetUserInfoParser(content);
				if (parser.isSucc()) {
                    ShowUserBean showuserbean = parser.showuserbean;
                    if (showuserbean != null) {
                        // The fresh record is saved first because refreshJinbi reads the balance
                        // back from the database.
                        DBUtil3X.addOrReplaceShowUser(showuserbean);
                        refreshJinbi();
                    }
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		};
	    Request req = RequestBuilder.getShowI_infoRequest();
        RequestManager.getInstance(mContext).requestData(req, dataloadListner,504);
	}
}
