/*
 * Channel holds one channel's data, moves it between JSON, SQLite rows (Cursor and ContentValues)
 * and the scrollable header, where it supplies the header id and title. createFromJSON fills
 * nearly every field, including nested channels and videos. createFromCursor and
 * buildContentValues move a fixed set of columns both ways. The two partial builders write only
 * some of those columns. Equality and hashing use only the id, so two Channel objects with the
 * same id match in collections whatever their other fields.
 */
package com.telnovel.game.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.telnovel.game.parse.ChannelListParser;
import com.telnovel.game.parse.VideoListParser;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel extends ScrollableHeader.SelectableHeader {

	/**
	 * String codes, to be compared with the value held in platform, which createFromJSON fills
	 * from gamePlatform.
	 */
	public static final String PLATFORM_PC = "3";
	public static final String PLATFORM_IOS = "4";
	public static final String PLATFORM_ANDROID = "5";
	
	/**
	 * Values for sType, a long field; 202 (STYPE_NONE) is its default until a cursor supplies an
	 * sType column.
	 */
	public static final int STYPE_TOP = 100;
	
	/**
	 * 已订阅 
	 */
	public static final int STYPE_SCRIBE = 200;
	
	/**
	 * 推荐订阅
	 */
	public static final int STYPE_SUGEST = 201;
	
	public static final int STYPE_NONE = 202;
	
	private static final long serialVersionUID = 1L;
	private long id;
	private String name;
	private String pyname;
	private String info;
	private String img;
	private int snum;
	private String authorInfo;
	private int unum;
	private long cts;
	private long ccts;
	private long vts;
	private String platform;
	
	/**
	 * 订阅类型
	 */
	private long sType = STYPE_NONE;
	
	/**
	 * Set only by createFromJSON: true only when the property string parses to 1.
	 */
	private boolean property;
	/**
	 * 订阅标识
	 */
	private boolean subable = true;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPyname() {
		return pyname;
	}
	public void setPyname(String pyname) {
		this.pyname = pyname;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public int getSnum() {
		return snum;
	}
	public void setSnum(int snum) {
		this.snum = snum;
	}
	public String getAuthorInfo() {
		return authorInfo;
	}
	public void setAuthorInfo(String authorInfo) {
		this.authorInfo = authorInfo;
	}
	public int getUnum() {
		return unum;
	}
	public void setUnum(int unum) {
		this.unum = unum;
	}
	public long getCts() {
		return cts;
	}
	public void setCts(long cts) {
		this.cts = cts;
	}
	public long getCcts() {
		return ccts;
	}
	public void setCcts(long ccts) {
		this.ccts = ccts;
	}
	public long getVts() {
		return vts;
	}
	public void setVts(long vts) {
		this.vts = vts;
	}
	
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	
	public boolean isProperty() {
		return property;
	}
	public void setProperty(boolean property) {
		this.property = property;
	}
	public boolean isSubable() {
		return subable;
	}
	public void setSubable(boolean subable) {
		this.subable = subable;
	}
	public List<Video> getVideos() {
		return videos;
	}
	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}
	public ArrayList<Channel> getChannels() {
		return channels;
	}
	public void setChannels(ArrayList<Channel> channels) {
		this.channels = channels;
	}

	public long getsType() {
		return sType;
	}
	public void setsType(long sType) {
		this.sType = sType;
	}
	
	public int getFirstIndex() {
		return firstIndex;
	}
	public void setFirstIndex(int firstIndex) {
		this.firstIndex = firstIndex;
	}
	
	public int getChannelType() {
		return channelType;
	}
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	private List<Video> videos;
	
	private ArrayList<Channel> channels;
	
	private int firstIndex;
	
	/**
	 * Defaults to TYPE_CHANNEL (1); nothing in this class sets any other TYPE_ value.
	 */
	private int channelType = TYPE_CHANNEL;
	
	public static final int TYPE_CHANNEL = 1;
	public static final int TYPE_STRATEGY = 2;
	public static final int TYPE_NEWS = 3;
	public static final int TYPE_GAME = 4;
	public static final int TYPE_SEARCH = 5;
	public static final int TYPE_STRATEGY_SEARCH = 6;
	
	/**
	 * Returns null for a null cursor; otherwise reads the row the cursor is positioned on. Every
	 * column except sType must exist, because getColumnIndex returns -1 for a missing column.
	 */
	public static Channel createFromCursor(Cursor cursor){
		Channel channel = null;
		if(cursor != null){
			channel = new Channel();
			channel.setId(cursor.getLong(cursor.getColumnIndex("cid")));
			channel.setName(cursor.getString(cursor.getColumnIndex("name")));
			channel.setPyname(cursor.getString(cursor.getColumnIndex("pyname")));
			channel.setInfo(cursor.getString(cursor.getColumnIndex("info")));
			channel.setImg(cursor.getString(cursor.getColumnIndex("img")));
			channel.setSnum(cursor.getInt(cursor.getColumnIndex("snum")));
			channel.setUnum(cursor.getInt(cursor.getColumnIndex("unum")));
			channel.setAuthorInfo(cursor.getString(cursor.getColumnIndex("authorInfo")));
			channel.setCts(cursor.getLong(cursor.getColumnIndex("cts")));
			channel.setCcts(cursor.getLong(cursor.getColumnIndex("ccts")));
			channel.setVts(cursor.getLong(cursor.getColumnIndex("vts")));
			// subable is stored as an int, and only 1 maps to true, so 0 or any other number gives
			// false.
			channel.setSubable(cursor.getInt(cursor.getColumnIndex("subable")) == 1? true:false);
			// sType is read only when the column exists, so rows from tables without it keep
			// STYPE_NONE.
			if(cursor.getColumnIndex("sType") != -1 ){
				channel.setsType(cursor.getLong(cursor.getColumnIndex("sType")));
			}
		}
		return channel;
	}
	
	/**
	 * Writes the same columns createFromCursor reads, except sType. Platform, property, isMark,
	 * firstIndex, strategyId, gameCode, videos and channels are not stored, so they are lost on a
	 * round trip through the database.
	 */
	public static ContentValues buildContentValues(Channel channel){
		ContentValues values = new ContentValues();
		values.put("cid", channel.getId());
		values.put("name", channel.getName());
		values.put("pyname", channel.getPyname());
		values.put("info", channel.getInfo());
		values.put("img", channel.getImg());
		values.put("snum", channel.getSnum());
		values.put("unum", channel.getUnum());
		values.put("authorInfo", channel.getAuthorInfo());
		values.put("cts", channel.getCts());
		values.put("ccts", channel.getCcts());
		values.put("vts", channel.getVts());
		// Stored as 1/0, the form createFromCursor turns back into a boolean.
		values.put("subable", channel.isSubable()?1:0);
		return values;
	}
	
	/**
	 * 创建包含通知数量的内容值
	 */
	public static ContentValues buildContentNewsCountValues(Channel channel){
		// Always carries unum; cid, ccts, vts and subable are never included, so applying these
		// values leaves those columns as they are.
		ContentValues values = new ContentValues();
		values.put("unum", channel.getUnum());
		// A null name means the profile fields were never loaded, so only the unum count is
		// written.
		if(channel.getName() != null){
			values.put("name", channel.getName());
			values.put("pyname", channel.getPyname());
			values.put("info", channel.getInfo());
			values.put("img", channel.getImg());
			values.put("snum", channel.getSnum());
			values.put("authorInfo", channel.getAuthorInfo());
			values.put("cts", channel.getCts());
		}
		
		
		return values;
	}
	
	/**
	 * Same as buildContentNewsCountValues without unum. When name is null the ContentValues come
	 * back empty.
	 */
	public static ContentValues buildContentNewInfoValues(Channel channel){
		ContentValues values = new ContentValues();
		if(channel.getName() != null){
			values.put("name", channel.getName());
			values.put("pyname", channel.getPyname());
			values.put("info", channel.getInfo());
			values.put("img", channel.getImg());
			values.put("snum", channel.getSnum());
			values.put("authorInfo", channel.getAuthorInfo());
			values.put("cts", channel.getCts());
		}
		
		
		return values;
	}
	
	/**
	 * Returns null for a null object. optXxx gives 0, false or an empty string for a missing key,
	 * so absent fields get defaults rather than failing.
	 */
	public static Channel createFromJSON(JSONObject jChannel) throws JSONException{
		Channel channel = null;
		if(jChannel != null){
			channel = new Channel();
			channel.setId(jChannel.optLong("id"));
			channel.setName(jChannel.optString("name"));
			channel.setPyname(jChannel.optString("namePinyin"));
			channel.setInfo(jChannel.optString("columnContent"));
			channel.setImg(jChannel.optString("picUrl"));
			channel.setSnum(jChannel.optInt("subscribers"));
			channel.setCts(jChannel.optLong("columnInfoTimeStamp"));
			channel.setCcts(jChannel.optLong("subColumnTimeStamp"));
			// isFirstword arrives as a string and must be a decimal integer. Integer.valueOf
			// throws NumberFormatException for anything else, including the empty string optString
			// gives for a missing key.
			channel.setFirstIndex(Integer.valueOf(jChannel.optString("isFirstword")));
			String strProperty = jChannel.optString("property");
			channel.setProperty(!TextUtils.isEmpty(strProperty) && Integer.parseInt(strProperty) == 1);
			String strIsSub = jChannel.optString("isSubs");
			// Only an explicit "0" turns subscription off. A missing isSubs gives "" and so true,
			// and "1" also gives true.
			if(!TextUtils.isEmpty(strIsSub) && Integer.parseInt(strIsSub) == 0){
				channel.setSubable(false);
			}else{
				channel.setSubable(true);
			}
			// optInt yields 0 when isMark is absent, so the mark is set only for 1.
			int mark = jChannel.optInt("isMark");
			channel.isMark = mark == 1;
			channel.setPlatform(jChannel.optString("gamePlatform"));
			
			// Both parsers receive this same channel object, so any nested lists are read from
			// inside it.
			channel.setChannels(ChannelListParser.parseChannelList(jChannel));
			channel.setVideos(VideoListParser.parseVideoList(jChannel));
		}
		
		return channel;
	}
	
	/**
	 * Starts as an empty string rather than null; gameCode below does the same.
	 */
	private String strategyId = "";

	
	/**
	 * Two channels are equal when their ids match, even if names or other fields differ.
	 */
	public boolean equals(Object o){
		if(o != null){
			if(this == o){
				return true;
			}else if(o instanceof Channel){
				Channel cmp = (Channel) o;
				if(cmp.id == this.id){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Casting the long id to int keeps only its low 32 bits. Ids 1 and 4294967297 share a hash but
	 * are not equal, which still agrees with equals.
	 */
	public int hashCode(){
		return (int) id;
	}

	public String getStrategyId() {
		return strategyId;
	}
	public void setStrategyId(String strategyId) {
		this.strategyId = strategyId;
	}

	public String gameCode = "";
	
	public String getGameCode() {
		return gameCode;
	}
	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
	
	/**
	 * The header id is the numeric channel id as text, e.g. id 42 gives "42".
	 */
	@Override
	public String getHeaderId() {
		return String.valueOf(id);
	}

	@Override
	public String getHeaderTitle() {
		return name;
	}

	private boolean isMark = false;
	public boolean isMark() {
		return isMark;
	}
	public void setMark(boolean isMark) {
		this.isMark = isMark;
	}
}
