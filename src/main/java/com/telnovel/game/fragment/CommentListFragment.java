/*
 * Shows the comments of one news item and lets the user post a new one. onCreate reads the news
 * and channel IDs from the arguments, and the first refresh calls loadComments, which requests the
 * topic. mLoadTopicListener stores mTopicId and mTotalPage, resets mCurPage to 1 and fills the
 * adapter through updateComments. Pulling to load more requests page mCurPage + 1 with the stored
 * topic ID, and mGetCommentListener appends that page. A posted comment comes back from
 * CommentActivity and is shown at once at the top. It is then sent to the server, and on success
 * the whole list is refreshed.
 */
package com.telnovel.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.game.CommentActivity;
import com.telnovel.game.R;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be created with an arguments Bundle holding the CHANNEL_ID and NEWS_IDS strings, which are
 * read in onCreate.
 */
public class CommentListFragment extends Fragment {
    private static final String TAG = "CommentListFragment";
    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String NEWS_IDS = "NEWS_IDS";

    private XListView mCommentList;// 评论列表
    private CommentAdapter mCommentAdapter;// 评论列表适配器
    private NormalEmptyView mEmptyComment;// 空评论时显示
    private TextView tvComment;// 底部发表评论按钮
    private GlobalTitleView titleView;// 评论列表title

