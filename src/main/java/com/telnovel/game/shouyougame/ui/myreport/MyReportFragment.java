/*
 * Shows a user's game report. A list header holds the avatar, a personality text, a ranked
 * category list and a statistics view, and below it an expandable list has one group per game
 * whose single child is a WebView chart. handleLoadNewData starts the request through
 * ServerWrapper. handleReceiveResult stores the model, fills the header, builds the comma-joined
 * typeIds and rebuilds myGameMap, which the expandable adapter reads through getBaseData. The
 * header fields are injected in addListViewHeader, so they must exist before a result arrives. The
 * share button and group clicks read the same myReportModel and myGameList that the result handler
 * sets.
 */
package com.telnovel.game.shouyougame.ui.myreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AExpandListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.GlobleConstant;
import com.telnovel.game.R;
import com.telnovel.game.WeiboShareActivity;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.MyReportModel;
import com.telnovel.game.shouyougame.bean.MyreportMyGameModel;
import com.telnovel.game.shouyougame.bean.MyreportMyGameTypeModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.MyReportTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.ui.detail.DetailActivity;
import com.telnovel.game.shouyougame.view.DropDownUpExListView;
import com.telnovel.game.shouyougame.view.MyReportGameTypeView;
import com.telnovel.game.shouyougame.view.ServerWebView;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.ShareUtil;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.CornerRectangleImageView;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.utils.Utils;

@SuppressLint("ValidFragment")
public class MyReportFragment extends AExpandListViewFragment {

    /**
     * Replaced on each successful result; the share handler reads its type content, avatar and
     * type id from here.
     */
    private MyReportModel myReportModel;
    private ServerWrapper serverWrapper;

    /**
     * Kept so the group toggle button can expand and collapse groups directly on the list.
     */
    private DropDownUpExListView myGameExListView;

    @ViewInject(R.id.myreport_avatar)
    ImageLoadView avatarImage;
    @ViewInject(R.id.myreport_type_content)
    TextView typeContentView;

    @ViewInject(R.id.myreport_type_statistics_view)
    MyReportGameTypeView typeStatisticsView;

    @ViewInject(R.id.myreport_game_type_listview)
    ListView gameTypeListView;

    @ViewInject(R.id.myreport_share_bar)
    ProgressBar shareBar;

    private ArrayList<MyreportMyGameTypeModel> myReportGameTypeList = new ArrayList<MyreportMyGameTypeModel>();

    /**
     * Maps a game id string to a one-element list in response order, so each group has exactly one
     * child; a repeated game id replaces the earlier value but keeps the first position.
     */
    private LinkedHashMap<String, ArrayList<MyreportMyGameModel>> myGameMap = new LinkedHashMap<String, ArrayList<MyreportMyGameModel>>();
    /**
     * onGroupClick indexes this list by group position, relying on it having the same order as the
     * groups built from myGameMap.
     */
    private ArrayList<MyreportMyGameModel> myGameList;
    /**
     * Comma-joined category ids from the latest result, passed into the share link.
     */
    private String typeIds = "";

    // 为每个TOP 10 游戏分类设置颜色方块
    private int[] TypeRankRectRes = new int[] { R.drawable.myreport_rect_top1, R.drawable.myreport_rect_top2, R.drawable.myreport_rect_top3,
            R.drawable.myreport_rect_top4, R.drawable.myreport_rect_top5, R.drawable.myreport_rect_top6, R.drawable.myreport_rect_top7,
            R.drawable.myreport_rect_top8, R.drawable.myreport_rect_top9, R.drawable.myreport_rect_top10 };

