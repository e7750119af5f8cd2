/*
 * Turns a top-line JSON response into the lists held by a TopLineData, and separately builds fixed
 * sample lists of activities, videos and news. The static parse reads the "result" object key by
 * key. It hands the video, news and album sections to their own parsers, merges live entries into
 * the video list and builds the app recommendations itself, while the gift list comes from the
 * top-level "data" key. The constructor fills the instance lists from embedded JSON, the getters
 * return those same lists, and the static path never touches them.
 */
package com.telnovel.game.parse;

import android.text.TextUtils;

import com.telnovel.game.bean.ActivityCenter;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.Video;
import com.telnovel.game.shouyounet.parser.GiftListParser;
import com.telnovel.game.topline.TopLineData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopLineParser {

    /**
     * Only the constructor's sample data fills these, and being public they can be read or
     * replaced directly.
     */
    public ArrayList<ActivityCenter> actList;
    public ArrayList<NewsDetail> newsList;
    public ArrayList<Video> videoList;

    public TopLineParser() {
        parse();
    }

    /**
     * Only fields whose keys are present are written, so fields for absent keys keep whatever data
     * already held. Null or empty input returns at once.
     */
    public static void parse(TopLineData data, String jsonContent) {
        if (TextUtils.isEmpty(jsonContent)) {
            return;
        }

        JSONObject json = null;
        JSONObject result = null;

        // If the text is not valid JSON, json stays null and everything below is skipped. A valid
        // document without a "result" object still reaches the gift branch.
        try {
            json = new JSONObject(jsonContent);
            result = json.optJSONObject("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null) {
            if (result != null) {
                // Video must be handled before live, since parseVideoList assigns a new list that
                // would discard live entries inserted earlier.
                if (result.has("video")) {
                    data.videoList = VideoListParser.parseVideoList(result);
                }
                if (result.has("news")) {
                    data.newsList = NewsChannelParser.parseNewsList(result);
                }
                if (result.has("live")) {
                    int i;
                    // Without a "video" key the list may still be null here, so the live entries
                    // start a fresh list.
                    if (data.videoList == null) {
                        data.videoList = new ArrayList<Video>();
                    }
                    JSONArray videoLiveArray = result.optJSONArray("live");
                    if (videoLiveArray != null) {
                        int arrayLen = videoLiveArray.length();
                        int insertPos = 0;
                        // Parsed live entries are inserted in array order at the front of the
                        // list.
                        for (i = 0; i < arrayLen; i++) {
                            JSONObject liveObj = videoLiveArray.optJSONObject(i);
                            GameLiveDetailInfo liveDetail = null;
                            try {
                                liveDetail = GameLiveDetailInfo.createLiveInfoFromJSON(liveObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // liveDetail stays null when createLiveInfoFromJSON throws, and that
                            // entry is skipped without advancing insertPos. With three live
                            // entries where the second fails, the first goes to index 0, the third
                            // to index 1, and the regular videos follow from index 2.
                            if (liveDetail != null) {
                                TopLineData.VideoLiveWrapper liveWrapper = new TopLineData.VideoLiveWrapper();
                                liveWrapper.isLive = true;
                                liveWrapper.liveInfo = liveDetail;
                                // live entries are placed ahead of the regular videos
                                data.videoList.add(insertPos++, liveWrapper);
                            }
                        }
                    }
                }
                if (result.has("jiongtu")) {
                    data.albumList = AlbumListParser.parseAlbumList("jiongtu", result);
                }
                if (result.has("titleAppRec")) {
                    JSONArray appJSONArray = result.optJSONArray("titleAppRec");
                    // When the key is present the app list is always replaced, even by an empty
                    // list if the value is not an array. Entries whose createFromJSON throws are
                    // left out and the rest are kept.
                    ArrayList<App> appList = new ArrayList<>();
                    if (appJSONArray != null) {
                        int vCount = appJSONArray.length();
                        for (int i = 0; i < vCount; i++) {
                            JSONObject jsonObj = appJSONArray.optJSONObject(i);
                            try {
                                App entity = App.createFromJSON(jsonObj);
                                appList.add(entity);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    data.appList = appList;
                }
                if (result.has("appRecTs")) {
                    // The key is present here, so optLong gives 0 only when the value cannot be
                    // read as a number.
                    long appRecTs = result.optLong("appRecTs");
                    data.appRecTs = appRecTs;
                }
            }
            // The gift list sits at the top level beside "result", and GiftListParser is given the
            // whole response object.
            if (json.has("data")) {
                GiftListParser giftListParser = new GiftListParser();
                data.giftList = giftListParser.parse(json);
            }
        }

    }

    /**
     * Returns the field itself, so changes a caller makes show up in this parser's list.
     */
    public ArrayList<ActivityCenter> getActList() {
        return actList;
    }

    public ArrayList<NewsDetail> getNewsList() {
        return newsList;
    }

    public ArrayList<Video> getVideoList() {
        return videoList;
    }

    // fills the lists with fixed sample entries
    private void parse() {
        // Five identical activity entries, all with the same image and page URLs.
        actList = new ArrayList<ActivityCenter>();
        for (int i = 0; i < 5; i++) {
            ActivityCenter act = new ActivityCenter();
            act.setImageUrl("http://img.portal.example/2013/mobileme/ipic.v/pic/cms/2014/08/27/mt312-180.jpg");
            act.setWebUrl("http://promo.portal.example/tg/huodong/hd14097.html");
            actList.add(act);
        }
        videoList = new ArrayList<Video>();
        String videoJsonStr = "{\"picUrl\":\"http://i3.videocdn.example/2014/uploads/vfz01/vlog/images/video/20140609/14857227_1.jpg\",\"videoUrl\":\"http://tv.videohost.example/v_102_609/MTQ4NTcyMjc.html?vid=vdm\",\"androidUrl\":\"\",\"keyword\":\"机器人,机战,高达\",\"id\":14857227,\"content\":\"特别二次元是动漫广播@动漫之声 的 特别节目。 本次由动漫贩的编辑小明 老师和 资深玩具收藏家ToyFan一起带来 日本机器人动画历史的百科（1963-1979）！微博:@动漫之声 也欢迎订阅我们的荔枝FM：22557.\",\"playedTimes\":51817,\"typeProperty\":2,\"createUser\":\"114895876\",\"title\":\"特别二次元---机器人大百科001\",\"duration\":\"4819\",\"gameCode\":609,\"m3u8Info\":[{\"quality\":1,\"url\":\"http://v.portal.example/api/14857227-1.m3u8\"},{\"quality\":2,\"url\":\"http://v.portal.example/api/14857227-2.m3u8\"},{\"quality\":4,\"url\":\"http://v.portal.example/api/14857227-4.m3u8\"}],\"playerId\":0,\"videoId\":\"14857227\",\"name\":\"特别二次元---机器人大百科001\",\"videoTimeStamp\":1402375370147,\"bigPicUrl\":\"http://i1.cdn.test.portal.example/sdnsoe/pic/cms/2014/06/10/51291.jpg?1402379458003\",\"bigPicTitle\":\"\",\"iosUrl\":\"\",\"addTime\":\"2014-06-09 21:54:52\"}";
        // The same video string is parsed again on each of the eight passes, so every pass builds
        // its own JSONObject, and a JSONException skips only that pass.
        for (int i = 0; i < 8; i++) {
            try {
                JSONObject json = new JSONObject(videoJsonStr);
                Video video = Video.createFromJSON(json);
                videoList.add(video);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        newsList = new ArrayList<NewsDetail>();
        String newsJsonStr = "{\"scale\":0,\"newsUrl\":\"http://news.mobilegames.example/news/09022014/144538109.shtml\",\"androidUrl\":\"\",\"lead\":\"《航海大时代》这款航海游戏其实一进入游戏和大多数游戏一样，没错，就是新手教程顺眼一看，亮瞎了我的眼睛，这不就加勒比海盗我大杰克船长么？好吧，这只是新手过场，看他们打完教程才开始。。。。。。。\",\"newsTitle\":\"赢在起跑线 手游《航海大时代》新手攻略\",\"id\":3737922,\"author\":\"\",\"gameCode\":0,\"title\":\"赢在起跑线 手游《航海大时代》新手攻略\",\"nts\":1409641242334,\"kindName\":\"手机(Android)\",\"contentPicList\":[\"http://i1.portalcdn.example/sdnsoe/YWxqaGBf/mobileme/pic/cms/2014/09/02/09021020099929640709641256.jpg\",\"http://i1.portalcdn.example/sdnsoe/YWxqaGBf/mobileme/pic/cms/2014/09/02/09021020099219640309641256.jpg\",\"http://i1.portalcdn.example/sdnsoe/YWxqaGBf/mobileme/pic/cms/2014/09/02/09021020099839640509641256.jpg\"],\"topicName\":\"\",\"newsChannel\":\"90103\",\"picUrl\":\"http://i1.portalcdn.example/sdnsoe/YWxqaGBf/mobileme/pic/cms/2014/09/02/wybb09022009641386.jpg\",\"keyword\":\"航海大时代\",\"property\":0,\"orderts\":1409641242334,\"content\":\"\",\"contentVpicList\":\"\",\"newsClass\":\"1\",\"topicId\":0,\"newsPicTitle\":\"\",\"bigPicUrl\":\"\",\"iosUrl\":\"\",\"bigPicTitle\":\"\",\"addTime\":\"2014-09-02 14:45:38\"}";
        // Six news entries, built the same way from one fixed string.
        for (int i = 0; i < 6; i++) {
            try {
                JSONObject json = new JSONObject(newsJsonStr);
                NewsDetail news = NewsDetail.newsCreateFromJSON(json);
                newsList.add(news);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
