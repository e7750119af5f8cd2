/*
 * Shows the comments of one topic page by page and lets the user add one. The first page is loaded
 * by loadComments: by numeric topic id when one is known, otherwise by source id, and then also a
 * top banner ad for the "news" type. Further pages come through load-more, and mTopicId, mCurPage
 * and mTotalPage are shared by the three request listeners and updateComments. Writing a comment
 * opens CommentActivity without a topic id, so it returns the text here. The text is prepended to
 * the list at once, posted, and the list is refreshed on success. initComponent must run before
 * initListener, which ends by starting the refresh whose listener triggers the first load.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表页
 */
public class CommentListActivity extends ScrollBaseActivity {

	public static final String TYPE = "type";

	public static final String CHANGYANID = "changyanId";

	public static final String TOPIC_SOURCE_ID = "topic_source_id";

	private static final String TAG = "CommentListActivity";

	/**
	 * -1 means no numeric topic id is known, which makes loadComments look the topic up by source
	 * id instead. It is set from the intent and from each first-page response.
	 */
	private int mTopicId = -1;

	private String topic_source_id;

	private CommentAdapter mCommentAdapter;

	private GlobalTitleView mTitleView;

	/**
	 * Counts pages already shown. It is reset to 1 on each first-page load and advanced only when
	 * a load-more request succeeds.
	 */
	private int mCurPage = 1;

	/**
	 * Load-more stops once mCurPage reaches this value.
	 */
	private int mTotalPage = 0;

	private XListView mCommentList;

	private NormalEmptyView mEmptyComment;

    private TextView tvComment;

	public String type;

	/** 顶部广告位 **/
	public ImageLoadView mImageLoadView;
	/**
	 * Set by the ad callback and read when the banner is clicked.
	 */
	public GoodYe yeAd;