    @SuppressLint("ValidFragment")
    public MyReportFragment(Context context) {
        super(context);
        // The ServerWrapper is built from the constructor context and issues the report request in
        // handleLoadNewData.
        serverWrapper = new ServerWrapper(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the share progress bar whenever the fragment pauses.
        shareBar.setVisibility(View.GONE);
    }

    @Override
    protected ListView createListView(Context context) {
        myGameExListView = new DropDownUpExListView(context);
        myGameExListView.setBackgroundColor(getResources().getColor(R.color.app_bg));
        setInitExpend(false);
        return myGameExListView;
    }

    @Override
    protected void setListViewParameter(ListView listView) {
        super.setListViewParameter(listView);
        ExpandableListView myGameExListView2 = (ExpandableListView) listView;
        myGameExListView2.setBackgroundColor(getResources().getColor(R.color.myreport_bg));
        myGameExListView2.setHeaderDividersEnabled(false);
        myGameExListView2.setDivider(getResources().getDrawable(R.drawable.myreport_mygame_line));
        myGameExListView2.setChildDivider(getResources().getDrawable(R.drawable.myreport_mygame_line));
        // Removing the default group indicator leaves extendBtn, set in setGroupData, as the only
        // expanded/collapsed marker.
        myGameExListView2.setGroupIndicator(null);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        return new MyGameExpandAdapter();
    }

    @Override
    protected void addListViewHeader(ListView listView) {
        View headView = LayoutInflater.from(context).inflate(R.layout.myreport_top_frame, null);
        // Binds the @ViewInject header fields (avatar, type text, statistics view, type list,
        // share bar) from the inflated header and wires the share button's @OnClick; later code
        // uses these fields directly.
        ViewUtils.inject(this, headView);
        listView.addHeaderView(headView);

    }

    @Override
    protected void handleLoadNewData(ATaskMark mark) {
        MyReportTaskMark myReportMark = (MyReportTaskMark) mark;
        // The proxy is tracked in taskOperationList, and the result comes back to
        // handleReceiveResult with the same mark.
        TaskOperationProxy operationPorxy = serverWrapper.getMyReport(this, myReportMark);
        taskOperationList.add(operationPorxy);

    }

    @Override
    protected void handleReceiveResult(ATaskMark mark, Object result, Exception e) {
        // Acts only on this fragment's own mark with status 0 and a non-null result; any other
        // outcome leaves the views as they were.
        if (mark == mTaskMark) {
            if (mark.getTaskStatus() == 0) {
                if (result != null) {
                    myReportModel = (MyReportModel) result;
                    // Must be assigned before loadGameTypeList, whose new adapter reads this field
                    // for its rows.
                    myReportGameTypeList = myReportModel.getMyGameTypeList();
                    loadGameTypeList();
                    typeStatisticsView.loadData(myReportGameTypeList);

                    myGameList = myReportModel.getMyGameList();
                    // Both are reset before rebuilding, so a repeated load replaces the old data
                    // instead of appending to it.
                    typeIds = "";
                    myGameMap.clear();
                    if (myReportGameTypeList != null) {
                        for (int i = 0; i < myReportGameTypeList.size(); i++) {
                            typeIds = typeIds + myReportGameTypeList.get(i).getTypeId();
                            typeIds = typeIds + ",";
                        }
                    }

                    // Drops the trailing comma: types with ids 3 and 7 build "3,7," and become
                    // "3,7". If the only content is commas, for example a single empty id giving
                    // ",", split returns no parts and the result is "".
                    if (typeIds.length() > 0 && typeIds.split(",").length > 0) {
                        typeIds = typeIds.substring(0, typeIds.length() - 1);
                    } else {
                        typeIds = "";
                    }
                    if (myGameList != null) {
                        for (int i = 0; i < myGameList.size(); i++) {
                            final MyreportMyGameModel myGame = myGameList.get(i);
                            // Wraps each game in its own list, which becomes that group's only
                            // child.
                            final ArrayList<MyreportMyGameModel> tempMyGameList = new ArrayList<MyreportMyGameModel>();
                            tempMyGameList.add(myGame);

                            myGameMap.put(String.valueOf(myGame.getGameId()), tempMyGameList);
                        }

                    }
                    // The default bitmap is set before the avatar URL is loaded.
                    avatarImage.setDefBitmapResID(R.drawable.def_gray_small);
                    avatarImage.loadImage(myReportModel.getMyGameTypeAvatar());
                    typeContentView.setText(myReportModel.getMyGameTypeContent());

                }

            }
        }
    }

    private void loadGameTypeList() {
        // A fresh adapter is created on every result, so the list always shows the current
        // myReportGameTypeList.
        GameTypeAdapter myReportGameTypeAdapter = new GameTypeAdapter();
        gameTypeListView.setAdapter(myReportGameTypeAdapter);

        // Runs after the adapter is attached and passes the row height from
        // myreport_type_list_item_height.
        ToolUtil.setPullLvHeight(getActivity(), gameTypeListView, getResources().getDimension(R.dimen.myreport_type_list_item_height));

    }

    // 游戏分类统计列表项Holder
    private class ItemHolder {
        @ViewInject(R.id.myreport_game_name)
        TextView gameName;
        @ViewInject(R.id.myreport_type_name)
        TextView gameType;
        @ViewInject(R.id.myreport_type_color)
        ImageView typeColorView;
        @ViewInject(R.id.myreport_type_count)
        TextView typeGameNum;
    }

    // 游戏分类统计列表Adapter
    @SuppressLint("ResourceAsColor")
    private class GameTypeAdapter extends AAdapterFragment.ABaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return myReportGameTypeList == null ? 0 : myReportGameTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return myReportGameTypeList.get(position);
        }

