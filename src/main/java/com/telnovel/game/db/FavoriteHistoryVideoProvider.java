/*
 * Exposes a read-only join that starts from every favorite row, attaches its video through
 * video.vid, then attaches play history by the same id, all through left joins. The authority,
 * join text, matcher and URI are supplied through the BaseProvider overrides. A favorite with no
 * video or history row is kept, with those columns null.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * @ClassName: FavoriteHistoryVideoProvider
 * @Description: 用来查询收藏后的视频表，并且带入播放历史相关数据
 * 
 */
public class FavoriteHistoryVideoProvider extends BaseProvider {
	/** AUTHORITY ： 权限名 */
	public static final String AUTHORITY = packageName + ".FavoriteHistoryVideoProvider";
	/** CONTENT_URI : 标识表的URI */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY),
			"favoritehistoryvideo");
	/** TABLE_PATH : 表名 */
	public static final String TABLE_PATH = "favorite left join video on favorite.video_id = video.vid"
			+ " left join history on video.vid = history.video_id";

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 1 matches the whole view. Code 2 matches one numeric trailing segment, as in
		// favoritehistoryvideo/7. Any other path gives UriMatcher.NO_MATCH (-1). A video with two
		// history rows makes its favorite appear twice in this join.
		sURLMatcher.addURI(AUTHORITY, "favoritehistoryvideo", 1);
		sURLMatcher.addURI(AUTHORITY, "favoritehistoryvideo/#", 2);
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
