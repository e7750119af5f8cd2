/*
 * Shows a bottom popup in which the user picks a gift, a quantity and a recipient, then sends the
 * gift. The static showGiftPopWindow builds the window, and init wires the widgets, fills the
 * recipient and quantity lists and refreshes the coin balance. loadShowGifts then fetches the gift
 * list; only when that list is non-empty are the pages of 8, the ViewPager and the dot indicators
 * built and the window shown. Gift selection is shared through static fields: this class's
 * mSelectedGift and ShowRoomActivity's mGiftSelectedPageNum and mSelectedGiftId. The send button
 * runs loadData, which posts the send request using the chosen gift, mNum and mSpeakToChatContact.
 */
package com.zenlanor.mobileshow.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.lib173.db.DBUtil3X;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.act.ShowRechargeActivity;
import com.zenlanor.mobileshow.act.ShowRoomActivity;
import com.zenlanor.mobileshow.adapter.RoomChatContactAdapter;
import com.zenlanor.mobileshow.adapter.RoomChatNumsAdapter;
import com.zenlanor.mobileshow.adapter.ShowGiftAdapter;
import com.zenlanor.mobileshow.bean.ChatContact;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.telnovel.game.show.bean.ShowGiftBean;
import com.telnovel.game.show.bean.ShowUserBean;
import com.zenlanor.mobileshow.common.ShowUtil;
import com.zenlanor.mobileshow.parser.ShowCommonParser;
import com.zenlanor.mobileshow.parser.ShowGetUserInfoParser;
import com.zenlanor.mobileshow.parser.ShowGiftsParser;
import com.telnovel.game.util.DialogUtil;
import com.zenlanor.mobileshow.util.L;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送礼包和礼物的PopupWindow
 */
public class ShowGiftPopupWindow extends PopupWindow implements ViewPager.OnPageChangeListener, View.OnClickListener, PPUtil.LoginCallback, ShowGiftAdapter.onItemSelectListener {

    /**
     * Root inflated from mshow_popwindow_gift; every findViewById in this class, including the
     * pager and indicator lookups, goes through it.
     */
    private View view;
    /**
     * Kept as an Activity because showAtLocation anchors to its window's decor view, and the
     * recharge, login and progress dialogs need it.
     */
    private Activity mContext;

    /**
     * Assigned only in initGiftView, after the gift list has loaded.
     */
    private ViewPager mViewPager;

    private LinearLayout indicatorLayout;
    /**
     * One dot per gift page, in page order; stays null until initGridViews runs, so onPageSelected
     * relies on the pager not existing before then.
     */
    private ArrayList<ImageView> indicators;
    private String giftId;
    /**
     * Sent as the room in the send request; only the three-argument constructor assigns it.
     */
    private String roomId;

    Button bt_recharge;
    Button bt_song;
    ListView lv_contact;
    ListView lv_nums;
    TextView tv_num;
    TextView tv_contact;
    TextView tv_jinbi;
    View mGiftCoverView;
    /**
     * Cached login user read from the local DB; refreshed by refreshJinbi and onLoginSuccess, and
     * read after a successful send to log the gift event.
     */
    private ShowUserBean loginShowUser;
    /**
     * Shared by loadData and loadUserInfoData; each call replaces the listener stored here.
     */
    private RequestManager.DataLoadListener dataloadListner;

    /**
     * Quantity sent to the server as text; initListview resets it to the first quantity entry,
     * "1".
     */
    protected String mNum = "1";

    /**
     * One row of the quantity dropdown; after a pick, the handler in initListview leaves exactly
     * one item with isSelected true.
     */
    public static class NumItem {
        public String text;
        public boolean isSelected;

        public NumItem() {

        }

        public NumItem(String text, boolean isSelected) {
            this.text = text;
            this.isSelected = isSelected;

        }
    }

    /** 选中的礼物 */
    public static ShowGiftBean mSelectedGift;