	/**
	 * Handles first-page responses, both fresh and cached, requested by loadComments.
	 */
	private RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener() {

		@Override
		public void onSuccess(int cacheTime, String content) {
			L.d("Load topic success, topicId: " + mTopicId
					+ ", result: " + content);

			JSONObject cyResult;
			try {
				cyResult = new JSONObject(content);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			// optInt yields 0 when the key is absent, so after a response mTopicId is no longer -1
			// even if the server sent no id.
			mTopicId = cyResult.optInt("topic_id");
			//总页数
			mTotalPage =  cyResult.optInt("total_page_no");
			//如果mtopicID != -1 重新计算出总页数
			if(mTopicId != -1){
				// Pages hold 20 comments, so the count is rounded up: cmt_sum 45 gives 45/20 = 2
				// with remainder 5, so 3 pages; cmt_sum 40 gives exactly 2.
				int rem = cyResult.optInt("cmt_sum") % 20;
				mTotalPage = (rem ==0)?cyResult.optInt("cmt_sum") / 20 : cyResult.optInt("cmt_sum") / 20 + 1;
			}

			// Resetting to 1 before updateComments makes it replace the adapter data rather than
			// append.
			mCurPage = 1;
            mEmptyComment.setEmptyType(3);
            updateComments(mCurPage, content);
			mCommentList.setSuccRefreshTime(System.currentTimeMillis());
			mCommentList.stopRefresh();
		}

		@Override
		public void onFailure(Throwable errCode, String errMsg) {
			L.d("Load topic fail, topicId: " + mTopicId);
            mEmptyComment.setEmptyType(2);
			// Tapping the empty view retries the first-page load with the same source id.
			mEmptyComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadComments(topic_source_id);
				}
			});
			UIHelper.toast(mContext, errCode);
			// Only when getCacheTime() returns 0 is the list stopped and cleared; otherwise
			// whatever cached page was shown stays.
			if (getCacheTime() == 0) {
				mCommentList.stopRefresh();
				mCommentAdapter.changeData(null);
			}
		}

		@Override
		public void onCacheLoaded(String content) {
			// 缓存只支持第一页
			JSONObject cyResult;
			try {
				cyResult = new JSONObject(content);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			mTopicId = cyResult.optInt("topic_id");
			// The cached path keeps the server's total_page_no and does not recompute it from
			// cmt_sum.
			mTotalPage =  cyResult.optInt("total_page_no");
			mCurPage = 1;
			updateComments(mCurPage, content);

			mCommentList.setCacheTime(getCacheTime());
			mCommentList.stopRefresh();
		}
	};

	private RequestManager.DataLoadListener mGetCommentListener = new RequestManager.DataLoadListener() {

		@Override
		public void onSuccess(int cacheTime, String content) {
			L.d("Get comment success, result: " + content);
			// Advanced before updateComments so that the page is seen as beyond the first and
			// appended.
			mCurPage++;
			updateComments(mCurPage, content);
			mCommentList.stopLoadMore();
		}

		@Override
		public void onFailure(Throwable errCode, String errMsg) {
            mEmptyComment.setEmptyType(2);
			mEmptyComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadComments(topic_source_id);
				}
			});
			UIHelper.toast(mContext, errCode);
			// Both indicators are stopped because this failure can follow either kind of request.
			mCommentList.stopRefresh();
			mCommentList.stopLoadMore();
		}

		@Override
		public void onCacheLoaded(String content) {
		}
	};


	private RequestManager.DataLoadListener mSubCommentListener = new RequestManager.DataLoadListener() {

		@Override
		public void onSuccess(int cacheTime, String content) {
			L.d("Send comment succeed, start to reload the comments!");
			UIHelper.toast(mContext, "评论发表成功");
			// The refresh reloads page 1, which replaces the locally inserted comment with the
			// server's list.
			mCommentList.startRefresh();
		}

		@Override
		public void onFailure(Throwable errCode, String errMsg) {
			L.d("Send comment fail, start to show the taost");
			UIHelper.toast(mContext, errCode);
			// On failure the list scrolls to the top, where the locally inserted comment still
			// shows.
			mCommentList.setSelection(0);
		}

		@Override
		public void onCacheLoaded(String content) {

		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey("topicId")) {
            // initComponent, which runs after this, reassigns mTopicId and type from the intent.
            mTopicId = savedInstanceState.getInt("topicId");
            if (savedInstanceState.containsKey("type"))
            type = savedInstanceState.getString("type");
        }
        setContentView(R.layout.activity_news_comment_list);
        initComponent();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("topicId", mTopicId);
        outState.putString("type", type);
    }

	/**
	 * 返回顶部广告位(listview的顶部)
	 *
	 * @return
	 */
	public View getADViwe() {
		// The view is created hidden from content; the ad callback later fills it, and a click is
		// acted on only for the expected ad position.
		mImageLoadView = new ImageLoadView(mContext);
		mImageLoadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if ("Z_news_banner_AD_0051".equals(yeAd.getAdPositionName())) {
					yeAd.setStatisticsId("评论列表页广告/顶部");
					PageCtrl.advertisingSkip(mContext, yeAd);
				}
			}
		});
		return mImageLoadView;
	}

	/**
	 * 广告请求
	 */
	public void RequestAD() {
		// Only the "news" type has a banner header, so no ad is requested for others.
		if (!TextUtils.isEmpty(type) && "news".equals(type)) {
			AdvertisingManager2.AdDataCallBack AdDataCallBack = new AdvertisingManager2.AdDataCallBack() {

				@Override
				public void setGoodYeData(List<GoodYeParent> goodyeparentlist) {//广告结果通知

					// For each entry with the matching position name, the header is shown, sized
					// to the list width, filled with the ad image, and a display event is
					// recorded.
					for (GoodYeParent yeParent : goodyeparentlist) {
						if (yeParent.getGoodYe() != null) {
							if (yeParent.getGoodYe().getAdPositionName().equals("Z_news_banner_AD_0051")) {
								yeAd = yeParent.getGoodYe();
								mImageLoadView.setVisibility(View.VISIBLE);
								mImageLoadView.setBackgroundColor(getResources().getColor(R.color.app_bg));
								AbsListView.LayoutParams LayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								mImageLoadView.setLayoutParams(LayoutParams);
								int padding = (int) getResources().getDimension(R.dimen.app_padding);
								mImageLoadView.setPadding(padding, padding, padding, 0);
								mImageLoadView.setTargetWH(1032, 202);
								mImageLoadView.setScaleType(ImageView.ScaleType.FIT_XY);
								mImageLoadView.setDefBitmapResID(R.drawable.def_gray_normal);
								mImageLoadView.loadImage(yeAd.getCustom().getAd_url());
								BIStatistics.setMoudleAD(yeAd.getOriginalityId(), yeAd.getCustom().getAd_title(), "评论列表页广告/顶部", BIBaseStatistics.ADAction.display);
							}
						}
					}
				}

				@Override
				public void setCmsData(List<CmsAdPositionModel> poslist) {//运营广告结果通知
				}
			};
			AdvertisingManager2.requestAdGroup("Strategy_NewsDetail_AD_Group", mContext, 503, AdDataCallBack);
		}
	}

	public void initComponent() {

		Intent intent = getIntent();
		topic_source_id = intent.getStringExtra(TOPIC_SOURCE_ID);
		type = intent.getStringExtra(TYPE);
		// Defaults to -1 when the extra is absent, which selects the source-id lookup.
		mTopicId = intent.getIntExtra(CHANGYANID,-1);
		mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news_comment);
		mTitleView.setTitle("评论");
		mCommentList = (XListView) findViewById(R.id.list_video_comment);
		mCommentList.setPullLoadEnable(true);

		if (!TextUtils.isEmpty(type) && "news".equals(type)){

			// The header is added before setAdapter; for other types no header exists.
			mCommentList.addHeaderView(getADViwe());
		}

		mCommentAdapter = new CommentAdapter(getLayoutInflater());
		mCommentList.setAdapter(mCommentAdapter);
		mEmptyComment = (NormalEmptyView) findViewById(R.id.empty_comment);
        mEmptyComment.setEmptyRes(R.string.comment_empty);
        // The list shows mEmptyComment whenever the adapter has no rows.
        mCommentList.setEmptyView(mEmptyComment);
        tvComment = (TextView) findViewById(R.id.tv_subcomment);
    }

	public void initListener(){


        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.d(TAG, "CommentListActivity comment onclick");
                Intent intent = new Intent();
                intent.setClass(CommentListActivity.this, CommentActivity.class);
                // No topic id is passed, so CommentActivity returns the text instead of posting
                // it, and onActivityResult receives it.
                startActivityForResult(intent, CommentActivity.REQUEST_CODE_COMMENT);
            }
        });


		mCommentList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh(XListView listView) {
                mEmptyComment.setEmptyType(1);
				loadComments(topic_source_id);
			}

			@Override
			public void onLoadMore(XListView listView) {
				// 检查页码
				if (mCurPage >= mTotalPage) {
					mCommentList.setPullLoadEnable(false);
				} else {
					mCommentList.setPullLoadEnable(true);
					// 拉取评论
					int pageNo = mCurPage + 1;
					L.d("Get comment, topicId: " + mTopicId
							+ ", pageNo: " + pageNo);
					JSONObject job = new JSONObject();
					try {
						job.put("page_no", pageNo);
						job.put("topic_id", mTopicId);
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					RequestManager.getInstance(getBaseContext())
							.requestData(
									302,
									job.toString(), mGetCommentListener,
									504);

				}
			}
		});

		mCommentList.startRefresh();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with RESULT_CODE_COMMENT is handled, whatever the requestCode.
		if (resultCode == CommentActivity.RESULT_CODE_COMMENT) {
			String content = data
					.getStringExtra(CommentActivity.EXTRA_COMMENT_CONTENT);

			// The new comment goes first, with a fixed author name and the current time, followed
			// by the existing rows, so it appears before the server confirms it.
			List<Comment> cmtList = new ArrayList<Comment>();
			Comment comment = new Comment();
			comment.setContent(content);
			comment.setAuthorName("示例手机客户端用户");
			comment.setTime(System.currentTimeMillis());
			cmtList.add(comment);

			List<Comment> currentList = mCommentAdapter.getData();
			if (currentList != null && currentList.size() > 0) {
				cmtList.addAll(currentList);
			}

			L.d("Start to post comment: " + content);

			mCommentAdapter.changeData(cmtList);

			JSONObject job = new JSONObject();
			try {
				job.put("content", content);
				// Posts with whatever mTopicId the last first-page load left.
				job.put("topic_id", mTopicId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestManager.getInstance(getBaseContext()).requestData(
					303, job.toString(),
					mSubCommentListener, 504);

		}
	}

	/**
	 * 请求评论,topic或者doc请求方式：doc的doc_url和topic.topic_url都使用这个参数
	 * */
	private void loadComments(String topic_source_id) {

        // Puts the empty view in its loading state while the request runs.
        mEmptyComment.setEmptyType(1);

		JSONObject job = new JSONObject();
		// 不为-1的情况下走topic
		if (mTopicId != -1) {
			try {
				job.put("topic_id", mTopicId);
			} catch (JSONException e) {
				L.e("Json error when load comments, topicID: "
						+ mTopicId);
			}

			RequestManager.getInstance(getBaseContext()).requestData(
					302, job.toString(),
					mLoadTopicListener, 503);
		} else {
			try {
				// doc走这条参数
				job.put("topic_url", topic_source_id);
				// The same source id is sent under both keys.
				job.put("topic_source_id", topic_source_id);
			} catch (JSONException e) {
				L.e("Json error when load comments, topicID: "
						+ topic_source_id);
			}
			RequestManager.getInstance(getBaseContext()).requestData(
					301, job.toString(),
					mLoadTopicListener, 503);
			RequestAD();
		}
	}

	/**
	 * 更新评论列表数据
	 *
	 * @param page
	 *            页码
	 * @param content
	 *            返回的评论数据
	 */
	private void updateComments(int page, String content) {
		List<Comment> comments = Comment.getListFromJson(content);
		// Whether to replace or append is decided by mCurPage: 1 or less replaces the rows, and
		// higher values append to the current list.
		if(mCurPage<=1){
			mCommentAdapter.changeData(comments);
		}else{

			List<Comment> listData = mCommentAdapter.getData();
			// If the adapter has no list yet, null is passed on and the list stays empty.
			if (listData!=null)
				listData.addAll(comments);

			mCommentAdapter.changeData(listData);
		}

		// Pull-load stays enabled only while pages remain, e.g. page 2 of 3 keeps it on.
		if (mCurPage >= mTotalPage) {
			mCommentList.setPullLoadEnable(false);
		} else {
			mCommentList.setPullLoadEnable(true);
		}
	}

	/**
	 * Holds the list as a single reference that changeData swaps before notifying the list;
	 * getData returns that same list, so callers that add to it change the adapter's rows
	 * directly.
	 */
	private class CommentAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		private List<Comment> mData;

		public CommentAdapter(LayoutInflater inflater) {
			mInflater = inflater;
		}

		public List<Comment> getData() {
			return mData;
		}

		public void changeData(List<Comment> data) {
			this.mData = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (mData.size() > position) {
				Comment comment = mData.get(position);
                // Row building is delegated to ViewBinder, which is given convertView for reuse.
                convertView = ViewBinder.getCommentsView(mContext ,comment, convertView );
			}

			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The statistics agent calls in onResume and onPause are paired, and a page-start event is
		// reported on each resume.
		CYAgent.onResume(this);
		EventReporter2.onPageStart(CommentListActivity.this, "评论列表页", null);
	}


	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}

}