        @Override
        protected int getContainerLayoutRes() {
            return R.layout.myreport_game_type_item;
        }

        @Override
        protected Object getViewHolder() {
            return new ItemHolder();
        }

        @Override
        protected void setData(int postion, Object holder, Object data) {
            ItemHolder tempViewHolder = (ItemHolder) holder;
            MyreportMyGameTypeModel tempItem = (MyreportMyGameTypeModel) data;
            tempViewHolder.gameType.setText(tempItem.getCategoryName());
            tempViewHolder.gameName.setText(tempItem.getGameName());
            // The category's game count is formatted into the myreport_my_game_count string.
            tempViewHolder.typeGameNum.setText(getString(R.string.myreport_my_game_count, tempItem.getGameTypeCount()));
            // Row positions 0 to 9 pick the rank colour blocks in order, so the first row gets
            // myreport_rect_top1.
            tempViewHolder.typeColorView.setBackgroundResource(TypeRankRectRes[postion]);

        }
    }

    private class MyGameExpandAdapter extends AExpandListViewFragment.AExpandableListAdapter {
        /**
         * Maps a group position to its inflated child view. Because the view and its WebView are
         * kept, reopening a group reuses the loaded chart instead of loading it again.
         */
        HashMap<Integer, View> childHolderMap = new HashMap<Integer, View>();

        private class GroupHolder {
            @ViewInject(R.id.myreport_game_name)
            public TextView myGameName;

            @ViewInject(R.id.myreport_game_type)
            public TextView myGameType;

            @ViewInject(R.id.myreport_game_utilization_rate)
            public TextView myGameVersion;

            @ViewInject(R.id.myreport_game_score)
            public TextView myGameScore;

            @ViewInject(R.id.myreport_expend_btn)
            public ImageView extendBtn;

            @ViewInject(R.id.myreport_game_icon)
            public CornerRectangleImageView myGameIcon;

        }

        private class ChildHolder implements ServerWebView.IWebLoadListener {
            @ViewInject(R.id.myreport_statistics_webview)
            public ServerWebView webView;
            @ViewInject(R.id.myreport_error_tip)
            public NormalEmptyView errorTip;

            /**
             * Set when a page finishes without an error.
             */
            public boolean isLoad = false;

            /**
             * Set by onReceivedError and cleared by the retry click; onPageFinished reads it to
             * choose between showing the chart and showing the error tip.
             */
            public boolean isError = false;

            /**
             * Created with the holder on the UI thread. The JavaScript height callback posts the
             * height here so the layout params are computed and the WebView resized on that thread.
             */
            Handler handler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    ViewGroup.LayoutParams lp = webView.getLayoutParams();
                    // The page reports its content height in CSS pixels, which is scaled to screen
                    // pixels plus 25dp of padding; a height of 300 at scale 1.5 gives 450px plus
                    // 25dp.
                    lp.height = (int) (msg.arg1 * webView.getScale()) + DimensionUtil.dipToPx(context, 25.0F);
                    webView.setLayoutParams(lp);

                    // Receiving a height means the page rendered, so the error tip is hidden.
                    errorTip.setVisibility(View.GONE);

                };
            };

            @Override
            public void onPageStarted() {

            }

            @Override
            public void onPageFinished() {
                if (!isError) {
                    errorTip.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    isLoad = true;
                } else {
                    // A toast about having no network appears only when the tip is already in type
                    // 2 and the network is still down.
                    if (errorTip.getEmptyType() == 2 && !PhoneUtils.isNetworkAvailable(context)) {
                        ToastUtil.showMessageText(context, context.getString(R.string.no_net));
                    }
                    errorTip.setVisibility(View.VISIBLE);
                    errorTip.setEmptyType(2);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError() {
                webView.setVisibility(View.GONE);
                // The tip switches to type 2 only when there is no network; otherwise it keeps its
                // current type.
                if (HttpUtil.getNetType(getActivity()) == HttpUtil.UNAVAILABLE) {
                    errorTip.setEmptyType(2);
                }
                isError = true;
                errorTip.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected Map<Object, List<? extends Object>> getBaseData() {
            // Copying into a LinkedHashMap keeps the groups in the same game order as myGameMap.
            Map<Object, List<? extends Object>> tempMap = new LinkedHashMap<Object, List<? extends Object>>();
            for (Object key : myGameMap.keySet()) {
                tempMap.put(key, myGameMap.get(key));
            }
            return tempMap;
        }

        @Override
        protected int getChildLayoutRes() {
            return R.layout.myreport_statistics_fragment;
        }

        @Override
        protected Object getChildHolder() {
            return new ChildHolder();
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = null;

            // one cached child view per group, so each chart page is loaded only once
            if (childHolderMap.get(groupPosition) == null) {
                view = LayoutInflater.from(context).inflate(getChildLayoutRes(), null);
            } else {
                view = childHolderMap.get(groupPosition);
            }

            // A cached view carries its ChildHolder as a tag. A newly inflated view has none yet,
            // so a new holder is created and injected.
            Object tag = view.getTag() == null ? getChildHolder() : view.getTag();
            final ChildHolder childHolder = (ChildHolder) tag;
            ViewUtils.inject(childHolder, view);

            Object data = getChild(groupPosition, childPosition);
            if (data != null) {
                MyreportMyGameModel myGame = (MyreportMyGameModel) data;
                // Builds the chart page URL from the game id; an id of 1024 gives SHOUYOU_DOMAIN
                // followed by "/site/chart?gameCode=1024".
                final String loadUrl = GlobleConstant.SHOUYOU_DOMAIN + "/site/chart?gameCode=" + myGame.getGameId();
                initWebView(childHolder.webView);
                childHolder.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                childHolder.webView.setWebLoadListener(childHolder);
                // Exposes getWebviewHeight to the page's JavaScript under the name "tlsj". WebView
                // calls such methods off the UI thread, so the height is posted to the holder's
                // handler, which resizes the view.
                childHolder.webView.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void getWebviewHeight(int height) {
                        Message msg = new Message();
                        msg.arg1 = height;
                        childHolder.handler.sendMessage(msg);
                    }
                }, "tlsj");

                // Retry clears the error flag, shows the tip in type 1 with the WebView hidden,
                // and reloads the same URL; onPageFinished then shows either the chart or the
                // error again.
                childHolder.errorTip.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        childHolder.isError = false;
                        childHolder.webView.setVisibility(View.GONE);
                        childHolder.errorTip.setEmptyType(1);
                        childHolder.errorTip.setVisibility(View.VISIBLE);
                        childHolder.webView.loadUrl(loadUrl);
                    }
                });
                // Only the first build for a group loads the URL and caches the view with its tag;
                // later calls only rebind listeners on the cached view.
                if (childHolderMap.get(groupPosition) == null) {

                    childHolder.webView.loadUrl(loadUrl);

                    view.setTag(childHolder);
                    childHolderMap.put(groupPosition, view);
                }
            }

            return view;
        }

        /**
         * webview初始化设置
         */
        private void initWebView(WebView webview) {
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webview.getSettings().setDomStorageEnabled(true);
            webview.getSettings().setDatabaseEnabled(true);
            // The database and app cache share one directory under the disk cache folder returned
            // by Utils.getDiskCacheDir.
            String appCachePath = Utils.getDiskCacheDir(context, "17173/shouyou/webcache").getAbsolutePath();
            webview.getSettings().setDatabasePath(appCachePath);
            webview.getSettings().setAppCachePath(appCachePath);
            webview.getSettings().setAppCacheEnabled(true);
        }

        @Override
        protected void setChildData(int groupPosition, int childPosition, Object holder, Object data) {
        }

        @Override
        protected int getGroupLayoutRes() {
            return R.layout.myreport_my_game_item;
        }

        @Override
        protected Object getGroupHolder() {
            return new GroupHolder();
        }

        /**
         * The group most recently toggled with extendBtn; -1 means none yet.
         */
        protected int previousGroupPosition = -1;

        @Override
        protected void setGroupData(final int groupPosition, Object holder, Object data, final boolean isExpanded) {

            final GroupHolder groupHolder = (GroupHolder) holder;
            // Group rows show the group's single child model, since each group holds exactly one
            // game.
            MyreportMyGameModel myGame = (MyreportMyGameModel) getChild(groupPosition, 0);
            String type = getString(R.string.detail_category, myGame.getCategoryName());
            // The colour span starts just after the first colon, so in a string like "X:Y" only Y
            // is coloured; without a colon indexOf gives -1 and the whole string is coloured.
            int typeCount = type.indexOf(":") + 1;

            String version = "";
            try {
                // Looks up the version of the game's package installed on the device; if the
                // package is not installed the error is logged and the version stays empty.
                PackageInfo info = context.getPackageManager().getPackageInfo(myGame.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                L.e("MyReportFragment_setGroupData", ToolUtil.getStackTraceString(e));
            }
            version = getString(R.string.detail_version, version);
            int versionCount = version.indexOf(":") + 1;

            String score = String.valueOf(myGame.getScoreLevel());
            int scoreCount = score.indexOf(":") + 1;

            SpannableStringBuilder gameTitleBuilder = SpannableStringBuilder.valueOf(type);
            gameTitleBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.global_bt_bg_green)), typeCount, type.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder gameVersionBuilder = SpannableStringBuilder.valueOf(version);
            gameVersionBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.global_bt_bg_green)), versionCount,
                    version.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            groupHolder.myGameName.setText(myGame.getGameName());
            groupHolder.myGameType.setText(gameTitleBuilder);
            groupHolder.myGameVersion.setText(gameVersionBuilder);
            groupHolder.myGameScore.setText(score);

            groupHolder.myGameIcon.setDefBitmapResID(R.drawable.def_gray_small);
            groupHolder.myGameIcon.loadImage(myGame.getPic());

            if (isExpanded) {
                groupHolder.extendBtn.setImageResource(R.drawable.detail_text_up_btn);
            } else {
                groupHolder.extendBtn.setImageResource(R.drawable.detail_text_down_btn);
            }

            groupHolder.extendBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Collapsing the previously toggled group first means the button keeps at most
                    // one of its groups open at a time.
                    if (previousGroupPosition != -1 && previousGroupPosition != groupPosition) {
                        myGameExListView.collapseGroup(previousGroupPosition);
                        groupHolder.extendBtn.setImageResource(R.drawable.detail_text_down_btn);
                    }

                    // isExpanded is the state captured when the row was bound, so the click
                    // toggles that state; notifyDataSetChanged then rebinds the rows to refresh
                    // the arrow icons.
                    if (isExpanded) {
                        myGameExListView.collapseGroup(groupPosition);
                    } else {
                        myGameExListView.expandGroup(groupPosition);
                    }
                    previousGroupPosition = groupPosition;
                    notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
        // Returning true consumes the group click, so tapping a row opens the game's detail page
        // instead of expanding it; only extendBtn expands or collapses.
        Intent it = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("game_detail_id", myGameList.get(groupPosition).getGameId());
        bundle.putString("game_detail_name", myGameList.get(groupPosition).getGameName());
        bundle.putInt("game_info_page", 0);
        it.putExtras(bundle);
        startActivity(it);

        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return true;
    }

    @Override
    protected String getToastInfo(int loadDataTipType) {
        String toastInfo = "";
        switch (loadDataTipType) {
        case 300:
            toastInfo = getString(R.string.refresh_succ);
            break;
        case 301:
            toastInfo = getString(R.string.refresh_fail2);
            break;
        case 302:
            toastInfo = getString(R.string.load_fail);
            break;
        case 303:
            toastInfo = getString(R.string.load_end);
            break;
        case 304:
            toastInfo = getString(R.string.refresh_fail_404);
            break;
        case 305:
            toastInfo = getString(R.string.video_player_error_server_access_fail);
            break;
        case 306:
            toastInfo = getString(R.string.no_net);
            break;
        default:
            break;
        }
        return toastInfo;
    }

    @OnClick(R.id.myreport_btn_share)
    public void onShareReportClick(View view) {
        // Shares the report text and avatar with a link built from the joined typeIds and the
        // model's own type id.
        PageCtrl.start2WeiboMoreSharePage(getActivity(), WeiboShareActivity.MY_REPORT_FLAG, getString(R.string.myreport_my_game_personality), myReportModel.getMyGameTypeContent(), myReportModel.getMyGameTypeAvatar(),
                ShareUtil.getMyReportShareAdd(typeIds, myReportModel.getMyGameTypeId()), false);
    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout loadingView, View contentView) {
        // Uses the app's SYLoadviewHelper to switch between the loading view and the content view.
        return new SYLoadviewHelper(context, loadingView, contentView, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears typeIds when the fragment is destroyed.
        typeIds = null;
    }
    
}
