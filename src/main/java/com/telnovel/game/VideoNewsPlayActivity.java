/*
 * Plays one news video in a NewsVideoView built from intent extras, and lets the user queue that
 * video for download. onCreate builds the view, then initPlayer reads the extras, derives a list
 * of per-quality stream urls and sets the download button; only after that does onCreate start
 * playback, because the cache flag it checks is set inside initPlayer. The download button state
 * is touched by setDownLoad, doDownload, its dialog callback and the connectivity receiver, and
 * all but the disconnect case recompute it from the app-wide downloading list by video id. The
 * headset receiver lives from onCreate to onDestroy, the connectivity receiver from onStart to
 * onStop.
 */
package com.telnovel.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.download.VideoDownloadManager;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.Utility;
import com.telnovel.game.view.media.core.BaseVideoView;
import com.telnovel.game.view.media.newsvideo.NewsVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays a news video; listens for network changes to control video downloading.
 * <p/><code>INTENT_EXTRA_URL</code> : the video url</br>
 * <code>INTENT_EXTRA_TITLE</code> : the video title </br>
 * <code>INTENT_EXTRA_COVER_IMG_URL</code> : the video cover image url </br>
 * </p>
 */
public class VideoNewsPlayActivity extends Activity {
    /**
     * Logging tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = this.getClass().getName();

    public static final String IS_CACHE = "is_cache";

    /** Intent parameter for video url */
    public static final String INTENT_EXTRA_URL = "extra_url";
    /** Intent parameter for video's title */
    public static final String INTENT_EXTRA_TITLE = "extra_title";
    /** Intent parameter for video's cover image */
    public static final String INTENT_EXTRA_COVER_IMG_URL = "extra_cover_img";

    public static final String INTENT_EXTRA_QUALITY = "extra_quality";

    public static final String INTENT_EXTRA_ID = "extra_id";

    private static final String PREFERENCES_NAME_NETWARNING = "com_zenlanor_net_warning_Switch";

    private static final String NETWARNING = "netWarning";

    /** Interface to control video player */
    private NewsVideoView mVideoContainer;

    private boolean isCach = false;

    private Video mVideo;

    private long mVideoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mVideoContainer = new NewsVideoView(this);
        setContentView(mVideoContainer);

        mVideoContainer.setOnButtonClickListener(new NewsVideoView.OnButtonClickListener() {
            @Override
            public void onClickDownload(M3u8 m3u8) {
                doDownload(m3u8);
            }
        });

        initPlayer();

        // The warning shows only on a network that Utility.is2G accepts and while the stored
        // switch is on; the switch reads as on when nothing has been saved yet.
        if (Utility.is2G(this) && SharedPreferenceManager.read(this, PREFERENCES_NAME_NETWARNING, NETWARNING, true)) {
            L.d("Main activity started, warning on, show the toast: 您当前处于非WiFi网络环境");
            UIHelper.toast(this, "您当前处于非WiFi网络环境");
        }

