/*
 * Starts a network update of the card library, but only when MainApplication.isLite is set. The
 * stored library version, defaulting to GlobalConstant.LIBVERSION, goes between the path resources
 * and the file-name resource to form the library path. That path and the APK update address are
 * passed to UpdateParser.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;

import com.zenlanor.cyframeandroid.parser.UpdateParser;
import com.zenlanor.mobileshow.R;
import com.telnovel.game.MainApplication;

/**
 * 更新数据
 */
public class DBUpdateHelper {
	
	public static void updateDB(Context mContext){
		if(MainApplication.isLite){
			SPUtil spUtil = new SPUtil(mContext);
			String apkUpdatePath = mContext.getString(R.string.server_root) + mContext.getString(R.string.apk_update);
			String libVersion = spUtil.getValue(mContext.getString(R.string.libVersion),GlobalConstant.LIBVERSION);
			String dbPath = mContext.getString(R.string.lib_path_root) + mContext.getString(R.string.lib_path_updata) + libVersion + mContext.getString(R.string.lib_name);
			UpdateParser upDateParser = new UpdateParser(dbPath,apkUpdatePath,mContext,spUtil);
			upDateParser.getLibDateFromNet();
		}
		
	}

}
