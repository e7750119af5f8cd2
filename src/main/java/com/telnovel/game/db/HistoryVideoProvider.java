/*
 * Exposes a read view of played videos as an inner join of video and history on video.vid =
 * history.video_id. Videos never played are excluded, and one video appears once per history row.
 * The authority, matcher and URI are supplied through the BaseProvider overrides.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * @ClassName: HistoryVideoProvider
 * @Description: 获取播放历史列表数据
 * 
 */
public class HistoryVideoProvider extends BaseProvider {
	/** AUTHORITY ： 权限名 */
	public static final String AUTHORITY = packageName + ".HistoryVideoProvider";
	/** CONTENT_URI : 标识表的URI */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "historyvideo");
	/** TABLE_PATH : 表名 */
	public static final String TABLE_PATH = "video inner join history on (video.vid"
			+ " = history." + HistoryProvider.Columns.video_id + ")";

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 1 is historyvideo and code 2 is historyvideo/<number>. Other paths give NO_MATCH.
		sURLMatcher.addURI(AUTHORITY, "historyvideo", 1);
		sURLMatcher.addURI(AUTHORITY, "historyvideo/#", 2);
	}

	@Override
	public String getAuthority() {
		return AUTHORITY;
	}

	@Override
	public String getTablePath() {
		return TABLE_PATH;
	}

	@Override
	public UriMatcher getUriMatcher() {
		return sURLMatcher;
	}

	@Override
	public Uri getContentUri() {
		return CONTENT_URI;
	}
}
