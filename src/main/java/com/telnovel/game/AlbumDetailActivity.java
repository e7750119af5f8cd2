/*
 * Shows one photo album as a scrolling list of photos, with the album's comment list embedded as a
 * fragment in the list footer. The album comes from a serialized extra or, when that is absent,
 * from title and id strings in the intent, and that id drives both the photo request and the
 * comment topic. Photo results from cache and network are parsed in the request callbacks and
 * handed to the adapter through a Handler. A failed load sets a flag that a connectivity receiver,
 * live between onStart and onStop, uses to retry once the network comes back. Comments written in
 * CommentActivity return through onActivityResult and are posted with the topic id that the
 * fragment reports via callBack, which also feeds the comment-count badge in the title bar.
 */
package com.telnovel.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.telnovel.game.adapt.PhotoListAdapter;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.PhotoListParser;
import com.telnovel.game.shouyougame.ui.detail.GameCommentListFragment;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.ShareUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.xinge.push.XinGePushReceiver;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDetailActivity extends ScrollBaseActivity implements GameCommentListFragment.CommentCallBack {
    /**
     * Intent extra key under which callers pass a serializable Album; when it is absent, initData
     * treats the launch as coming from a push.
     */
    public static final String ALBUM = "album";
    private static final String TAG = "AlbumDetailActivity";
    /**
     * What codes for the handler below; request callbacks post these so adapter and view changes
     * run on the handler's looper, the thread that constructs the activity.
     */
    private static final int MSG_DATA_REFRESH_SUCCESS = 1;
    private static final int MSG_DATA_REFRESH_FAIL = 2;
    private static final int MSG_REFRESH = 3;
    /**
     * Count shown on the title bar badge; set from the fragment's callBack and raised by one after
     * each successful post.
     */
    private int mCommentCount = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_REFRESH_SUCCESS:
                    loadDataSucc();
                    break;
                case MSG_DATA_REFRESH_FAIL:
                    // Failure still hands photos to the adapter, so an empty parse clears the list
                    // while a network failure leaves the last parsed list in place.
                    vEmptyView.setEmptyType(2);
                    adapterPhotos.setData(photos);
                    adapterPhotos.notifyDataSetChanged();
                    break;
                case MSG_REFRESH:
                    adapterPhotos.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Set true after a network failure and cleared only by a non-empty parse; an empty parse
     * leaves it unchanged.
     */
    private boolean isDataRequestFaild = false;
    private String albumId = null;
    private boolean isFromPush = false;
    private GameCommentListFragment commentListFragment;
    private Album currentAlbum;
    /**
     * Retries only when the last request failed and the broadcast reports a connected network,
     * reloading both photos and comments; since it is registered in onStart and removed in onStop,
     * reconnects while stopped trigger nothing.
     */
    private BroadcastReceiver mConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo info = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (null != info && info.isConnected()) {
                    if (isDataRequestFaild) {
                        getAlbumDetails();
                        if (commentListFragment != null) {
                            commentListFragment.reflushNewComment();
                        }
                    }
                }
            }
        }
    };
    /**
     * Topic id sent with new comments; it comes from callBack and survives recreation under the
     * "topicId" bundle key.
     */
    private long mTopicId;
    @ViewInject(R.id.global_title)
    private GlobalTitleView sectionTitleTv;
    @ViewInject(R.id.mobile_empty_view)
    private NormalEmptyView vEmptyView;
    @ViewInject(R.id.lvPhotos)
    private ListView albumPhotoslv;
    @ViewInject(R.id.album_comment_edit)
    private TextView albumCommentEt;
    private Comment newComment;
    @ViewInject(R.id.album_share_btn)
    private ImageView albumShareBtn;
    private ArrayList<Photo> photos;
    private PhotoListAdapter adapterPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        ViewUtils.inject(this);
        initViews();
        initData();
        // Only the topic id is restored; photos and comments are requested again by initData.
        if (savedInstanceState != null && savedInstanceState.containsKey("topicId")) {
            mTopicId = savedInstanceState.getLong("topicId");
        }
    }

    void initViews() {
        // The adapter starts on an empty list; setData later swaps in parsed lists.
        photos = new ArrayList<Photo>();
        adapterPhotos = new PhotoListAdapter(this, photos);

        sectionTitleTv.setTitle(R.string.jiongtu);
        sectionTitleTv.setRightDiyBtnVisible(true);
        sectionTitleTv.setRightDiyBtnIcon(R.drawable.icon_comment_count);
        sectionTitleTv.setRightDiyBtnTextColor(getResources().getColor(R.color.white));
        sectionTitleTv.setRightDiyBtnTextSize(11);
        sectionTitleTv.setRightDiyBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This suffixed id must match the one built in createCommentFragment and
                // onScrollForward so all of them point at the same comment topic.
                PageCtrl.startCommentListActivity(AlbumDetailActivity.this, albumId + "_1_10009",
                        "");
            }
        });
        vEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAlbumDetails();
                commentListFragment.reflushNewComment();
            }
        });
        // The ListView shows vEmptyView whenever the adapter has no items, and a click on it
        // retries both loads.
        albumPhotoslv.setEmptyView(vEmptyView);
        albumPhotoslv.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // MainApplication.fb.pauseWork receives true while the list is touched or flung
                // and false once it is idle.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        MainApplication.fb.pauseWork(false);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        MainApplication.fb.pauseWork(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        MainApplication.fb.pauseWork(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnectReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mConnectReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XGPushManager.onActivityStarted(this);
        // A page-start event is reported on every resume, not only on first display.
        EventReporter2.onPageStart(this, "\u56fe\u7247\u8be6\u60c5\u9875", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }

    void initData() {
        Intent intent = getIntent();
        String albumTitle = null;
        String sectionTitle = null;
        currentAlbum = (Album) intent.getSerializableExtra(ALBUM);
        if (currentAlbum != null) {
            albumId = String.valueOf(currentAlbum.getId());
            albumTitle = currentAlbum.getTitle();
            sectionTitle = currentAlbum.getSectionTitle();
            isFromPush = false;
        } else {
            isFromPush = true;
            albumTitle = intent.getStringExtra("t");
            albumId = intent.getStringExtra(XinGePushReceiver.PUSH_CONTENT_ID);
        }
        // The header is added only when there is a title, and before setAdapter below, as older
        // ListView versions require for headers and footers.
        if (!TextUtils.isEmpty(albumTitle)) {
            TextView tvTitle = (TextView) View.inflate(this, R.layout.layout_jiong_photolist_headerview, null);
            tvTitle.setText(albumTitle);
            albumPhotoslv.addHeaderView(tvTitle, null, false);
        }
        if (!TextUtils.isEmpty(sectionTitle)) {
            sectionTitleTv.setTitle(sectionTitle);
        }
        // The comment footer is built even when albumId is empty, but the adapter is attached and
        // photos requested only for a non-empty id.
        createCommentFragment();
        if (!TextUtils.isEmpty(albumId)) {
            albumPhotoslv.setAdapter(adapterPhotos);
            getAlbumDetails();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("topicId", mTopicId);
    }

    private void getAlbumDetails() {
        // The empty view shows type 1 while the request is running; notifying the adapter lets the
        // list redraw with it.
        vEmptyView.setEmptyType(1);
        adapterPhotos.notifyDataSetChanged();
        RequestManager.Request request = RequestBuilder.getPhotoListRequest(albumId);
        // Cache and network results both go through onRefreshSucc, so a cached list can appear
        // first and then be replaced by the network one.
        RequestManager.getInstance(this).requestData(request, new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int key, String json) {
                onRefreshSucc(json, this);
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
                UIHelper.toast(AlbumDetailActivity.this, error);
                isDataRequestFaild = true;
            }

            @Override
            public void onCacheLoaded(String json) {
                onRefreshSucc(json, this);

            }
        }, 500);
    }

    /**
     * Replaces photos with the parsed list, but only the handler message pushes it into the
     * adapter. Example: 0 photos means no cache is saved, the fail message is sent and the flag is
     * untouched; 12 photos sends the success message and clears the flag.
     */
    private void onRefreshSucc(String json, RequestManager.DataLoadListener listener) {
        photos = PhotoListParser.parseToPhotoList(json);
        if (photos.size() == 0) {
            listener.setShouldSaveCache(false);
            handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
        } else {
            handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCCESS);
            isDataRequestFaild = false;
        }
    }

    private void loadDataSucc() {
        adapterPhotos.setData(photos);
        adapterPhotos.notifyDataSetChanged();
    }

    private void createCommentFragment() {
        // The footer FrameLayout gets a fixed id so the fragment transaction can target it, and
        // uses AbsListView.LayoutParams because it lives inside the ListView.
        FrameLayout commentLayout = new FrameLayout(mContext);
        commentLayout.setId(R.id.album_commentList_layout);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        commentLayout.setLayoutParams(params);
        commentLayout.setPadding(0, DimensionUtil.dipToPx(mContext, 10), 0, 0);
        albumPhotoslv.addFooterView(commentLayout);
        commentListFragment = new GameCommentListFragment(mContext, this, albumId + "_1_10009");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.album_commentList_layout, commentListFragment);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the comment result code is handled. The text is sent as JSON with content and
        // mTopicId, which stays 0 until the fragment has reported a topic through callBack or
        // saved state restored one.
        if (resultCode == CommentActivity.RESULT_CODE_COMMENT) {
            String strCommentContent = data.getStringExtra("extra_comment_content");
            List<Comment> cmtList = new ArrayList<Comment>();
            newComment = new Comment();
            newComment.setContent(strCommentContent);
            newComment.setAuthorName(getString(R.string.comment_17173_author));
            newComment.setTime(System.currentTimeMillis());
            cmtList.add(newComment);
            JSONObject job = new JSONObject();
            try {
                job.put("content", strCommentContent);
                job.put("topic_id", mTopicId);
                Log.e("albumdetailActivity", "startcommentsend--topicid: " + mTopicId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request result is handled by subCommentListener; the numeric arguments are
            // passed as they stand.
            RequestManager.getInstance(getBaseContext()).requestData(
                    303, job.toString(), subCommentListener,
                    504);
        }
    }

    @Override
    public void onBackPressed() {
        String mFromPush = getIntent().getStringExtra("PUSH_TYPE");
        // Back goes through PhoneUtils.goBackOperate only when the "PUSH_TYPE" extra holds that
        // same literal string; otherwise normal back handling runs.
        if ("PUSH_TYPE".equals(mFromPush)) {
            PhoneUtils.goBackOperate(this);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.album_comment_edit)
    public void onAlbumCommentSubmitClick(View v) {
        // start new comment
        Map<String, String> map = new HashMap<String, String>();
        // Logs a click event keyed by the album detail string, then opens CommentActivity for a
        // result that onActivityResult consumes.
        map.put(getString(R.string.event_album_DETAIL), getString(R.string.event_album_DETAIL));
        BIStatistics.setEvent(
                getString(R.string.event_comment_click, getString(R.string.event_album_DETAIL)), map);
        Intent intent = new Intent();
        intent.setClass(this, CommentActivity.class);
        startActivityForResult(intent, CommentActivity.REQUEST_CODE_COMMENT);
    }

    @OnClick(R.id.album_share_btn)
    public void onAlbumShareClick(View v) {
        // A missing cover or the literal string "null" falls back to the big cover. Nothing is
        // shared when currentAlbum is null, as when the activity was opened from a push.
        if (currentAlbum == null) {
            return;
        }
        String imgUrl = currentAlbum.getMiddleCover();
        if (TextUtils.isEmpty(imgUrl) || imgUrl.equalsIgnoreCase("null")) {
            imgUrl = currentAlbum.getBigCover();
        }
        // The share address is built from the album id and title, with the chosen cover image
        // passed alongside.
        PageCtrl.start2WeiboMoreSharePage(this, WeiboShareActivity.JIONG_FLAG, currentAlbum.getTitle(), "", imgUrl,
                ShareUtil.getJiongPhotosShareAdd(String.valueOf(currentAlbum.getId()), "", currentAlbum.getTitle()), false);
    }

    /**
     * Badge text examples: 150 shows "99+", 42 shows "42", and 0 or less shows "0".
     */
    private void showCommentCount() {
        if (mCommentCount > 0) {
            String.valueOf(mCommentCount);
            String showCount = "";
            if (mCommentCount > 99) {
                showCount = "99+";
            } else {
                showCount = String.valueOf(mCommentCount);
            }
            sectionTitleTv.setRightDiyBtnText(showCount);
        } else {
            sectionTitleTv.setRightDiyBtnText("0");
        }
    }

    /**
     * A successful post reloads the fragment's comments, adds one to mCommentCount and redraws the
     * badge; the next callBack overwrites the count with the fragment's value. Failure only shows
     * a toast, and cache results are ignored.
     */
    private RequestManager.DataLoadListener subCommentListener = new RequestManager.DataLoadListener() {

        @Override
        public void onSuccess(int key, String json) {
            L.d("Send comment succeed, start to reload the comments!");
            UIHelper.toast(AlbumDetailActivity.this, R.string.comment_submit_success);
            commentListFragment.reflushNewComment();
            mCommentCount++;
            showCommentCount();
        }

        @Override
        public void onFailure(Throwable error, String msg) {
            L.d("Send comment fail, start to show the taost");
            UIHelper.toast(AlbumDetailActivity.this, R.string.comment_submit_failed);
        }

        @Override
        public void onCacheLoaded(String json) {
        }

    };

    @Override
    public boolean canScrollBack() {
        return true;
    }

    @Override
    public boolean canScrollForward() {
        return true;
    }

    @Override
    public void onScrollForward() {
        // Uses the same topic source id as the title button, passing it to CommentListActivity
        // under "topic_source_id".
        String topic_source_id = albumId + "_1_10009";
        Intent intent = new Intent();
        intent.setClass(this, CommentListActivity.class);
        intent.putExtra("topic_source_id", topic_source_id);
        startActivity(intent);
    }

    @Override
    public void callBack(Bundle bundle) {
        mCommentCount = bundle.getInt("game_comment_count", 0);
        showCommentCount();
        mTopicId = bundle.getLong("game_comment_topic_id");
        Log.e("albumdetailActivity", "start_callback--topicid: " + mTopicId);
    }

}
