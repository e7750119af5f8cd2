/*
 * Exposes a read view of the videos that have a favorite. It is an inner join of video and
 * favorite on video.vid = favorite.video_id, supplied with its authority, matcher and URI through
 * the BaseProvider overrides. Videos without a favorite are left out, and a video favorited twice
 * yields two rows.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * @ClassName: FavoriteVideoProvider
 * @Description: 用来查询收藏了的视频
 * 
 */
public class FavoriteVideoProvider extends BaseProvider {
	/** AUTHORITY ： 权限名 */
	public static final String AUTHORITY = packageName + ".FavoriteVideoProvider";
	/** CONTENT_URI : 标识表的URI */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "favoritevideo");
	/** TABLE_PATH : 表名 */
	public static final String TABLE_PATH = "video inner join favorite on (video.vid"
			+ " = favorite." + FavoriteProvider.Columns.video_id + ")";

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 1 matches favoritevideo and code 2 matches favoritevideo/<number>. Other paths give
		// NO_MATCH (-1).
		sURLMatcher.addURI(AUTHORITY, "favoritevideo", 1);
		sURLMatcher.addURI(AUTHORITY, "favoritevideo/#", 2);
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
