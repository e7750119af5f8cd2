/*
 * Shows the comments of one topic as a list inside a scrolling parent, loading them in two stages.
 * A load task first turns the topic resource id into a numeric topic id, then a list task pages
 * comments with that id; receiveResult routes each response by the type of its task mark. Loaded
 * rows go into gameCommentList, which the inner adapter reads, and comment count plus topic id are
 * pushed to the host through CommentCallBack. YScrollView border callbacks record the parent's
 * scroll position, which the list's touch listener uses to decide whether the parent may intercept
 * drags.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.adapt.viewbinder.CommentBinder;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.shouyougame.bean.GameCommentModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.CommentListTaskMark;
import com.telnovel.game.shouyougame.task.CommentLoadTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.shouyougame.view.YScrollView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class GameCommentListFragment extends AListViewFragment implements YScrollView.OnBorderListener {

    /**
     * Built in createListView and null before it, so reflushNewComment and receiveResult depend on
     * the view having been created.
     */
    private DropDownUpListView gameCommentListView;

    /**
     * Raw Y of the last ACTION_DOWN, compared on every move to tell an upward finger drag from a
     * downward one.
     */
    private float dIndexY;

    /**
     * Last parent scroll position from onBottom, onTop or onMiddle; the touch listener compares it
     * with bottomY.
     */
    private int cScrollY;

    private CommentInfoAdapter commentInfoAdapter;

    /**
     * Backing data of the adapter. Loads, cache hits and header refreshes replace the reference;
     * footer refreshes append to it.
     */
    private ArrayList<Comment> gameCommentList = new ArrayList<Comment>();

    /**
     * Stays -1 until a topic id arrives; while it is -1, handleLoadNewData and handleRefreshData
     * request the id again instead of loading comments.
     */
    private long mTopicId = -1;

    private String mTopicResourceId = "";

    private TaskOperationProxy taskOperation = null;

    /**
     * Written into the page info on every handleLoadNewData call; the constructor lowers it to 5
     * for resource ids containing the checked substring.
     */
    private int pageSize = 20;

    /**
     * -1 until the parent reports reaching its bottom; reset to -1 after more rows are appended,
     * so the parent must report the bottom again before the list keeps the drag.
     */
    private int bottomY = -1;

    /**
     * Gate for handleLoadNewData, set by receiveResult for the first load and for a retry. It is
     * cleared after one list request is sent.
     */
    private boolean isAllowCommentRequest = false;
    
    /**
     * Second gate for handleLoadNewData, set by onFooterRefresh; cleared together with
     * isAllowCommentRequest.
     */
    private boolean isFootRefresh = false;

    /**
     * Leaves commentCallBack null, so flushCommentCount never reports anything, and keeps the
     * default resource id and page size.
     */
    public GameCommentListFragment(Context context) {
        super(context);
        serverWrapper = new ServerWrapper(context);
    }

    public interface CommentCallBack {
        void callBack(Bundle bundle);
    }

    private ServerWrapper serverWrapper;
    private CommentCallBack commentCallBack;

    /**
     * topicResId must not be null: indexOf is called on it here and in the show*View overrides.
     */
    public GameCommentListFragment(Context context, CommentCallBack commentCallBack, String topicResId) {
        super(context);
        this.commentCallBack = commentCallBack;
        serverWrapper = new ServerWrapper(context);
        mTopicResourceId = topicResId;
        if (mTopicResourceId.indexOf("_1_10009") >= 0) {
            pageSize = 5;
        }
    }

    private CommentLoadTaskMark commentLoadTaskMark;

    /**
     * Starts the topic-id request as soon as the fragment is created; the list itself is loaded
     * only after that answer reaches receiveResult.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentTopicIdRequest();
    }

    @Override
    protected ListView createListView(Context context) {
        gameCommentListView = new DropDownUpListView(context);
        gameCommentListView.setBackgroundColor(getResources().getColor(R.color.app_bg));
        gameCommentListView.setOnFooterRefreshListener(this);
        gameCommentListView.setFocusable(false);
        // Returns false for every event so the list still scrolls itself. It only decides whether
        // the parent may intercept the gesture.
        gameCommentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dIndexY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger gives interception back to the parent, so a later
                        // gesture starts with the parent in control again.
                        gameCommentListView.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float cIndexY = event.getRawY();
                        // The list keeps the drag only when the parent has reported its bottom, is
                        // still there, and the finger moves up. Example: down at y 800, move to
                        // 700, cScrollY equal to bottomY, so interception is disallowed; any other
                        // move lets the parent intercept.
                        if (bottomY != -1 && cScrollY == bottomY && dIndexY > cIndexY) {
                            gameCommentListView.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            gameCommentListView.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }

                return false;
            }
        });
        return gameCommentListView;
    }

    /**
     * 设置ListView属性
     * 
     * @param listView ListView
     */
    protected void setListViewParameter(ListView listView) {
        super.setListViewParameter(listView);
        listView.setDividerHeight(0);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        commentInfoAdapter = new CommentInfoAdapter();
        return commentInfoAdapter;
    }

    // comment topic id
    private void commentTopicIdRequest() {
        // Creates a fresh load mark on every call and registers the operation in taskOperationList
        // like the list requests. The answer arrives in receiveResult as a CommentLoadTaskMark.
        commentLoadTaskMark = new CommentLoadTaskMark();
        commentLoadTaskMark.setTopicResourceId(mTopicResourceId);
        commentLoadTaskMark.setInterfaceFlag(CommentListTaskMark.LOAD);
        taskOperation = serverWrapper.getGameCommentLoad(this, commentLoadTaskMark, false);
        this.taskOperationList.add(taskOperation);

    }

    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
        // The page size is set before any branch, so it applies even when only the topic id is
        // requested. Without an id, the id request is repeated. Otherwise a list request goes out
        // only if one of the two flags is set, and both are cleared first, so a second call with
        // no new flag sends nothing.
        CommentListTaskMark commentListTaskMark = (CommentListTaskMark) taskMark;
        APageTaskMark.PageInfo pageInfo = commentListTaskMark.getPageInfo();
        pageInfo.setPageSize(pageSize);
        if (mTopicId == -1) {
            commentTopicIdRequest();
        } else {
            if (isAllowCommentRequest || isFootRefresh) {
                isAllowCommentRequest = false;
                isFootRefresh = false;
                commentListTaskMark.setTopicId(mTopicId);
                int commentLoadMark = CommentListTaskMark.COMMENT;

                commentListTaskMark.setInterfaceFlag(commentLoadMark);
                taskOperation = serverWrapper.getGameCommentList(this, commentListTaskMark, false);
                this.taskOperationList.add(taskOperation);
            }

        }
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exceptin) {
        // Replaces the rows only on status 0 with a non-empty list; a failed or empty answer keeps
        // the previous rows. The count is reported either way.
        CommentListTaskMark commentListTaskMark = (CommentListTaskMark) taskMark;
        GameCommentModel gameCommentModel = (GameCommentModel) result;
        if (commentListTaskMark.getTaskStatus() == 0 && null != result
                && null != gameCommentModel.getCommentList() && gameCommentModel.getCommentList().size() > 0) {
            gameCommentList = gameCommentModel.getCommentList();
        }
        flushCommentCount(taskMark);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, Object result, Response response, Exception exception) {
        // An id answer with status 0 or 4 stores the topic id and builds a list mark starting at
        // page 0. The existing comment below explains which branch then requests the list.
        if (taskMark instanceof CommentLoadTaskMark) {
            CommentLoadTaskMark commentLoadTask = (CommentLoadTaskMark) taskMark;
            if (commentLoadTask.getTaskStatus() == 0
                    || commentLoadTask.getTaskStatus() == 4) {
                CommentListTaskMark commentListTaskMark = new CommentListTaskMark();
                GameCommentModel gameCommentModel = (GameCommentModel) result;
                mTopicId = gameCommentModel.getTopicId();
                commentListTaskMark.setTopicId(mTopicId);
                commentListTaskMark.getPageInfo().setPageNum(0);
                // Starts the list load the first time. A later id response just updates mTopicId,
                // unless a refresh or a retry from the error view waits for it: that now asks for
                // the list.
                if (null == mTaskMark) {
                    initLoadaleData(commentListTaskMark);
                    isAllowCommentRequest = true;
                    handleLoadNewData(commentListTaskMark);
                } else if (((CommentListTaskMark) mTaskMark).getRefreshState() == 0) {
                    handleRefreshData(mTaskMark);
                } else if (mTaskMark.getTaskStatus() == 3) {
                    isAllowCommentRequest = true;
                    handleLoadNewData(mTaskMark);
                }
            } else if (taskMark.getTaskStatus() == 2) {
                mTaskMark = new CommentListTaskMark();
                mTaskMark.setTaskStatus(2);
                updateViewStatus(mTaskMark);
                return;
            }
        } else if (taskMark instanceof CommentListTaskMark) {
            // A list answer with status 2 updates the view through mTaskMark, created if absent,
            // and also returns before super.receiveResult.
            if (taskMark.getTaskStatus() == 2) {
                if (null == mTaskMark) {
                    mTaskMark = new CommentListTaskMark();
                }
                mTaskMark.setTaskStatus(2);
                updateViewStatus(mTaskMark);
                return;
            }
        }

        // Every other answer, including accepted id answers, is passed to the framework before the
        // height adjustment below.
        super.receiveResult(taskMark, result, response, exception);
        if (taskMark instanceof CommentListTaskMark) {
            if (taskMark.getTaskStatus() == 0 && null != result) {
                // After a successful list load the height set by setPullLvHeight is reduced by the
                // measured height of one header and one footer. params is one shared object, so
                // the second subtraction builds on the first: 1500 minus a 120 header and an 80
                // footer gives 1300.
                ToolUtil.setPullLvHeight(getActivity(), gameCommentListView);
                ViewGroup.LayoutParams params = gameCommentListView.getLayoutParams();
                if (gameCommentListView.getHeaderViewsCount() == 1) {
                    params.height = params.height - gameCommentListView.getHeadView().getMeasuredHeight();
                    gameCommentListView.setLayoutParams(params);
                }
                if (gameCommentListView.getFooterViewsCount() == 1) {
                    params.height = params.height - gameCommentListView.getFootView().getMeasuredHeight();
                    gameCommentListView.setLayoutParams(params);
                }
                if (null != gameCommentListView) {
                    // Pull-down refresh is turned off after each successful load;
                    // reflushNewComment attaches the listener again.
                    gameCommentListView.setOnHeaderRefreshListener(null);
                }

            }
        }
    }

    protected void handleReceiveCache(ATaskMark taskMark, Object cache, long cacheTime) {
        // The framework handles the cache first. Rows are taken only at status 4 and without the
        // non-empty check used in handleReceiveResult.
        super.handleReceiveCache(taskMark, cache, cacheTime);
        CommentListTaskMark commentListTaskMark = (CommentListTaskMark) taskMark;
        GameCommentModel gameCommentModel = (GameCommentModel) cache;
        if (commentListTaskMark.getTaskStatus() == 4 && null != cache) {
            gameCommentList = gameCommentModel.getCommentList();
        }
        flushCommentCount(taskMark);
    }

    /**
     * Sends the record count and topic id to the host through the callback. Every constructor but
     * the one-argument one sets that callback; without one, nothing is sent.
     */
    private void flushCommentCount(ATaskMark taskMark) {
        Bundle bundle = new Bundle();
        int commentCount = 0;
        CommentListTaskMark commentListTaskMark = (CommentListTaskMark) taskMark;
        commentCount = commentListTaskMark.getPageInfo().getRecordCount();
        bundle.putInt("game_comment_count", commentCount);
        bundle.putLong("game_comment_topic_id", mTopicId);
        if (null != commentCallBack) {
            commentCallBack.callBack(bundle);
        }
    }

    @Override
    protected void handleRefreshData(ATaskMark taskMark) {
        // A refresh always restarts at page 0. If the id is still unknown it requests the id;
        // receiveResult then calls back into this method when mTaskMark's refresh state is 0.
        CommentListTaskMark commentListTaskMark = (CommentListTaskMark) taskMark;
        commentListTaskMark.getPageInfo().setPageNum(0);
        commentListTaskMark.setTopicResourceId(mTopicResourceId);

        if (mTopicId == -1) {
            commentTopicIdRequest();
        } else {
            int commentLoadMark = CommentListTaskMark.COMMENT;

            commentListTaskMark.setTopicId(mTopicId);
            commentListTaskMark.setInterfaceFlag(commentLoadMark);
            // Passes true where the load paths pass false. Unlike them, this operation is not
            // added to taskOperationList.
            serverWrapper.getGameCommentList(this, commentListTaskMark, true);
        }
    }

    /**
     * On a non-null result, page 1 is marked as loaded, the topic id is refreshed and the rows and
     * record count are replaced. The count is sent to the host even when the comment list itself
     * is null.
     */
    protected void handleHeaderRefreshComplete(ATaskMark taskMark, Object result) {
        CommentListTaskMark commentListTaskMark = (CommentListTaskMark) taskMark;
        APageTaskMark.PageInfo pageInfo = commentListTaskMark.getPageInfo();
        if (null != result) {
            pageInfo.setPageNum(1);
            GameCommentModel gameCommentModel = (GameCommentModel) result;
            mTopicId = gameCommentModel.getTopicId();
            ArrayList<Comment> resultList = gameCommentModel.getCommentList();
            if (null != resultList) {
                gameCommentList.clear();
                gameCommentList = resultList;
                pageInfo.setRecordCount(gameCommentModel.getRecordCount());
            }
            flushCommentCount(taskMark);
        }
    }

    /**
     * Appends the next page and clears bottomY; a null result or null list leaves the rows and
     * bottomY unchanged.
     */
    protected void handleFooterRefreshComplete(ATaskMark taskMark, Object result) {
        if (null != result) {
            GameCommentModel gameCommentModel = (GameCommentModel) result;
            mTopicId = gameCommentModel.getTopicId();
            ArrayList<Comment> resultList = gameCommentModel.getCommentList();
            if (null != resultList) {
                gameCommentList.addAll(resultList);
                bottomY = -1;
            }
        }
    }
    
    /**
     * Sets the flag before delegating; it is the flag handleLoadNewData checks before sending a
     * list request.
     */
    public void onFooterRefresh() {
        isFootRefresh = true;
        super.onFooterRefresh();
    }

    /**
     * Re-enables pull-down refresh, which receiveResult disables after each load, then starts it.
     * Calling this before createListView throws a NullPointerException.
     */
    public void reflushNewComment() {
        gameCommentListView.setOnHeaderRefreshListener(this);
        gameCommentListView.startReFlush();
    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout containerLayout, View contentView) {

        // Same helper as elsewhere, but the empty view shows the comment-empty text resource.
        return new SYLoadviewHelper(context, containerLayout, contentView, this) {
            @Override
            public View createEmptyView() {
                setEmptyTextRes(R.string.comment_empty);
                return super.createEmptyView();
            }
        };
    }

    @Override
    protected void showEmptyView() {
        super.showEmptyView();
        // For resource ids with the checked substring the empty view gets a fixed 200dp height;
        // others keep the framework layout. The error and loading views below follow the same
        // rule.
        if (mTopicResourceId.indexOf("_1_10009") >= 0) {
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DimensionUtil.dipToPx(
                    context, 200)));
        }
    }

    @Override
    protected void showErrorView() {
        super.showErrorView();
        if (mTopicResourceId.indexOf("_1_10009") >= 0) {
            errorView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DimensionUtil.dipToPx(
                    context, 200)));
        }
    }

    @Override
    protected void showLoadingView() {
        super.showLoadingView();
        if (mTopicResourceId.indexOf("_1_10009") >= 0) {
            loadingView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DimensionUtil.dipToPx(
                    context, 200)));
        }
    }

    @Override
    protected String getToastInfo(int toastType) {
        // Maps the framework's toast types 300 to 306 onto string resources; any other type
        // returns the initial empty tip.
        String tip = "";
        switch (toastType) {
            case 300:
                tip = getString(R.string.refresh_succ);
                break;
            case 301:
                tip = getString(R.string.refresh_fail2);
                break;
            case 302:
                tip = getString(R.string.load_fail);
                break;
            case 303:
                tip = getString(R.string.load_end);
                break;
            case 304:
                tip = getString(R.string.refresh_fail_404);
                break;
            case 305:
                tip = getString(R.string.video_player_error_server_access_fail);
                break;
            case 306:
                tip = getString(R.string.no_net);
                break;
        }
        return tip;
    }

    /**
     * onBottom(触底事件)
     * 
     * @param scrollY
     */
    @Override
    public void onBottom(int scrollY) {
        // Only onBottom writes bottomY, so only here can cScrollY equal it and let the list keep
        // an upward drag.
        this.cScrollY = scrollY;
        bottomY = scrollY;

    }

    /**
     * onTop(滚动到顶部)
     * 
     * @param scrollY
     */
    @Override
    public void onTop(int scrollY) {
        // Moving away from the bottom updates cScrollY only, so it stops matching bottomY and the
        // parent intercepts again.
        this.cScrollY = scrollY;
    }

    /**
     * 滚动到中间
     * 
     * @param scrollY
     */

    @Override
    public void onMiddle(YScrollView sy, int scrollY) {
        this.cScrollY = scrollY;
    }

    /**
     * Reads the outer gameCommentList field on every call, so a replaced list reference is seen on
     * the next getCount or getView.
     */
    private class CommentInfoAdapter extends AAdapterFragment.ABaseAdapter {

        @Override
        public int getCount() {
            return gameCommentList.size();
        }

        @Override
        public Object getItem(int position) {
            return gameCommentList.get(position);
        }

        @Override
        protected int getContainerLayoutRes() {
            return R.layout.item_news_comment;
        }

        @Override
        protected Object getViewHolder() {
            return new ItemHolder();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // CommentBinder fills the row from convertView and tags it with its own ViewHolder,
            // which is read back below to set the address line.
            CommentBinder commentBinder = new CommentBinder();
            Comment comment = (Comment) getItem(position);
            View view = commentBinder.getCommentsView(context, comment, convertView);
            view.setBackgroundResource(R.color.app_bg);

            CommentBinder.ViewHolder holder = (CommentBinder.ViewHolder) view.getTag();

            // A missing or empty IP location clears the text, so a recycled row never keeps the
            // previous comment's address. Otherwise the address is shown inside the full-width
            // lenticular brackets.
            if (comment.getIpLocation() == null || comment.getIpLocation().equals("")) {
                holder.tv_comment_address.setText("");
            } else {

                holder.tv_comment_address.setText("\u3010" + comment.getIpLocation() + "\u3011");
            }
            view.setTag(holder);

            return view;
        }

        /**
         * Left empty: getView is overridden here and binds each row through CommentBinder.
         */
        @Override
        protected void setData(int position, Object viewHolder, Object data) {
        }

    }

    private class ItemHolder {
        @ViewInject(R.id.tv_comment_content)
        public TextView commentContent;

        @ViewInject(R.id.tv_comment_author)
        public TextView commentUsername;

        @ViewInject(R.id.tv_comment_time)
        public TextView commentTime;
    }
}
