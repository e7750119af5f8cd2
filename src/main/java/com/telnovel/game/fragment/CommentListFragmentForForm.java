/*
 * Shows a paged list of comments for one topic and lets the user post a new one. A refresh calls
 * loadComments, which sends request 302 with only the topic id. mLoadTopicListener then reads the
 * topic id and comment count, works out the page count at 20 comments per page, and shows the
 * first page. Load-more sends 302 with the next page number, and mGetCommentListener appends that
 * page. To post, the compose activity returns text to onActivityResult; sendComment puts a local
 * copy at the top of the list at once, sends request 303, and restarts the refresh on success.
 * mCurPage and mTotalPage are shared by all listeners and decide whether load-more stays enabled.
 */
package com.telnovel.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.CommentActivity;
import com.telnovel.game.R;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListFragmentForForm extends Fragment
{
	private static final String TAG = "CommentListFragment";
	/**
	 * Starts at -1, is replaced by the "changyanId" argument in onCreate, and is replaced again by
	 * "topic_id" from each topic response; optInt gives 0 when that key is missing.
	 */
	private int mTopicId = -1;
	/**
	 * Counts pages already shown. It is reset to 1 by a topic response and raised only after a
	 * page request succeeds.
	 */
	private int mCurPage = 1;
	/**
	 * Derived from cmt_sum at 20 comments per page; load-more stays allowed only while mCurPage <
	 * mTotalPage.
	 */
	private int mTotalPage = 0;
	private NormalEmptyView mEmptyComment;
	private TextView tvComment;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The fragment must be created with an arguments Bundle; Bundle.getInt returns 0 if
		// "changyanId" is absent.
		mTopicId = getArguments().getInt("changyanId");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view;
		
		view = inflater.inflate(R.layout.activity_news_comment_list, container, false);
		
		initComponent(view);
		initListener();
		
		return view;
	}
	
	private XListView mCommentList;
	private CommentAdapter mCommentAdapter;
	ImageView ivBack;
	View titleView;
	/**
	 * Must run before initListener, which attaches listeners to ivBack, tvComment and mCommentList
	 * found here.
	 */
	public void initComponent(View view)
	{
		mCommentList = (XListView)view.findViewById(R.id.list_video_comment);
		// Pull-load starts enabled; updateComments switches it off once the last page is shown.
		mCommentList.setPullLoadEnable(true);
		ivBack = (ImageView)view.findViewById(R.id.btn_back);

		// 评论列表适配器
		mCommentAdapter = new CommentAdapter(getActivity().getLayoutInflater());
		mCommentList.setAdapter(mCommentAdapter);
		mEmptyComment = (NormalEmptyView)view.findViewById(R.id.empty_comment);
		mEmptyComment.setEmptyRes(R.string.news_empty_comment);
		// The list shows mEmptyComment whenever the adapter count is 0, including before the first
		// response arrives.
		mCommentList.setEmptyView(mEmptyComment);
		tvComment = (TextView)view.findViewById(R.id.tv_subcomment);
		
		if(titleView != null){
			titleView.setVisibility(View.GONE);
		}
	}
	
	public void hideTitle()
	{
	}
	
	
	/**
	 * 显示title
	 */
	public void showTitle(){
		if(titleView != null){
			titleView.setVisibility(View.VISIBLE);
		}
	}
	
	public void initListener()
	{
		ivBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().finish();
			}
		});
		tvComment.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				L.d(TAG, "CommentListActivity comment onclick");
				Intent intent = new Intent();
				intent.setClass(getActivity(), CommentActivity.class);
				// onActivityResult checks only the result code, not this request code 100.
				startActivityForResult(intent, 100);
			}
		});
		mCommentList.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh(XListView view)
			{
				loadComments(null, null);
				mEmptyComment.setEmptyType(1);
			}

			@Override
			public void onLoadMore(XListView view)
			{
				// Example: cmt_sum 45 gives mTotalPage 3. Load-more then fetches page 2, then page
				// 3, and at mCurPage 3 it disables pull-load and sends nothing.
				if(mCurPage >= mTotalPage)
				{
					mCommentList.setPullLoadEnable(false);
					return;
				}
				else
				{
					mCommentList.setPullLoadEnable(true);
				}
				
				// mCurPage is raised only in mGetCommentListener.onSuccess, so after a failure the
				// same page is requested again.
				int pageNo = mCurPage + 1;
				L.d("Get comment, topicId: " + mTopicId + ", pageNo: " + pageNo);
				JSONObject job = new JSONObject();
				try
				{
					job.put("page_no", pageNo);
					job.put("topic_id", mTopicId);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					return;
				}

				RequestManager.getInstance(getActivity()).requestData(302, job.toString(),
				        mGetCommentListener, 504);
			}
		});
		// 初始加载
		mCommentList.startRefresh();
	}
	
	/**
	 * The request carries no page_no. Its reply goes to mLoadTopicListener, which resets paging to
	 * page 1.
	 */
	private void loadComments(String newsId, String channelId)
	{
		// The empty view moves through type 1 here, type 3 on a topic success and type 2 on any
		// failure.
		mEmptyComment.setEmptyType(1);
		JSONObject job = new JSONObject();
		try
		{
			job.put("topic_id", mTopicId);
		}
		catch (JSONException e)
		{
			L.e("Json error when load comments, topicID: " + mTopicId);
		}
		// 用于获取mTopicId,mTotalPage
		RequestManager.getInstance(getActivity()).requestData(302, job.toString(), mLoadTopicListener,
		        503);
	}
	
	private RequestManager.DataLoadListener mGetCommentListener = new RequestManager.DataLoadListener()
	{
		@Override
		public void onSuccess(int statusCode, String result)
		{
			L.d("Get comment success, result: " + result);
			// Incremented before updateComments because that method reads mCurPage, not its page
			// argument, to choose between replace and append.
			mCurPage++;
			updateComments(mCurPage, result);
			mCommentList.stopLoadMore();
		}

		@Override
		public void onFailure(Throwable error, String content)
		{
			mEmptyComment.setEmptyType(2);
			// The retry tap on the empty view reloads from page 1, not the page that failed.
			mEmptyComment.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					loadComments("", "");
				}
			});
			UIHelper.toast(getActivity(), "获取评论失败");
			mCommentList.stopRefresh();
			mCommentList.stopLoadMore();
		}

		@Override 
		public void onCacheLoaded(String result)
		{
		}
	};
	
	/**
	 * When mCurPage is 1 or less, the parsed comments replace the adapter list. Otherwise they are
	 * appended to the list the adapter already holds. If the adapter holds no list, nothing is
	 * appended and the list stays empty.
	 */
	private void updateComments(int page, String result)
	{
		List<Comment> comments = Comment.getListFromJson(result);
		
		if(mCurPage <= 1)
		{
			mCommentAdapter.changeData(comments);
		}
		else
		{
			List<Comment> listData = mCommentAdapter.getData();
			if(listData != null)
			{
				// This changes the adapter's own list object in place; changeData then hands it
				// back and notifies the view.
				listData.addAll(comments);
			}
			mCommentAdapter.changeData(listData);
		}
		
		// Example: 40 comments give mTotalPage 2, so after page 2 loads, pull-load is switched
		// off.
		if(mCurPage >= mTotalPage)
		{
			mCommentList.setPullLoadEnable(false);
		}
		else
		{
			mCommentList.setPullLoadEnable(true);
		}
	}
	
	/**
	 * 获取topicId, totalPage, 并加载第一页
	 */
	private RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener()
	{
		@Override
		public void onSuccess(int statusCode, String result)
		{
			L.d("Load topic success, topicId: " + mTopicId + ", result: " + result);
			JSONObject cyResult;
			try
			{
				cyResult = new JSONObject(result);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return;
			}
			mTopicId = cyResult.optInt("topic_id");
			mTotalPage = cyResult.optInt("total_page_no");
			// Ceiling division by 20 overrides total_page_no. For example, cmt_sum 45 leaves a
			// remainder of 5, so 45/20+1 = 3. cmt_sum 40 gives 2, and cmt_sum 0 gives 0, which
			// disables load-more.
			int tmp = cyResult.optInt("cmt_sum") % 20;
			mTotalPage = tmp == 0 ? cyResult.optInt("cmt_sum") / 20 : cyResult.optInt("cmt_sum") / 20 + 1;
			// Reset before updateComments so the first page replaces, rather than appends to, the
			// current list.
			mCurPage = 1;
			mEmptyComment.setEmptyType(3);
			updateComments(1, result);
			mCommentList.setSuccRefreshTime(System.currentTimeMillis());
			mCommentList.stopRefresh();
		}

		@Override
		public void onFailure(Throwable error, String content)
		{
			L.d("Load topic fail, topicId: " + mTopicId);
			mEmptyComment.setEmptyType(2);
			mEmptyComment.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					loadComments("", "");
				}
			});
			UIHelper.toast(getActivity(), "获取评论失败");
			// Only when getCacheTime() returns 0 is the refresh stopped and the list cleared;
			// otherwise what is already shown stays.
			if(getCacheTime() == 0)
			{
				mCommentList.stopRefresh();
				mCommentAdapter.changeData(null);
			}
		}

		// A cached topic response fills the list like a fresh one, but it takes the page count
		// from total_page_no instead of computing it from cmt_sum.
		@Override
		public void onCacheLoaded(String result)
		{
			JSONObject cyResult;
			try
			{
				cyResult = new JSONObject(result);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return;
			}
			mTopicId = cyResult.optInt("topic_id");
			mTotalPage = cyResult.optInt("total_page_no");

			mCurPage = 1;
			updateComments(1, result);
			mCommentList.setCacheTime(getCacheTime());
			mCommentList.stopRefresh();
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The compose screen started above hands its text back with this result code.
		if (resultCode == CommentActivity.RESULT_CODE_COMMENT)
		{
			sendComment(data.getStringExtra(CommentActivity.EXTRA_COMMENT_CONTENT));
		}
	}

	/**
	 * 发布评论
	 */
	public void sendComment(String content)
	{
		// A new list with the local comment first, followed by the current items, is built instead
		// of changing the adapter's list. The author is the title_bar_title string and the time is
		// the current epoch milliseconds.
		List<Comment> cmtList = new ArrayList<Comment>();
		Comment comment = new Comment();
		comment.setContent(content);
		comment.setAuthorName(getString(R.string.title_bar_title));
		comment.setTime(System.currentTimeMillis());
		cmtList.add(comment);
		List<Comment> currentList = mCommentAdapter.getData();
		if (currentList != null && currentList.size() > 0)
			cmtList.addAll(currentList);
		L.d("Start to post comment: " + content);
		// Shown before the server answers. On failure the local entry stays and the list scrolls
		// to the top; on success the refresh replaces it with server data.
		mCommentAdapter.changeData(cmtList);

		JSONObject job = new JSONObject();
		try
		{
			job.put("content", content);
			job.put("topic_id", mTopicId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		RequestManager.getInstance(getActivity()).requestData(303, job.toString(), mSubCommentListener,
		        504);
	}
	
	private RequestManager.DataLoadListener mSubCommentListener = new RequestManager.DataLoadListener()
	{
		@Override
		public void onSuccess(int statusCode, String result)
		{
			L.d("Send comment succeed, start to reload the comments!");
			UIHelper.toast(getActivity(), "评论发表成功");
			// Reloads from page 1 so the server's copy of the new comment replaces the local one.
			mCommentList.startRefresh();
		}

		@Override
		public void onFailure(Throwable error, String content)
		{
			L.d("Send comment fail, start to show the taost");
			UIHelper.toast(getActivity(), "评论发表失败");
			mCommentList.setSelection(0);
		}

		@Override
		public void onCacheLoaded(String result)
		{
		}
	};
	
	/**
	 * Holds the comment list by reference, so callers that change the list returned by getData
	 * change what is displayed.
	 */
	private class CommentAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		private List<Comment> mData;

		public CommentAdapter(LayoutInflater inflater)
		{
			mInflater = inflater;
		}

		public List<Comment> getData()
		{
			return mData;
		}

		public void changeData(List<Comment> data)
		{
			mData = data;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			// A null list counts as empty, so the list never asks getItem or getView for a
			// position while mData is null.
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder = null;
			// A row view is inflated only when none is recycled; its ViewHolder is kept in the tag
			// so a recycled row skips findViewById.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.item_news_comment, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tv_comment_content = (TextView)convertView.findViewById(R.id.tv_comment_content);
				viewHolder.tv_comment_time = (TextView)convertView.findViewById(R.id.tv_comment_time);
				viewHolder.tv_comment_author = (TextView)convertView.findViewById(R.id.tv_comment_author);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}

			Comment comment = mData.get(position);
			viewHolder.tv_comment_content.setText(comment.getContent());
			viewHolder.tv_comment_time.setText(StringUtils.formatCommentTime(comment.getTime()));
			viewHolder.tv_comment_author.setText(comment.getAuthorName());
			return convertView;
		}

		class ViewHolder
		{
			TextView tv_comment_content;
			TextView tv_comment_time;
			TextView tv_comment_author;
		}
	}
}
