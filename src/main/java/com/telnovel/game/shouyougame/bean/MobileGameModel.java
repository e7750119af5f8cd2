/*
 * Holds one mobile game's details and fills them from a server JSON object. parse and parseSearch
 * each copy scalar keys into fields through the setters, then rebuild the four lists (screenshot
 * photos, videos, live entries and gift ids) from JSON arrays, replacing whatever lists were there
 * before. Missing keys do not throw: strings become empty, numbers zero, flags false, and absent
 * arrays give empty lists. A JSONException can only come from reading an array element. The other
 * methods are plain accessors plus a toString for logging.
 */
package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.bean.Video;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileGameModel extends BaseModel implements Serializable{

	public static String VIDEO_TITLE = "video_title";
	public static String VIDEO_PIC_URL = "video_pic_url";
	public static String LIVE_TITLE = "live_title";
	public static String LIVE_PIC_URL = "live_pic_url";

	private String gameName;
	private String operatorId;
	private String operatorName;
	private String serverId;
	private String serverName;
	/**
	 * scoreLevel, downloadCount, gameSize and expectScore start at 0, which is also what parse
	 * stores when their keys are missing, so an unparsed model and one parsed from an empty object
	 * agree on these values.
	 */
	private int scoreLevel = 0;
	// 游戏类别id
	private String categoryId;
	// 游戏类别
	private String categoryName;
	private long downloadCount = 0;
	private String weekDownCount;
	private String pic;
	private String introduce;
	private String topicReason;
	private String developerCompany;
	private long gameSize = 0;
	private long expectScore = 0;
	/**
	 * Filled from the JSON key pubTime, not updateTime; renaming this field does not change that
	 * mapping in parse and parseSearch.
	 */
	private long updateTime;
	// 评论id
	private int commentId;
	/**
	 * Starts as an empty list, not null, so getScreenshots returns a list before any parse; parse
	 * swaps in a new list rather than adding to this one, so a reference taken earlier keeps the
	 * old items.
	 */
	private ArrayList<Photo> screenshots = new ArrayList<Photo>();
	private int isNew = 0;

	private int gameId;
	private String packageName;
	private String packageUrl;
	private String version;
	private int versionCode;
	private int serverCount;
	/**
	 * Read with optBoolean, so the JSON must hold true/false or the strings "true"/"false"; a
	 * numeric 1 reads as false. isRecommend and isExistGift work the other way and are decoded
	 * from integers.
	 */
	private boolean isAction;
	/**
	 * Set from the lowercase key isrecommend, and true only when that value is the integer 1.
	 */
	private boolean isRecommend;
	private int strategyId;
	private String testStatusName;
	private String attentionScore;
	private int gameScore;
	private long commentCount;
	private String gameShareLink;
	/**
	 * Filled from the key subscribeCount, and printed by toString under the label heartbeatIndex,
	 * so look for that label in logs.
	 */
	private long subcriptionIndex;
	private String evaluationTitle;
	// 关注度
	private long attentionCount;
	private String commentScore;
	private String gameType;
	private String posterImg;
	private String gameIntro;
	// 游戏上线时间
	private long gameUpTime;
	private long viewDownCount;
	// 是否绑定礼包
	private boolean isExistGift;
	/**
	 * Neither parse method reads this field and toString leaves it out; it changes only through
	 * setDownloadPotion.
	 */
	private String downloadPotion;
	private int strategyCode;
	private ArrayList<Video> videoshots = new ArrayList<Video>();
	private ArrayList<GameLiveDetailInfo> liveshots = new ArrayList<GameLiveDetailInfo>();
	/**
	 * Holds only the giftId of each giftDispatching entry; an entry without giftId adds 0, so
	 * zeros and repeated ids can appear.
	 */
	private ArrayList<Integer> giftList = new ArrayList<Integer>();

	public int getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(int strategyId) {
		this.strategyId = strategyId;
	}

	public boolean isRecommend() {
		return isRecommend;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getTopicReason() {
		return topicReason;
	}

	public void setTopicReason(String topicReason) {
		this.topicReason = topicReason;
	}

	public String getDeveloperCompany() {
		return developerCompany;
	}

	public void setDeveloperCompany(String developerCompany) {
		this.developerCompany = developerCompany;
	}

	public long getGameSize() {
		return gameSize;
	}

	public void setGameSize(long gameSize) {
		this.gameSize = gameSize;
	}

	public long getExpectScore() {
		return expectScore;
	}

	public void setExpectScore(long expectScore) {
		this.expectScore = expectScore;
	}

	public ArrayList<Photo> getScreenshots() {
		return screenshots;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes made by the caller show through
	 * getScreenshots; the other list setters behave the same way.
	 */
	public void setScreenshots(ArrayList<Photo> screenshots) {
		this.screenshots = screenshots;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getScoreLevel() {
		return scoreLevel;
	}

	public void setScoreLevel(int scoreLevel) {
		this.scoreLevel = scoreLevel;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getServerCount() {
		return serverCount;
	}

	public void setServerCount(int serverCount) {
		this.serverCount = serverCount;
	}

	public boolean isAction() {
		return isAction;
	}

	public void setAction(boolean isAction) {
		this.isAction = isAction;
	}

	public String getTestStatusName() {
		return testStatusName;
	}

	public void setTestStatusName(String testStatusName) {
		this.testStatusName = testStatusName;
	}

	public String getAttentionScore() {
		return attentionScore;
	}

	public void setAttentionScore(String attentionScore) {
		this.attentionScore = attentionScore;
	}

	public int getGameScore() {
		return gameScore;
	}

	public void setGameScore(int gameScore) {
		this.gameScore = gameScore;
	}

	public String getPosterImg() {
		return posterImg;
	}

	public void setPosterImg(String posterImg) {
		this.posterImg = posterImg;
	}

	public String getGameIntro() {
		return gameIntro;
	}

	public void setGameIntro(String gameIntro) {
		this.gameIntro = gameIntro;
	}

	public long getGameUpTime() {
		return gameUpTime;
	}

	public void setGameUpTime(long gameUpTime) {
		this.gameUpTime = gameUpTime;
	}

	public long getViewDownCount() {
		return viewDownCount;
	}

	public void setViewDownCount(long viewDownCount) {
		this.viewDownCount = viewDownCount;
	}

	public long getAttentionCount() {
		return attentionCount;
	}

	public void setAttentionCount(long attentionCount) {
		this.attentionCount = attentionCount;
	}

	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public String getGameShareLink() {
		return gameShareLink;
	}

	public void setGameShareLink(String gameShareLink) {
		this.gameShareLink = gameShareLink;
	}

	public long getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(long commentCount) {
		this.commentCount = commentCount;
	}

	public long getSubcriptionIndex() {
		return subcriptionIndex;
	}

	public void setSubcriptionIndex(long subcriptionIndex) {
		this.subcriptionIndex = subcriptionIndex;
	}

	public String getEvaluationTitle() {
		return evaluationTitle;
	}

	public void setEvaluationTitle(String evaluationTitle) {
		this.evaluationTitle = evaluationTitle;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public String getCommentScore() {
		return commentScore;
	}

	public void setCommentScore(String commentScore) {
		this.commentScore = commentScore;
	}

	public String getWeekDownCount() {
		return weekDownCount;
	}

	public void setWeekDownCount(String weekDownCount) {
		this.weekDownCount = weekDownCount;
	}

	public boolean isExistGift() {
		return isExistGift;
	}

	public void setExistGift(boolean isExistGift) {
		this.isExistGift = isExistGift;
	}

	public String getDownloadPotion() {
		return downloadPotion;
	}

	public void setDownloadPotion(String downloadPotion) {
		this.downloadPotion = downloadPotion;
	}

	/**
	 * Each opt call supplies a default instead of throwing. For example,
	 * {"gameId":"12","isrecommend":1} gives gameId 12 because optInt parses numeric strings,
	 * isRecommend true, and gameName the empty string. Fields are set one at a time, so if a bad
	 * array element throws, the scalar fields and any lists already built have been replaced by
	 * then.
	 */
	@Override
	public void parse(JSONObject json) throws JSONException {
		setCategoryName(json.optString("categoryName"));
		setDeveloperCompany(json.optString("developerCompany"));
		setDownloadCount(json.optLong("downloadCount"));
		setExpectScore(json.optLong("expectScore"));
		setGameSize(json.optLong("gameSize"));
		setIntroduce(json.optString("introduce"));
		// The JSON key is reason, while the field is topicReason.
		setTopicReason(json.optString("reason"));
		setPic(json.optString("pic"));
		setIsNew(json.optInt("isNew"));
		setStrategyId(json.optInt("strategyId"));
		setCategoryId(json.optString("categoryId"));
		setGameId(json.optInt("gameId"));
		setGameName(json.optString("gameName"));
		setOperatorId(json.optString("operatorId"));
		setOperatorName(json.optString("operatorName"));
		setScoreLevel(json.optInt("scoreLevel"));
		setServerId(json.optString("serverId"));
		setServerName(json.optString("serverName"));
		setPackageName(json.optString("packageName"));
		setPackageUrl(json.optString("packageUrl"));
		setVersion(json.optString("version"));
		setVersionCode(json.optInt("versionCode"));
		setServerCount(json.optInt("serverCount"));
		setAction(json.optBoolean("isAction"));
		setUpdateTime(json.optLong("pubTime"));
		setTestStatusName(json.optString("testStatusName"));
		setAttentionScore(json.optString("attentionScore"));
		// Only a value of 1 counts: the string "1" also works because optInt parses it, but true,
		// 2 or a missing key all give false.
		setRecommend(json.optInt("isrecommend", 0) == 1 ? true : false);
		setGameScore(json.optInt("gameScore"));
		setCommentCount(json.optLong("commentCount"));
		// The share link arrives under the key shareLink.
		setGameShareLink(json.optString("shareLink"));
		setGameIntro(json.optString("gameIntro"));
		setGameUpTime(json.optLong("gameUpTime"));
		setPosterImg(json.optString("posterImg"));
		setViewDownCount(json.optLong("viewDownCount"));
		setAttentionCount(json.optLong("attentionCount"));
		setGameType(json.optString("gameType"));
		setSubcriptionIndex(json.optLong("subscribeCount"));
		setEvaluationTitle(json.optString("evaluationTitle"));
		setCommentId(json.optInt("commentId"));
		setCommentScore(json.optString("commentScore"));
		setWeekDownCount(json.optString("weekDownCount"));
		setExistGift(json.optInt("isBindGift", 0) == 1 ? true : false);
		setStrategyCode(json.optInt("strategyCode"));
		// optJSONArray returns null when the key is absent or holds something other than an array;
		// len then becomes 0, the loop is skipped, and an empty list is stored.
		JSONArray screenShotsArray = json.optJSONArray("screenshots");
		ArrayList<Photo> screenShotslist = new ArrayList<Photo>();
		int len = screenShotsArray == null ? 0 : screenShotsArray.length();
		for (int i = 0; i < len; i++) {
			Photo photo = new Photo();
			// Each screenshot element is read as a plain URL string, and only the Photo's big URL
			// is set; its other fields keep their defaults.
			photo.setBigUrl(screenShotsArray.getString(i));
			screenShotslist.add(photo);
		}
		setScreenshots(screenShotslist);

		JSONArray videosArray = json.optJSONArray("videos");
		ArrayList<Video> videoList = new ArrayList<Video>();
		len = videosArray == null ? 0 : videosArray.length();
		for (int i = 0; i < len; i++) {
			// getJSONObject throws JSONException when an element is not an object, which ends
			// parse before the videos list is stored.
			JSONObject videoObject = videosArray.getJSONObject(i);
			Video video = new Video();
			// Each entry in the list is whatever Video.createFromJSON returns for that object.
			video = Video.createFromJSON(videoObject);
			videoList.add(video);
		}
		setVideoshots(videoList);

		JSONArray liveArray = json.optJSONArray("liveVideos");
		ArrayList<GameLiveDetailInfo> liveList = new ArrayList<GameLiveDetailInfo>();
		len = liveArray == null ? 0 : liveArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject liveObject = liveArray.getJSONObject(i);
			GameLiveDetailInfo gameLiveDetailInfo = new GameLiveDetailInfo();
			// Each live entry is whatever GameLiveDetailInfo.createLiveInfoFromJSON returns for
			// its object in liveVideos.
			gameLiveDetailInfo = GameLiveDetailInfo.createLiveInfoFromJSON(liveObject);
			liveList.add(gameLiveDetailInfo);
		}
		setLiveshots(liveList);

		// From each giftDispatching object only giftId is kept; for example,
		// [{"giftId":7},{"name":"x"}] yields [7, 0].
		JSONArray giftArray = json.optJSONArray("giftDispatching");
		ArrayList<Integer> giftList = new ArrayList<Integer>();
		len = giftArray == null ? 0 : giftArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject giftObject = giftArray.getJSONObject(i);
			giftList.add(giftObject.optInt("giftId"));
		}
		setGiftList(giftList);
	}

	// 用于搜索接口,提供了json数据绑定方法parseSearch
	public void parseSearch(JSONObject json) throws JSONException {
		// Reads the same keys, with the same defaults and arrays, in the same order as parse, so a
		// change to the key mapping in one method has to be copied to the other to keep search
		// results and other results alike.
		setCategoryName(json.optString("categoryName"));
		setDeveloperCompany(json.optString("developerCompany"));
		setDownloadCount(json.optLong("downloadCount"));
		setExpectScore(json.optLong("expectScore"));
		setGameSize(json.optLong("gameSize"));
		setIntroduce(json.optString("introduce"));
		setTopicReason(json.optString("reason"));
		setPic(json.optString("pic"));
		setIsNew(json.optInt("isNew"));
		setStrategyId(json.optInt("strategyId"));
		setCategoryId(json.optString("categoryId"));
		setGameId(json.optInt("gameId"));
		setGameName(json.optString("gameName"));
		setOperatorId(json.optString("operatorId"));
		setOperatorName(json.optString("operatorName"));
		setScoreLevel(json.optInt("scoreLevel"));
		setServerId(json.optString("serverId"));
		setServerName(json.optString("serverName"));
		setPackageName(json.optString("packageName"));
		setPackageUrl(json.optString("packageUrl"));
		setVersion(json.optString("version"));
		setVersionCode(json.optInt("versionCode"));
		setServerCount(json.optInt("serverCount"));
		setAction(json.optBoolean("isAction"));
		setUpdateTime(json.optLong("pubTime"));
		setTestStatusName(json.optString("testStatusName"));
		setAttentionScore(json.optString("attentionScore"));
		setRecommend(json.optInt("isrecommend", 0) == 1 ? true : false);
		setGameScore(json.optInt("gameScore"));
		setCommentCount(json.optLong("commentCount"));
		setGameShareLink(json.optString("shareLink"));
		setGameIntro(json.optString("gameIntro"));
		setGameUpTime(json.optLong("gameUpTime"));
		setPosterImg(json.optString("posterImg"));
		setViewDownCount(json.optLong("viewDownCount"));
		setAttentionCount(json.optLong("attentionCount"));
		setGameType(json.optString("gameType"));
		setSubcriptionIndex(json.optLong("subscribeCount"));
		setEvaluationTitle(json.optString("evaluationTitle"));
		setCommentId(json.optInt("commentId"));
		setCommentScore(json.optString("commentScore"));
		setWeekDownCount(json.optString("weekDownCount"));
		setExistGift(json.optInt("isBindGift", 0) == 1 ? true : false);
		setStrategyCode(json.optInt("strategyCode"));
		JSONArray screenShotsArray = json.optJSONArray("screenshots");
		ArrayList<Photo> screenShotslist = new ArrayList<Photo>();
		int len = screenShotsArray == null ? 0 : screenShotsArray.length();
		for (int i = 0; i < len; i++) {
			Photo photo = new Photo();
			photo.setBigUrl(screenShotsArray.getString(i));
			screenShotslist.add(photo);
		}
		setScreenshots(screenShotslist);

		JSONArray videosArray = json.optJSONArray("videos");
		ArrayList<Video> videoList = new ArrayList<Video>();
		len = videosArray == null ? 0 : videosArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject videoObject = videosArray.getJSONObject(i);
			Video video = new Video();
			video = Video.createFromJSON(videoObject);
			videoList.add(video);
		}
		setVideoshots(videoList);

		JSONArray liveArray = json.optJSONArray("liveVideos");
		ArrayList<GameLiveDetailInfo> liveList = new ArrayList<GameLiveDetailInfo>();
		len = liveArray == null ? 0 : liveArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject liveObject = liveArray.getJSONObject(i);
			GameLiveDetailInfo gameLiveDetailInfo = new GameLiveDetailInfo();
			gameLiveDetailInfo = GameLiveDetailInfo.createLiveInfoFromJSON(liveObject);
			liveList.add(gameLiveDetailInfo);
		}
		setLiveshots(liveList);

		// Gift handling matches parse: giftId alone is kept, with 0 for entries that lack it.
		JSONArray giftArray = json.optJSONArray("giftDispatching");
		ArrayList<Integer> giftList = new ArrayList<Integer>();
		len = giftArray == null ? 0 : giftArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject giftObject = giftArray.getJSONObject(i);
			giftList.add(giftObject.optInt("giftId"));
		}
		setGiftList(giftList);
	}

	/**
	 * Builds a one-line dump of most fields for logging; giftList and downloadPotion are left out,
	 * and each list prints through its elements' own toString.
	 */
	@Override
	public String toString() {
		return "GameModel [gameId=" + gameId + ", gameName=" + gameName + ", operatorId=" + operatorId + ", operatorName=" + operatorName
				+ ", serverId=" + serverId + ", serverName=" + serverName + ", scoreLevel=" + scoreLevel + ", categoryId=" + categoryId
				+ ", categoryName=" + categoryName + ", downloadCount=" + downloadCount + ", pic=" + pic + ", introduce=" + introduce
				+ ", topicReason=" + topicReason + ", developerCompany=" + developerCompany + ", gameSize=" + gameSize + ", expectScore="
				+ expectScore + ", screenshots=" + screenshots + ", isNew=" + isNew + ", gameScore=" + gameScore + ", packageName="
				+ packageName + ", packageUrl=" + packageUrl + ", version=" + version + ", versionCode=" + versionCode + ", serverCount="
				+ serverCount + ", isAction=" + isAction + ", updateTime=" + updateTime + ", isRecommend=" + isRecommend
				+ ", testStatusName=" + testStatusName + ", attentionScore=" + attentionScore + ", gameShareLink=" + gameShareLink
				+ ", commentCount=" + commentCount + ", heartbeatIndex=" + subcriptionIndex + ", evaluationTitle=" + evaluationTitle
				+ ", commentId=" + commentId + ", " + ", weekDownCount=" + weekDownCount + "], commentScore=" + commentScore
				+ ", posterImg=" + posterImg + ", gameIntro=" + gameIntro + ", gameUpTime=" + gameUpTime + ", viewDownCount=" + viewDownCount
				+ ", attentionCount=" + attentionCount + ", gameType=" + gameType + ", isExistGift=" + isExistGift + ", strategyCode="
				+ strategyCode + ", videoshots=" + videoshots + ", liveshots=" + liveshots;
	}

	public int getStrategyCode() {
		return strategyCode;
	}

	public void setStrategyCode(int strategyCode) {
		this.strategyCode = strategyCode;
	}

	/**
	 * Returns the stored list, not a copy, so callers that modify it change this model.
	 */
	public ArrayList<Video> getVideoshots() {
		return videoshots;
	}

	public void setVideoshots(ArrayList<Video> videoshots) {
		this.videoshots = videoshots;
	}

	public ArrayList<GameLiveDetailInfo> getLiveshots() {
		return liveshots;
	}

	/**
	 * The parameter is named liveList, and it is stored as liveshots.
	 */
	public void setLiveshots(ArrayList<GameLiveDetailInfo> liveList) {
		this.liveshots = liveList;
	}

	public ArrayList<Integer> getGiftList() {
		return giftList;
	}

	/**
	 * Replaces the whole gift id list; both parse methods call this last, after the other three
	 * lists are stored.
	 */
	public void setGiftList(ArrayList<Integer> giftList) {
		this.giftList = giftList;
	}

}