        // isCach was set by initPlayer above; a cached video plays with download turned off and
        // with no network check, while a streamed one starts only when a network is available.
        if (isCach) {
            mVideoContainer.setVideoDownloadEnable(false);
            mVideoContainer.start();
        } else {
            if (PhoneUtils.isNetworkAvailable(this)) {
                mVideoContainer.start();
            } else {
                UIHelper.toast(this, R.string.no_net);
            }
        }
        // Registered here and unregistered in onDestroy, so unplugging a headset pauses playback
        // for the whole life of the activity, including while it is stopped.
        registerReceiver(mHeadSetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    protected void onStart() {
        // register NetworkChangeReceiver
        super.onStart();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregister in onStop, so network changes only toggle the download button
        // while the activity is visible; unregisterReceiver throws if this registration has not
        // happened.
        registerReceiver(mConnectReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        /** unregister network change receiver */
        unregisterReceiver(mConnectReceiver);

        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter2.onPageStart(this, "新闻视频播放页", null);
        mVideoContainer.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoContainer.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        mVideoContainer.onActivityDestroy();

        mVideoContainer.getAccumulativePlayDuration();

        /** unregister HeadSetReceiver */
        unregisterReceiver(mHeadSetReceiver);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // return false when video state is landscape
        if (mVideoContainer.onBackPressed()) {
            // finish current activity when video state is portrait
            super.onBackPressed();
        }
    }

    /**
     * Init the player, set listeners when video has been played completely.
     */
    private void initPlayer() {
        // Closes the activity when playback completes, so the screen does not stay on a finished
        // video.
        mVideoContainer.setPlayerEventListener(new BaseVideoView.PlayerEventAdapter() {
            @Override
            public void onCompleted() {
                finish();
            }
        });

        Intent currentIntent = getIntent();

        mVideo = new Video();
        if (currentIntent != null) {
            mVideoContainer.setActivity(this);
            ArrayList<M3u8> m3u8s = new ArrayList<M3u8>();

            isCach = currentIntent.getBooleanExtra(IS_CACHE, false);
            String mUrl = currentIntent.getStringExtra(INTENT_EXTRA_URL);
            String mTitle = currentIntent.getStringExtra(INTENT_EXTRA_TITLE);
            String mCoverUrl = currentIntent.getStringExtra(INTENT_EXTRA_COVER_IMG_URL);
            String qualityStr = currentIntent.getStringExtra(INTENT_EXTRA_QUALITY);
            String mId = currentIntent.getStringExtra(INTENT_EXTRA_ID);
            /** 默认的清晰度后缀, 针对视频质量在1~4的通用处理 */
            String defaultQuality = "";
            // Quality read from the url itself, or -1 when none is usable; the extra list below
            // skips this value so the url's own quality is not added twice.
            int highQality = -1;
            /** URL有可能是null,增加一个非空判断 */
            Matcher qualityMatcher = Pattern.compile("-(\\d)").matcher(TextUtils.isEmpty(mUrl) ? "" : mUrl);
            if (qualityMatcher.find()) {
                // The quality is the single digit after the first "-" that a digit follows in the
                // url. For ".../abc-2.m3u8" this gives 2; a "-" before a non-digit (as in a host
                // or name like "my-video") is passed over.
                int quality = Integer.parseInt(qualityMatcher.group(1));
                // Only qualities 1 to 4 get an entry; a url digit such as 0 or 7 still sets
                // defaultQuality below, so other qualities can be rewritten from it, but the url
                // itself gets no entry.
                if (quality > 0 && quality < 5) {
                    highQality = quality;
                    m3u8s.add(new M3u8(quality, mUrl));
                }
                defaultQuality = "-" + quality;
                L.d(TAG, "quality=" + quality + ",defaultQualityStr=" + defaultQuality);
            }
            if (!TextUtils.isEmpty(qualityStr)) {
                // Quotes are stripped before splitting, so a value such as "1","3" or 1, 3 yields
                // 1 and 3; each piece is trimmed and parsed, and a piece that is not an integer
                // makes parseInt throw NumberFormatException.
                String[] qualities = qualityStr.replace("\"", "").split(",");
                for (String quality : qualities) {

                    int qualityResult = Integer.parseInt(quality.trim());
                    // Example: with a url ending -2.m3u8 and an extra of 1,2,3, quality 2 came
                    // from the url, so 1 and 3 are added here and 2 is skipped; a value repeated
                    // inside the extra itself is not filtered and is added again.
                    if (qualityResult > 0 && qualityResult < 5 && highQality != qualityResult) {
                        String url = mUrl;
                        // mUrl is dereferenced here even when it was empty or null, so a quality
                        // list needs a url. Without a quality in the url (a "-" and a digit),
                        // every quality gets the unchanged url.
                        if (mUrl.contains("-") && !defaultQuality.isEmpty()) {
                            // String.replace changes every occurrence of the suffix, so for
                            // .../v-2.m3u8 and quality 3 the url becomes .../v-3.m3u8.
                            url = mUrl.replace(defaultQuality, "-" + qualityResult);
                        }
                        L.d(TAG, "defaultQuality=" + defaultQuality + ",url=" + url + ",quality=" + qualityResult);
                        m3u8s.add(new M3u8(qualityResult, url));

                    }

                }
            }
            L.d(TAG, m3u8s.toString());
            mVideoContainer.setTitle(mTitle);
            mVideoContainer.setCoverImageUrl(mCoverUrl);
            if (m3u8s.size() > 0) {
                // Sorted by M3u8's natural ordering, so the view receives the qualities in that
                // order whatever order the url and the extra gave them.
                Collections.sort(m3u8s);
                mVideoContainer.setVideoUrls(m3u8s);
            } else {
                // no quality list, set the single url
                mVideoContainer.setVideoUrl(mUrl);
            }

            mVideo.setName(mTitle);
            mVideo.setImg(mCoverUrl);
            mVideo.setHttpUrl(mUrl);
            // Long.parseLong throws NumberFormatException when the id extra is absent or not
            // numeric, so callers must pass a numeric id.
            mVideo.setId(Long.parseLong(mId));
            mVideo.uri = "/cont/new_s/video/";
            // Sets mVideoId and makes the download button reflect whether this video is already
            // queued.
            setDownLoad(mUrl, mId);
        } else {
            finish();
        }
    }

    /**
     * Linear scan of the app-wide downloadingList for a task with this video's id; until
     * setDownLoad runs, mVideoId is 0, so only a task with id 0 would match.
     */
    private boolean isInCache() {
        for (DownloadTask task : MainApplication.downloadingList) {
            if (task.videoId == mVideoId) {
                return true;
            }
        }
        return false;
    }

    public void setDownLoad(String url, String strId) {
        if (!TextUtils.isEmpty(strId)) {
            // An empty or null id leaves both mVideoId and the download button as they were.
            mVideoId = Long.parseLong(strId);
            mVideoContainer.setVideoDownloadEnable(!isInCache());
        }

    }

    /**
     * 下载video
     *
     * @param m3u8
     */
    private void doDownload(M3u8 m3u8) {

        // Does nothing when a task for this id is already in the downloading list.
        if (!isInCache()) {

            if (!CheckNetWorkStatus.isNetworkAvailable(this)) {
                UIHelper.toast(this, "网络未连接");
            } else {
                ArrayList<M3u8> m3u8s = new ArrayList<M3u8>();
                m3u8s.add(m3u8);
                // Only the quality the user picked is stored on mVideo, replacing any earlier
                // list, before the row is written to the database and the task is queued.
                mVideo.setM3u8List(m3u8s);
                mVideo.uri = "/cont/new_s/video/";
                DBUtil.addVideoIntoDB(getContentResolver(), mVideo);
                DialogUtil.CustomDialogCallBack callBack = new DialogUtil.CustomDialogCallBack() {

                    @Override
                    public void OkClick() {
                    }

                    @Override
                    public void CancelClick() {
                        // On cancel the button is recomputed from the downloading list rather than
                        // assumed.
                        mVideoContainer.setVideoDownloadEnable(!isInCache());
                    }
                };
                VideoDownloadManager.getInstance(this).addVideoDownloadTask(this, mVideo, m3u8, callBack);
                // Recomputed right after queueing; once the manager has put the task into
                // downloadingList, the button turns off.
                mVideoContainer.setVideoDownloadEnable(!isInCache());
            }
        }
    }

    private BroadcastReceiver mConnectReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (mVideo == null) {
                return;
            }

            String action = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // EXTRA_NETWORK_INFO describes the network whose state changed; a missing extra
                // and a disconnected state both fall to the branch that disables downloading.
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null && networkInfo.isConnected()) {
                    // On reconnect the button comes back only for a video not already being
                    // downloaded.
                    if (!isInCache()) {
                        if (mVideoContainer != null) {
                            mVideoContainer.setVideoDownloadEnable(true);
                        }
                    }
                } else {
                    // 连接断开
                    if (mVideoContainer != null) {
                        mVideoContainer.setVideoDownloadEnable(false);
                    }
                }
            }
        }
    };

    /**
     * Pauses playback when the headset is unplugged.
     */
    private BroadcastReceiver mHeadSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // The headset plug broadcast carries state 0 for unplugged and 1 for plugged; -1
                // is the fallback for a missing extra and leads to no action.
                int state = intent.getIntExtra("state", -1);
                boolean playState = mVideoContainer.isPlaying();
                if (state == 0 && playState) {
                    mVideoContainer.pause();
                }
            }
        }
    };
}