    /** 礼品栏数据 */
    List<ShowGiftBean> showGiftBeans = new ArrayList<ShowGiftBean>();
    /** ViewPager数组 */
    private ArrayList<View> gv_list = new ArrayList<View>();
    /** gridview页 */
    private List<List<ShowGiftBean>> pagelist = new ArrayList<List<ShowGiftBean>>();
    /**
     * Null only when no contact has a masterId; loadData then refuses to send and asks the user to
     * pick a recipient.
     */
    protected ChatContact mSpeakToChatContact;// 要说话对象
    /**
     * Holds only contacts with a non-empty masterId, because masterId is the recipient id passed
     * to the send request.
     */
    private ArrayList<ChatContact> mContactList = new ArrayList<ChatContact>();

    /**
     * Parallel to gv_list: the adapter at index i backs gift page i, which onItemSelected relies
     * on.
     */
    private ArrayList<ShowGiftAdapter> mShowGiftAdapterList = new ArrayList<ShowGiftAdapter>();
    /**
     * Created for each send in loadData and dismissed in both onSuccess and onFailure.
     */
    private Dialog progress;

    /**
     * Leaves roomId unset and marks no contact as selected, unlike the three-argument constructor;
     * otherwise it builds the window the same way.
     */
    public ShowGiftPopupWindow(Activity context, ArrayList<ChatContact> contactList) {

        super(context);
        mContext = context;
        // Contacts without a masterId are dropped, since they cannot be sent a gift.
        for (ChatContact chatContact : contactList) {
            if (!TextUtils.isEmpty(chatContact.masterId)) {
                mContactList.add(chatContact);
            }
        }

        // Inflated with a null parent, so the window size comes from the setWidth and setHeight
        // calls below.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.mshow_popwindow_gift, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable so the popup takes input; touches outside it do not dismiss it.
        setFocusable(true);
        setOutsideTouchable(false);

        // 这里设置为透明色
        setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));

        // Must run after setContentView, because findViews looks up every widget inside view.
        init();
    }

    /**
     * Marks the first kept contact as selected, so the contact list highlights the same default
     * recipient that initListview picks.
     */
    public ShowGiftPopupWindow(Activity context, ArrayList<ChatContact> contactList, String roomId) {

        super(context);
        for (ChatContact chatContact : contactList) {
            if (!TextUtils.isEmpty(chatContact.masterId)) {
                mContactList.add(chatContact);
            }
        }
        // Guarded because every contact may have been filtered out.
        if (!mContactList.isEmpty()) {
            mContactList.get(0).isSelected = true;
        }

        mContext = context;
        this.roomId = roomId;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.mshow_popwindow_gift, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(false);

        // 这里设置为透明色
        setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));

        init();
    }

    /**
     * Order matters: findViews must fill the widget fields before bindEvent attaches listeners and
     * bindData writes text into them.
     */
    void init() {

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        getExtras();

        findViews();

        bindEvent();

        bindData();
    }

    void getExtras() {

    }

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

    /**
     * Shows the cached coin balance at once; loadUserInfoData then fetches fresh user info and
     * calls refreshJinbi again when it arrives.
     */
    void bindData() {
        refreshJinbi();
        if (mContactList != null && mContactList.size() > 0) {
            mSpeakToChatContact = mContactList.get(0);
        }
        initListview();
        loadUserInfoData();
    }

    /**
     * If no user is logged in, the coin label keeps the visibility set in the layout.
     */
    void refreshJinbi() {
        loginShowUser = DBUtil3X.getLoginShowUser();
        if (loginShowUser != null) {
            tv_jinbi.setVisibility(View.VISIBLE);
            tv_jinbi.setText(loginShowUser.getJinbi());
        }
    }

    /**
     * The recipient picker only reacts to taps when there is more than one contact; with zero or
     * one contact the recipient is fixed.
     */
    void bindEvent() {

        bt_recharge.setOnClickListener(this);
        bt_song.setOnClickListener(this);
        tv_num.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        mGiftCoverView.setOnClickListener(this);
        if (mContactList.size() > 1) {
            tv_contact.setFocusable(true);
            tv_contact.setClickable(true);
        } else {
            tv_contact.setFocusable(false);
            tv_contact.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Recharge requires a login; otherwise the login dialog opens with this window as
        // callback, and onLoginSuccess only updates the coin label without opening recharge.
        if (id == R.id.bt_recharge) {
            if (PPUtil.isLogined()) {
                ShowRechargeActivity.startPage(mContext, false);
            } else {
                PPUtil.showLoginDialog(mContext, this);
            }
        } else if (id == R.id.bt_song) {
            ShowBIHelper.beginSetEvent("房间详情页相关-房间送礼点击").addParam("具体房间名字", ShowBIHelper.getCurrentRoomName()).end();

            if (PPUtil.isLogined()) {
                loadData();
            } else {
                PPUtil.showLoginDialog(mContext, this);
            }
        } else if (id == R.id.tv_num) {// 数量
            if (lv_contact.getVisibility() == View.VISIBLE) {
                lv_contact.setVisibility(View.GONE);
                mGiftCoverView.setVisibility(View.GONE);
            }

            if (lv_nums.getVisibility() == View.VISIBLE) {
                lv_nums.setVisibility(View.GONE);
                mGiftCoverView.setVisibility(View.GONE);

            } else {
                lv_nums.setVisibility(View.VISIBLE);
                mGiftCoverView.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.tv_contact) {// 联系人
            if (lv_nums.getVisibility() == View.VISIBLE) {
                lv_nums.setVisibility(View.GONE);
                mGiftCoverView.setVisibility(View.GONE);
            }

            if (lv_contact.getVisibility() == View.VISIBLE) {
                lv_contact.setVisibility(View.GONE);
                mGiftCoverView.setVisibility(View.GONE);
            } else if (mContactList.size() > 1) {
                lv_contact.setVisibility(View.VISIBLE);
                mGiftCoverView.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams params = lv_contact.getLayoutParams();
                // LayoutParams.height is in pixels. With more than 4 contacts the list is capped
                // at 376 px and scrolls; otherwise it is the sum of each row's measured height
                // plus 34, e.g. three 60 px rows give 214.
                if (mContactList.size() > 4) {
                    params.height = 376;
                } else {
                    int listViewHeight = 0;
                    // The adapter is set here because more than one contact means initListview
                    // created it.
                    int listItemCount = lv_contact.getAdapter().getCount();
                    for (int i = 0; i < listItemCount; i++) {
                        View listItem = lv_contact.getAdapter().getView(i, null, lv_contact);
                        // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural
                        // height.
                        listItem.measure(0, 0);
                        listViewHeight += listItem.getMeasuredHeight();
                    }
                    params.height = listViewHeight + 34;
                }
                lv_contact.setLayoutParams(params);

            }
        } else if (id == R.id.gift_cover_view) { // 遮涟层
            if (lv_nums.getVisibility() == View.VISIBLE) {
                lv_nums.setVisibility(View.GONE);
                mGiftCoverView.setVisibility(View.GONE);
            }
            if (lv_contact.getVisibility() == View.VISIBLE) {
                lv_contact.setVisibility(View.GONE);
                mGiftCoverView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pads the gift list to a multiple of 8 and slices it into pages. For example, 13 gifts give
     * PageCount = ceil(13 / 8) = 2 and 16 − 13 = 3 blank gifts, so the pages are items 0–7 and
     * 8–15. The blanks are added to showGiftBeans itself.
     */
    private void initGridViews() {// GridView
        int pageSize = 8; // 每页8个元素
        int PageCount = (int) Math.ceil((double) showGiftBeans.size() / pageSize);
        int unoccupiedCount = pageSize * PageCount - showGiftBeans.size(); // 末页空位数，用空礼物补齐
        for (int i = 0; i < unoccupiedCount; i++) {
            showGiftBeans.add(new ShowGiftBean());
        }
        for (int i = 0; i < PageCount; i++) {
            int count = pageSize * i;
            int iEnd = pageSize * (i + 1);
            List<ShowGiftBean> templist = new ArrayList<ShowGiftBean>();
            for (int j = count; j < showGiftBeans.size(); j++) {
                if (j < iEnd) {
                    templist.add(showGiftBeans.get(j));
                } else {
                    break;
                }
            }
            if (templist.size() > 0) {
                pagelist.add(templist);
            }
        }
        for (int i = 0; i < pagelist.size(); i++) {
            View show_gift_gridview = View.inflate(mContext, R.layout.mshow_gift_gridview, null);
            GridView gridview = (GridView) show_gift_gridview.findViewById(R.id.gv_gift);
            // Restores the earlier selection only on the remembered page: it clears that page's
            // flags, then marks the gift whose id matches mSelectedGiftId. Blank padding gifts
            // have an empty id, so they are never marked.
            if (ShowRoomActivity.mGiftSelectedPageNum == i) {
                for (ShowGiftBean bean : pagelist.get(i)) {
                    bean.setSelected(false);
                    if (!TextUtils.isEmpty(bean.getGiftId()) && bean.getGiftId().equals(ShowRoomActivity.mSelectedGiftId)) {
                        bean.setSelected(true);
                    }
                }
            }

            // Each page gets its own adapter that knows its page number and reports selections
            // back to onItemSelected.
            ShowGiftAdapter adapter = new ShowGiftAdapter(mContext);

            adapter.setList(pagelist.get(i));
            adapter.setPopGift(this);
            adapter.setPageNum(i);
            adapter.setOnItemSelectListener(this);
            gridview.setAdapter(adapter);

            gv_list.add(show_gift_gridview);
            mShowGiftAdapterList.add(adapter);

        }

        // Adds one dot per page and highlights dot 0; onPageSelected moves the highlight as the
        // user pages.
        indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator); // 小圆点指示器
        indicators = new ArrayList<ImageView>();
        for (int i = 0; i < gv_list.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            ImageView imageview = new ImageView(mContext);
            imageview.setBackgroundResource(R.drawable.mshow_gift_indicator);
            if (i == 0) {
                imageview.setBackgroundResource(R.drawable.mshow_gift_indicator1);
            }
            indicators.add(imageview);
            indicatorLayout.addView(imageview, lp);
        }
    }

    /**
     * Must run after initGridViews: the pager adapter reads gv_list, and onPageSelected reads
     * indicators. It then opens on the page remembered in mGiftSelectedPageNum.
     */
    private void initGiftView() {
        mViewPager = (ViewPager) view.findViewById(R.id.vp_gift);
        mViewPager.setAdapter(new GiftPagerAdapter());
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(ShowRoomActivity.mGiftSelectedPageNum);
    }

    /**
     * The gift list is handled in onCacheLoaded, not onSuccess. The popup is built and shown only
     * when the parser succeeds with a non-empty list; otherwise a no-gift toast appears and the
     * window is never shown.
     */
    public void loadShowGifts(Context context) {
        RequestManager.Request req = RequestBuilder.getShowFg_giftDataRequest();
        RequestManager.DataLoadListener listner = new RequestManager.DataLoadListener() {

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
                if (parser.isSucc()) {
                    if (parser.noWebGiftBeans != null && parser.noWebGiftBeans.size() > 0) {
                        showGiftBeans = parser.noWebGiftBeans;
                        initGridViews();
                        initGiftView();
                        // Anchored to the bottom of the activity's decor view; with MATCH_PARENT
                        // width it spans the screen.
                        showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } else {
                        UIHelper.toast(mContext, R.string.mshow_show_nogift);
                    }
                } else {
                    UIHelper.toast(mContext, R.string.mshow_show_nogift);
                }
            }
        };
        RequestManager.getInstance(context).requestData(req, listner, 501);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Each pass re-highlights the selected dot and clears dot i when it differs, so only the
     * selected index ends up highlighted. For example, with 3 pages and page 1 selected, dot 1 is
     * lit and dots 0 and 2 are plain.
     */
    @Override
    public void onPageSelected(int arg0) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(arg0).setBackgroundResource(R.drawable.mshow_gift_indicator1);
            if (arg0 != i) {
                indicators.get(i).setBackgroundResource(R.drawable.mshow_gift_indicator);
            }
        }
    }

    /**
     * Same refresh as refreshJinbi; the action that asked for the login is not resumed, so the
     * user must tap again.
     */
    @Override
    public void onLoginSuccess(PPUserBean ppUserBean) {
        loginShowUser = DBUtil3X.getLoginShowUser();
        if (loginShowUser != null) {
            tv_jinbi.setVisibility(View.VISIBLE);
            tv_jinbi.setText(loginShowUser.getJinbi());
        }
    }

    @Override
    public void onLoginFail(String msg) {
    }

    /**
     * Sends only when both a gift and a recipient are set. The gift id, name and quantity are
     * captured as finals so the event logged on success records what was sent, even if the
     * selection changes before the response.
     */
    void loadData() {
        if (mSelectedGift != null) {
            if (mSpeakToChatContact != null) {
                progress = DialogUtil.createProgressDialog(mContext);
                progress.show();
                final String giftId = mSelectedGift.getGiftId();
                final String giftName = mSelectedGift.getGiftName();
                final String giftNum = mNum;
                dataloadListner = new RequestManager.DataLoadListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {

                        progress.dismiss();

                        ShowCommonParser parser = new ShowCommonParser(content);
                        if (parser.isSucc()) {
                            // The window closes only when the server reports success; on failure
                            // it stays open so the user can retry.
                            ShowGiftPopupWindow.this.dismiss();
                            if (loginShowUser != null)
                                ShowBIHelper.addShowMoudleGiftEvent(mContext, loginShowUser.getUserId(), giftId, giftName,
                                        giftNum);
                        } else {
                            // A failure with code 200000 opens the recharge dialog; any other
                            // failure shows the server message in a toast.
                            if (parser.getCode().equals("200000"))
                                ShowUtil.showRechargeDialog(mContext);
                            else {
                                UIHelper.toast(mContext, "赠送失败：" + parser.getMsg());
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
                // Arguments are the room, the recipient's masterId, the gift id, the quantity text
                // and "json".
                RequestManager.Request req = RequestBuilder.getShowFg_sendGiftRequest(roomId, mSpeakToChatContact.masterId, mSelectedGift.getGiftId(), mNum, "json");
                RequestManager.getInstance(mContext).requestData(req, dataloadListner, 504);
                ShowBIHelper.beginSetEvent("房间详情页相关-房间送礼点击").addParam("具体房间名字", ShowRoomActivity.mRoomName).end();
            } else {
                UIHelper.toast(mContext, "请选择送给谁");
            }

        } else {
            UIHelper.toast(mContext, "请先选择礼物");
        }
    }

    /**
     * Defaults the recipient to the first contact. Picking a row updates the label, closes the
     * dropdown and cover, and leaves only that contact flagged as selected.
     */
    private void initListview() {
        if (!mContactList.isEmpty()) {
            mSpeakToChatContact = mContactList.get(0);
            tv_contact.setText(mSpeakToChatContact.nickName);
            // 联系人列表
            final RoomChatContactAdapter contactAdapter = new RoomChatContactAdapter(mContext);
            contactAdapter.setItemSelectListener(new RoomChatContactAdapter.ItemSelectListener() {
                @Override
                public void onItemSelect(ChatContact item) {
                    mSpeakToChatContact = item;
                    tv_contact.setText(item.nickName);
                    lv_contact.setVisibility(View.GONE);
                    mGiftCoverView.setVisibility(View.GONE);
                    for (ChatContact contact : mContactList) {
                        contact.isSelected = false;
                    }
                    item.isSelected = true;
                    contactAdapter.notifyDataSetChanged();
                }
            });
            contactAdapter.setChatDataList(mContactList);
            lv_contact.setAdapter(contactAdapter);
        }

        // 数量列表
        final ArrayList<NumItem> datalist = new ArrayList<NumItem>();
        // Fixed quantity choices shown in the dropdown, with the first one preselected.
        datalist.add(new NumItem("1", true));
        datalist.add(new NumItem("5", false));
        datalist.add(new NumItem("10", false));
        datalist.add(new NumItem("20", false));
        datalist.add(new NumItem("50", false));
        datalist.add(new NumItem("99", false));
        datalist.add(new NumItem("300", false));
        tv_num.setText(datalist.get(0).text);
        mNum = datalist.get(0).text;

        final RoomChatNumsAdapter numsAdapter = new RoomChatNumsAdapter(mContext);
        // Picking a quantity updates mNum and the label, closes the dropdown and cover, and leaves
        // only that item flagged as selected.
        numsAdapter.setItemSelectListener(new RoomChatNumsAdapter.ItemSelectListener() {
            @Override
            public void onItemSelect(NumItem item) {
                mNum = item.text;
                tv_num.setText(mNum);
                lv_nums.setVisibility(View.GONE);
                mGiftCoverView.setVisibility(View.GONE);
                for (NumItem numItem : datalist) {
                    numItem.isSelected = false;
                }
                item.isSelected = true;
                numsAdapter.notifyDataSetChanged();
            }
        });
        numsAdapter.setChatDataList(datalist);
        lv_nums.setAdapter(numsAdapter);
    }

    /**
     * Clears the selection on every page except the one in ShowRoomActivity.mGiftSelectedPageNum,
     * so at most one gift stays selected across pages.
     */
    @Override
    public void onItemSelected() {
        for (int i = 0; i < mShowGiftAdapterList.size(); i++) {
            if (i != ShowRoomActivity.mGiftSelectedPageNum) {
                mShowGiftAdapterList.get(i).resetDataSelectedStatus();
            }
        }
    }

    @Override
    public void onCancel() {
    }

    /**
     * On success with a user bean, stores it in the DB, then refreshJinbi reads it back to update
     * the coin label. Failures are ignored, so the cached balance stays.
     */
    void loadUserInfoData() {
        dataloadListner = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                ShowGetUserInfoParser parser = new ShowGetUserInfoParser(content);
                if (parser.isSucc()) {
                    ShowUserBean showuserbean = parser.showuserbean;
                    if (showuserbean != null) {
                        DBUtil3X.addOrReplaceShowUser(showuserbean);
                        refreshJinbi();
                    }
                }
            }

            @Override
            public void onCacheLoaded(String content) {

            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
            }
        };
        RequestManager.Request req = RequestBuilder.getShowI_infoRequest();
        RequestManager.getInstance(mContext).requestData(req, dataloadListner, 504);
    }

    /**
     * Serves the pre-inflated grid pages in gv_list. Pages are added to and removed from the
     * pager, never re-inflated, and each page view is also the key object, so isViewFromObject
     * compares by identity.
     */
    class GiftPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return gv_list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(gv_list.get(position));
            return gv_list.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(gv_list.get(position));
        }
    }

    /**
     * Builds the window but does not show it; loadShowGifts shows it once a non-empty gift list
     * arrives.
     */
    public static void showGiftPopWindow(Activity actvity, ArrayList<ChatContact> contactList, String roomid) {
        ShowGiftPopupWindow showGiftPopupWindow = new ShowGiftPopupWindow(actvity, contactList, roomid);
        showGiftPopupWindow.loadShowGifts(actvity);
    }
}