    private String channelId;// 当前评论所在栏目ID
    private String newsId;// 当前评论新闻ID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() is used without a null check, so arguments must be set before the
        // fragment is created.
        Bundle bundle = getArguments();
        channelId = bundle.getString(CHANNEL_ID);
        newsId = bundle.getString(NEWS_IDS);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.activity_news_comment_list, container, false);
        initComponent(view);
        initListener();
        return view;
    }

    public void initComponent(View view) {
        mCommentList = (XListView) view.findViewById(R.id.list_video_comment);
        // Load-more starts enabled; updateComments turns it off once the last known page has been
        // loaded.
        mCommentList.setPullLoadEnable(true);
        mCommentAdapter = new CommentAdapter(getActivity().getLayoutInflater());
        mCommentList.setAdapter(mCommentAdapter);
        mEmptyComment = (NormalEmptyView) view.findViewById(R.id.empty_comment);
        // The empty view's type is then switched by the listeners below: 1 when a load starts, 2
        // on failure and 3 after a topic loads.
        mEmptyComment.setEmptyRes(R.string.news_empty_comment);
        mCommentList.setEmptyView(mEmptyComment);
        tvComment = (TextView) view.findViewById(R.id.tv_subcomment);
        titleView = (GlobalTitleView) view.findViewById(R.id.global_title_view_news_comment);
        // The title is hidden by default; a caller can reveal it with showTitle.
        hideTitle();
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    public void showTitle() {
        // The null check allows showTitle to be called before onCreateView has assigned titleView.
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void initListener() {
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.d(TAG, "CommentListActivity comment onclick");
                Intent i = new Intent();
                i.setClass(getActivity(),CommentActivity.class);
                // Request code 100 is not checked in onActivityResult, which looks only at the
                // result code.
                startActivityForResult(i,100);
            }
        });

        mCommentList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(XListView xListView) {
                // A pull-to-refresh always reloads the topic, which restarts the list from page 1.
                loadComments(newsId, channelId);
                mEmptyComment.setEmptyType(1);
            }

            @Override
            public void onLoadMore(XListView xListView) {
                // This also blocks paging before any topic has loaded, because mTotalPage starts
                // at 0. For example, with mCurPage 3 and mTotalPage 3 no request is sent and
                // paging is disabled.
                if (mCurPage >= mTotalPage) {
                    mCommentList.setPullLoadEnable(false);
                    return;
                } else {
                    mCommentList.setPullLoadEnable(true);
                }
                // mCurPage only advances when a page arrives, so after a failed load a retry asks
                // for the same page again.
                int pageNo = mCurPage + 1;
                L.d("Get comment, topicId: " + mTopicId + ", pageNo: " + pageNo);
                JSONObject job = new JSONObject();
                try {
                    job.put("page_no", pageNo);
                    job.put("topic_id", mTopicId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                RequestManager.getInstance(getActivity()).requestData(302, job.toString(), mGetCommentListener, 504);
            }
        });
        // 进入时加载
        mCommentList.startRefresh();
    }

    private void loadComments(String newsId, String channelId){
        // The topic key joins the two IDs, so news "123" and channel "7" give "123_7", and it is
        // sent under both keys.
        String topic_source_id = newsId + "_" + channelId;
        mEmptyComment.setEmptyType(1);
        JSONObject job = new JSONObject();
        try {
            job.put("topic_url", topic_source_id);
            job.put("topic_source_id", topic_source_id);
        } catch (JSONException e) {
            // After a JSON error the request is still sent with whatever fields were put before
            // the exception.
            L.e("Json error when load comments, topicID: " + topic_source_id);
        }
        RequestManager.getInstance(getActivity()).requestData(301, job.toString(), mLoadTopicListener, 503);
    }

    private RequestManager.DataLoadListener mGetCommentListener = new RequestManager.DataLoadListener() {
        @Override
        public void onSuccess(int errCode, String result) {
            L.d("Get comment success, result: " + result);
            // mCurPage is incremented before updateComments so that a value above 1 makes it
            // append rather than replace. For example, after page 1, a success sets mCurPage to 2
            // and the new rows are added below the first page.
            mCurPage++;
            updateComments(mCurPage, result);
            mCommentList.stopLoadMore();
        }

        @Override
        public void onFailure(Throwable error, String msg) {
            // On failure the empty view switches to type 2, and tapping it reloads the topic from
            // page 1.
            mEmptyComment.setEmptyType(2);
            mEmptyComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadComments(newsId, channelId);
                }
            });
            UIHelper.toast(getActivity(), "获取评论失败");
            // This handler receives page loads, so stopLoadMore is called here as well as
            // stopRefresh.
            mCommentList.stopRefresh();
            mCommentList.stopLoadMore();
        }

        @Override
        public void onCacheLoaded(String result) {

        }
    };

    private RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener() {
        @Override
        public void onSuccess(int errCode, String result) {
            L.d("Load topic success, topicId: " + mTopicId + ", result: " + result);
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // optInt gives 0 for a missing key. A total of 0 then disables load-more, since 1 >= 0
            // in updateComments.
            mTopicId = json.optInt("topic_id");
            mTotalPage = json.optInt("total_page_no");
            // mCurPage is reset before updateComments so the first page replaces the current list
            // instead of being appended to it.
            mCurPage = 1;
            mEmptyComment.setEmptyType(3);
            updateComments(1, result);
            mCommentList.setSuccRefreshTime(System.currentTimeMillis());
            mCommentList.stopRefresh();
        }

        @Override
        public void onFailure(Throwable error, String msg) {
            L.d("Load topic fail, topicId: " + mTopicId);
            mEmptyComment.setEmptyType(2);
            mEmptyComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadComments(newsId, channelId);
                }

            });
            UIHelper.toast(getActivity(), "获取评论失败");
            // The list is cleared and the refresh stopped only when getCacheTime() returns 0;
            // otherwise the rows already shown stay in place.
            if (0 == getCacheTime()) {
                // 无缓存
                mCommentList.stopRefresh();
                mCommentAdapter.changeData(null);
            }
        }

        // This follows onSuccess but leaves the empty type alone and records the cache time
        // instead of a refresh time.
        @Override
        public void onCacheLoaded(String result) {
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            mTopicId = json.optInt("topic_id");
            mTotalPage = json.optInt("total_page_no");
            mCurPage = 1;
            updateComments(1, result);
            mCommentList.setCacheTime(getCacheTime());
            mCommentList.stopRefresh();
        }
    };

    private class CommentAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * mData is null until the first response arrives; getCount reports 0 for null.
         */
        private List<Comment> mData;

        public CommentAdapter(LayoutInflater inflater) {
            mInflater = inflater;
        }

        public List<Comment> getData() {
            return mData;
        }

        public void changeData(List<Comment> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return null == mData ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id of 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is given; its TextViews are cached
            // in a ViewHolder stored as the view's tag.
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.item_news_comment, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
                viewHolder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
                viewHolder.tv_comment_author = (TextView) convertView.findViewById(R.id.tv_comment_author);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Comment comment = mData.get(position);
            viewHolder.tv_comment_content.setText(comment.getContent());
            viewHolder.tv_comment_time.setText(StringUtils.formatCommentTime(comment.getTime()));
            viewHolder.tv_comment_author.setText(comment.getAuthorName());
            return convertView;
        }

        class ViewHolder {
            TextView tv_comment_content;
            TextView tv_comment_time;
            TextView tv_comment_author;
        }
    }

    private void updateComments(int newPageNo, String result) {
        List<Comment> cmtList = Comment.getListFromJson(result);
        // The choice depends on mCurPage: at 1 or below the parsed page replaces the list, and
        // above 1 it is added in place to the adapter's current list. changeData is then called
        // again so notifyDataSetChanged runs.
        if (mCurPage <= 1) {
            mCommentAdapter.changeData(cmtList);
        } else {
            List<Comment> currentList = mCommentAdapter.getData();
            if (currentList != null) {
                currentList.addAll(cmtList);
            }
            mCommentAdapter.changeData(currentList);
        }

        // For example, mCurPage 2 with mTotalPage 5 keeps paging on, while 5 with 5 turns it off.
        if(mCurPage >= mTotalPage) {
            mCommentList.setPullLoadEnable(false);
        } else {
            mCommentList.setPullLoadEnable(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The compose screen started above hands its text back with this result code.
        if (resultCode == CommentActivity.RESULT_CODE_COMMENT) {
            sendComment(data.getStringExtra(CommentActivity.EXTRA_COMMENT_CONTENT));
        }
    }

    public void sendComment(String content) {
        // The new comment goes first and the existing rows follow it, so the post shows at the top
        // before the server answers.
        List<Comment> cmtList = new ArrayList<Comment>();
        final Comment comment = new Comment();
        comment.setContent(content);
        // The author is shown as the app's title string resource, not a user name.
        comment.setAuthorName(getString(R.string.title_bar_title));
        comment.setTime(System.currentTimeMillis());
        cmtList.add(comment);
        List<Comment> currentList = mCommentAdapter.getData();
        if (null != currentList && currentList.size() > 0) {
            cmtList.addAll(currentList);
        }

        // 发表在最前
        L.d("Start to post comment: " + content);
        mCommentAdapter.changeData(cmtList);
        JSONObject job = new JSONObject();
        try {
            job.put("content", content);
            // The post is tied to the stored mTopicId, which is -1 until a topic response has been
            // handled.
            job.put("topic_id", mTopicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestManager.getInstance(getActivity()).requestData(303, job.toString(), mSubCommentListener, 504);
    }

    private RequestManager.DataLoadListener mSubCommentListener = new RequestManager.DataLoadListener() {
        @Override
        public void onSuccess(int errCode, String result) {
            L.d("Send comment succeed, start to reload the comments!");
            UIHelper.toast(getActivity(), "评论发表成功");
            // The refresh reloads from page 1, which replaces the locally inserted comment with
            // the server's list.
            mCommentList.startRefresh();
        }

        @Override
        public void onFailure(Throwable error, String msg) {
            L.d("Send comment fail, start to show the taost");
            UIHelper.toast(getActivity(), "评论发表失败");
            // On failure the locally added comment stays in the list, and the list scrolls back to
            // the top.
            mCommentList.setSelection(0);
        }

        @Override
        public void onCacheLoaded(String result) {

        }
    };

    /**
     * Set from topic_id by the topic listener and read by load-more and by sendComment.
     */
    private int mTopicId = -1; // 当前新闻对应的评论topicID
    /**
     * The 1-based number of the last page merged into the adapter.
     */
    private int mCurPage = 1; // 评论列表页号
    /**
     * Stays 0 until a topic response supplies total_page_no.
     */
    private int mTotalPage = 0; // 评论总页数
}
