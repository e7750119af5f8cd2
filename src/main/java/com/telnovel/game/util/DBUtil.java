/*
 * Static helpers that read and write the app's ContentProvider tables for channel subscriptions,
 * strategy subscriptions, strategy bubbles, videos, play history, favorites, channel counters and
 * cached requests. Reads run a ContentResolver query and turn the cursor into an id set, a count
 * or a list of beans. Writes are single insert, update or delete calls, or
 * ContentProviderOperation batches that are usually followed by notifyChange on the touched URI so
 * observers reload. A strategy subscription spans three tables: the strategy row and the
 * SubscribeProvider2X row, both keyed by sid, plus bubble rows keyed by strategyId; the add,
 * remove and clear paths touch them together. The two remove-subscription methods act only after
 * the user confirms a GeneralDialog, and then send the change to the server.
 */
package com.telnovel.game.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.Bubble;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.BubbleProvider;
import com.telnovel.game.db.CacheProvider;
import com.telnovel.game.db.ChannelProvider;
import com.telnovel.game.db.FavoriteProvider;
import com.telnovel.game.db.HistoryProvider;
import com.telnovel.game.db.StrategyProvider;
import com.telnovel.game.db.SubscribeChannelProvider;
import com.telnovel.game.db.SubscribeProvider;
import com.telnovel.game.db.SubscribeProvider2X;
import com.telnovel.game.db.SubscribeStrategyProvider;
import com.telnovel.game.db.VideoProvider;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.view.GeneralDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBUtil {

	/**
	 * A null selection matches every row, so this empties the SubscribeProvider table.
	 */
	public static void rmOldSubscribe(Context context) {
		final ContentResolver cr = context.getContentResolver();
		cr.delete(SubscribeProvider.CONTENT_URI, null, null);		
	}
	
	public static void rmSubscribe(final Context context, final Channel channel) {
		final ContentResolver cr = context.getContentResolver();
		// Nothing is deleted when the dialog opens; all the work below runs later, and only if the
		// confirm button fires sureButton.
		GeneralDialog dialog = new GeneralDialog(context, R.style.Transparent_Dialog, new GeneralDialog.GeneralDialogCallBack() {

			@Override
			public void sureButton() {
				// The URL is rebuilt through ImageUtils.getImageScaleUrl with the width and height
				// strings "280" and "157", so the next call gets this derived URL and not
				// channel.getImg() itself.
				String imageUrl = ImageUtils.getImageScaleUrl(channel.getImg(), "280", "157");
				MainApplication.fb.deleteImageFromDisk2(imageUrl);
				
				Map<String,Object> delsubKv = new HashMap<String,Object>();
				delsubKv.put("栏目取消订阅", channel.getName());
				TCAgent.onEvent(context, "栏目操作", "取消栏目订阅", delsubKv);
				
				// The numeric id is concatenated straight into the selection, so no selection args
				// are passed.
				String swhere = "cid = " + channel.getId();
				cr.delete(SubscribeProvider.CONTENT_URI, swhere, null);
				 
				
				// The server request runs after the local row is deleted. Inside this anonymous
				// class, this is the GeneralDialogCallBack instance, not DBUtil, and that instance
				// is what RemoveSubscribeCallback receives.
				String reqStr = ParamParseUtil.paramsAddSub(String.valueOf(channel.getId()), "0").toString();
				DataManager.getInstance(context).requestAddSub(reqStr, new RemoveSubscribeCallback(this),false);
			}
		});


		dialog.setShowText(context.getString(R.string.dialog_msg_rmsub));
		dialog.show();
	}
	
	/**
	 * Replaces one strategy's bubbles: first a batch deletes every bubble row with its sid as
	 * strategyId, then a second batch inserts the strategy's current bubble list. Both steps run
	 * only when getBubbleCount() parses to a number above zero, so an empty or "0" count leaves
	 * the stored bubbles as they are. A count that is not numeric throws NumberFormatException,
	 * which neither catch block handles. Because the delete and the insert are separate batches, a
	 * failure in the insert batch leaves the strategy with no bubble rows.
	 */
	public static void updateBubblesApplyBatch(ContentResolver cr, Strategy strategy) {
		try {
			// delete
			ArrayList<ContentProviderOperation> del_ops = new ArrayList<ContentProviderOperation>();
			if(!TextUtils.isEmpty(strategy.getBubbleCount())&&Integer.parseInt(strategy.getBubbleCount()) > 0){
				del_ops.add(ContentProviderOperation.newDelete(BubbleProvider.CONTENT_URI).withSelection("strategyId = ?", new String[] { strategy.getSid() }).withYieldAllowed(false).build());
			}
			// Skipping empty batches also skips the notifyChange, so observers are not woken when
			// nothing changed.
			if (!del_ops.isEmpty()) {
				cr.applyBatch(BubbleProvider.AUTHORITY, del_ops);
				cr.notifyChange(BubbleProvider.CONTENT_URI, null);
			}
			// insert
			ArrayList<ContentProviderOperation> add_ops = new ArrayList<ContentProviderOperation>();
			if(!TextUtils.isEmpty(strategy.getBubbleCount())&&Integer.parseInt(strategy.getBubbleCount()) > 0){
				ArrayList<Bubble> bubbles = strategy.getBubbleList();
				// Each bubble is inserted as given; rows are not checked against one another here.
				for (Bubble bubble : bubbles) {
					ContentValues values = new ContentValues();
					values = Bubble.buildContentValues(bubble);
					add_ops.add(ContentProviderOperation.newInsert(BubbleProvider.CONTENT_URI).withValues(values).withYieldAllowed(false).build());
				}
			}
			
			if(!add_ops.isEmpty()){
				cr.applyBatch(BubbleProvider.AUTHORITY, add_ops);
				cr.notifyChange(BubbleProvider.CONTENT_URI, null);
			}
			 

		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * STYPE_TOP stamps topTime with the current time, so a newly topped channel sorts first under
	 * the "topTime desc" ordering in getSubscribeChannels. STYPE_SCRIBE resets topTime to 0. Any
	 * other sType writes only sType and leaves topTime unchanged. For example, topping channel 42
	 * runs one update on "cid = 42" with sType and topTime set.
	 */
	public static void updateSubscribe(ContentResolver cr, Channel channel, int sType) {
		long topTime = 0;
		ContentValues values = new ContentValues();
		values.put("sType", sType);
		switch (sType) {
			case Channel.STYPE_TOP:
				topTime = System.currentTimeMillis();
				values.put("topTime", topTime);
				break;
			case Channel.STYPE_SCRIBE:
				values.put("topTime", (float) 0.0);
				break;
		}
		
		// No notifyChange is sent here, so observers of SubscribeProvider are not told about this
		// update.
		cr.update(SubscribeProvider.CONTENT_URI, values, "cid = " + channel.getId(), null);
	}
	
	/**
	 * -1 in either argument means leave that column unchanged. For example, (cr, s, now, -1)
	 * writes only topTime, and (cr, s, -1, now) writes only desktopTime.
	 */
	public static void updateSubscribeStrategy(ContentResolver cr,Strategy strategy, long topTime , long deskToptime){
		ContentValues values = new ContentValues();
		if(topTime!=-1){
			//置顶
			values.put("topTime", topTime);
		}
		
		if(deskToptime!=-1){
			//桌面置要
			values.put("desktopTime", deskToptime);
		}
		
		cr.update(SubscribeProvider2X.CONTENT_URI, values, "sid = ?", new String[] { strategy.getSid() });
		
		cr.notifyChange(SubscribeProvider2X.CONTENT_URI, null);
	}
	/**
	 * 重洗攻略订阅排序
	 * @param cr
	 * @param strategyList
	 */
	public static void updateSubscribeStrategyOrder(ContentResolver cr,List<Strategy> strategyList){
		// The loop needs at least two items. Each strategy's list index i becomes its orderindex,
		// which getSubscribeStrategysWithBubble sorts on in ascending order.
		if(strategyList!=null&&strategyList.size()-1>0){
			 
			for(int i=0;i<strategyList.size()-1;i++){
				Strategy strategy = strategyList.get(i);
				ContentValues values  = new ContentValues();
				values.put("orderindex", i); 
				cr.update(SubscribeProvider2X.CONTENT_URI, values, "sid = ?", new String[] { strategy.getSid() });
			}
		}
		// This notifyChange runs even when the list is null or too short for any update.
		cr.notifyChange(SubscribeProvider2X.CONTENT_URI, null);
	}
	 
	
	
	
	/**
	 * Returns null when the query gives no cursor and an empty set when the table has no rows, so
	 * callers must handle both.
	 */
	public static Set<Long> getSubscribeIds(ContentResolver cr) {
		Set<Long> ids;

		ids = new HashSet<Long>();
		Cursor cursor = cr.query(SubscribeProvider.CONTENT_URI, new String[] { "cid" }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long cid = cursor.getLong(cursor.getColumnIndex("cid"));
				ids.add(cid);
			}
			cursor.close();
		} else {
			return null;
		}

		return ids;
	}

	/**
	 * The game code is quoted as a string literal in the selection. The result is true when at
	 * least one strategy row matches.
	 */
	public static Boolean isSubStrategyByGameCode(ContentResolver cr,long gameCode) {
		String swhere = "gameCode = '" + gameCode + "'";
		Cursor cursor = cr.query(StrategyProvider.CONTENT_URI, null, swhere, null,null);
		cursor.moveToFirst();
		if(cursor!= null&&cursor.getCount()>0){
			cursor.close();
			return true;
		}else{
			cursor.close();
			return false;
		}
	}
	
	
	/**
	 * Rows are ordered by sType, then by topTime descending, then by sTime ascending. Within one
	 * sType, topped channels come first, newest top first; the rest have topTime 0 and keep the
	 * order in which they were subscribed.
	 */
	public static List<Channel> getSubscribeChannels(ContentResolver cr) {
		List<Channel> channels = new ArrayList<Channel>();

		String orderBy = "sType , topTime desc  , sTime asc ";

		Cursor cursor = cr.query(SubscribeChannelProvider.CONTENT_URI, null, null, null, orderBy);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Channel channel = Channel.createFromCursor(cursor);
				channels.add(channel);
			}
			cursor.close();
		} else {
			return null;
		}

		return channels;

	}

	/**
	 * Unlike getPlayedIds, which runs the same query, this returns an empty set rather than null
	 * when the cursor is null.
	 */
	public static Set<Long> getHisttoryId(ContentResolver cr) {
		Set<Long> ids = new HashSet<Long>();
		Cursor cursor = cr.query(HistoryProvider.CONTENT_URI, new String[] { "video_id" }, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			long videoId = cursor.getLong(cursor.getColumnIndex("video_id"));
			ids.add(videoId);
		}
		if (cursor != null) {
			cursor.close();
		}
		return ids;
	}
	
	/**
	 * Makes sure the video row exists before the history row referring to its id is inserted. The
	 * position is stored as the played position, and the current time as the played time.
	 */
	private static void addPlayHistoryInternal(ContentResolver cr, Video video, Channel channel, int position) {
		addVideoChannelToDB(cr, video, channel);
		
		ContentValues values = new ContentValues();
		values.put("video_id", video.getId());
		values.put("playedPosition", position);
		values.put("playedTime", System.currentTimeMillis());
		cr.insert(HistoryProvider.CONTENT_URI, values);
	}
	
	public static void addVideoIntoDB(ContentResolver cr, Video video) {
		addVideoChannelToDB(cr, video, null);
	}
	
	/**
	 * Upserts by vid: if a row exists, it is updated through its _id appended to the URI;
	 * otherwise a new row is inserted. A null video does nothing.
	 */
	private static void addVideoChannelToDB(ContentResolver cr, Video video, Channel channel) {
		if (video != null) {
			String videoSelection = "vid=" + video.getId();
			Cursor videoCursor = cr.query(VideoProvider.CONTENT_URI, new String[] { "_id" }, videoSelection, null, null);
			if (videoCursor != null && videoCursor.moveToFirst()) {
				long id = videoCursor.getLong(0);
				cr.update(ContentUris.withAppendedId(VideoProvider.CONTENT_URI, id), Video.buildContentValues(video), null, null);
			} else {
				cr.insert(VideoProvider.CONTENT_URI, Video.buildContentValues(video));
			}
			if (videoCursor != null) {
				videoCursor.close();
			}
		}

	}
	
	/**
	 * Removes both the cached video row (matched on vid) and its history row (matched on
	 * video_id).
	 */
	public static void rmHistory(ContentResolver cr, long vid) {
		String swhere = "vid = " + vid;
		cr.delete(VideoProvider.CONTENT_URI, swhere, null);
		String cwhere = "video_id = " + vid;
		cr.delete(HistoryProvider.CONTENT_URI, cwhere, null);
	}

	/**
	 * If a history row already exists for the video, only its position and time are updated, and
	 * the video row is refreshed only if it exists. Otherwise addPlayHistoryInternal inserts both
	 * the video and the history rows.
	 */
	public static void addHistory(ContentResolver cr, Video video, Channel channel, int position) {
		L.d("Update history, video id: " + video.getId() + ", position: " + position);
		
		String selection = "video_id = " + video.getId();

		Cursor cursor = cr.query(HistoryProvider.CONTENT_URI, new String[] { "video_id" }, selection, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			// update
			ContentValues values = new ContentValues();
			values.put("playedPosition", position);
			values.put("playedTime", System.currentTimeMillis());
			cr.update(HistoryProvider.CONTENT_URI, values, selection, null);
			
			String videoSelection = "vid = " + video.getId();
			Cursor videoCursor = cr.query(VideoProvider.CONTENT_URI, new String[] { "vts" }, videoSelection, null, null);
			if (videoCursor != null && videoCursor.moveToFirst()) {
				videoCursor.getLong(videoCursor.getColumnIndex("vts"));
				cr.update(VideoProvider.CONTENT_URI, Video.buildContentValues(video), videoSelection, null);
			}
			if (videoCursor != null) {
				videoCursor.close();
			}
		} else {
			addPlayHistoryInternal(cr, video, channel, position);
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * The favorite row is inserted without first checking for an existing one, and the video row
	 * is then upserted so the favorite can be joined to its video data.
	 */
	public static void addFavorite(ContentResolver cr, Video video, Channel channel) {
		ContentValues values = new ContentValues();
		values.put("video_id", video.getId());
		values.put("addTime", System.currentTimeMillis());
		cr.insert(FavoriteProvider.CONTENT_URI, values);
		
		addVideoChannelToDB(cr, video, channel);
		MainApplication.fb.saveImageToDisk2(video.getImg());
	}

	/**
	 * Only the favorite row is removed; the video row stays for history or other favorites.
	 */
	public static void rmFavorite(ContentResolver cr, long videoID) {
		String where = "video_id = " + videoID;
		cr.delete(FavoriteProvider.CONTENT_URI, where, null);
	}

	public static void updateChannelNews(ContentResolver cr, Channel channel) {
		ContentValues values = new ContentValues();
		values = Channel.buildContentNewsCountValues(channel);
		// Channel.buildContentNewsCountValues supplies the columns to write, and the selection
		// matches on cid.
		cr.update(ChannelProvider.CONTENT_URI, values, "cid = " + channel.getId(), null);
		cr.notifyChange(ChannelProvider.CONTENT_URI, null);
	}

	/**
	 * Builds one update per channel and applies them all in a single batch with yielding allowed,
	 * then sends one notifyChange for the whole set.
	 */
	public static void updateChannelNewsApplyBatch(ContentResolver cr, List<Channel> news) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (Channel channel : news) {
			ContentValues values = new ContentValues();
			values = Channel.buildContentNewsCountValues(channel);
			ops.add(ContentProviderOperation.newUpdate(ChannelProvider.CONTENT_URI).withSelection("cid = " + channel.getId(), null).withValues(values).withYieldAllowed(true).build());
		}
		try {
			cr.applyBatch(ChannelProvider.AUTHORITY, ops);

			cr.notifyChange(ChannelProvider.CONTENT_URI, null);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
	
	public static void updateChannelInfos(ContentResolver cr, Channel channel) {
		
		ContentValues values = new ContentValues();
		// The columns written come from Channel.buildContentNewInfoValues, a different set from
		// the one the news-count updates use.
		values = Channel.buildContentNewInfoValues(channel);
		cr.update(ChannelProvider.CONTENT_URI, values, "cid = " + channel.getId(), null);
		cr.notifyChange(ChannelProvider.CONTENT_URI, null);
	}
	

	/**
	 * Stores the new vts for the channel and resets unum to 0 in the same update.
	 */
	public static void updateChannelVts(ContentResolver cr, long cid, long vts) {
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		values.put("vts", vts);
		values.put("unum", 0);

		cr.update(ChannelProvider.CONTENT_URI, values, "cid = " + cid, null);
		cr.notifyChange(ChannelProvider.CONTENT_URI, null);
	}

	/**
	 * Returns null when the query returns no cursor.
	 */
	public static Set<Long> getPlayedIds(ContentResolver cr) {
		Set<Long> ids;

		ids = new HashSet<Long>();
		Cursor cursor = cr.query(HistoryProvider.CONTENT_URI, new String[] { "video_id" }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long cid = cursor.getLong(cursor.getColumnIndex("video_id"));
				ids.add(cid);
			}
			cursor.close();
		} else {
			return null;
		}

		return ids;
	}
	
	/**
	 * Zeroes the stored time of every cache row for reqType. The rows themselves are kept.
	 */
	public static void updateCacheTimeByType(ContentResolver cr,int reqType) {
		ContentValues values = new ContentValues();
		values.put("time", 0);
		cr.update(CacheProvider.CONTENT_URI, values, "requestType = " + reqType, null);
	}

	/**
	 * Unlike the other id readers, this returns an empty set, never null, when the cursor is null.
	 */
	public static Set<String> getSubscribeStrategyIds(ContentResolver cr) {
		Set<String> ids; 
		
		ids = new HashSet<String>();
		Cursor cursor = cr.query(SubscribeProvider2X.CONTENT_URI, new String[] { "sid" }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String sid = cursor.getString(cursor.getColumnIndex("sid"));
				ids.add(sid);
			}
			cursor.close();
		} 

		return ids;
	}
	
	public static void rmSubscribeStrategy(final Context context, final Strategy strategy){
		final ContentResolver cr = context.getContentResolver();
		// As with rmSubscribe, everything happens only after the user confirms.
		GeneralDialog dialog = new GeneralDialog(context, R.style.Transparent_Dialog, new GeneralDialog.GeneralDialogCallBack() {
			@Override
			public void sureButton() {
				//删除图片 
				String imageUrl = strategy.getIconUrl();
				MainApplication.fb.deleteImageFromDisk2(imageUrl);
				//埋点
        		Map<String,Object> delsubKv = new HashMap<String,Object>();
        		delsubKv.put("攻略取消订阅", strategy.getName());
        		TCAgent.onEvent(context, "攻略操作", "取消攻略订阅", delsubKv);
				 
				String swhere = "sid = ?";
				String[] swhereArgs = new String[] { strategy.getSid() };
				// Deletes the subscription row before the strategy row, both by sid, and then the
				// bubbles; no notifyChange is sent for any of these tables.
				cr.delete(SubscribeProvider2X.CONTENT_URI, swhere, swhereArgs);
				cr.delete(StrategyProvider.CONTENT_URI, swhere, swhereArgs); 
				
				rmStrategyBubble(cr, strategy.getSid()); //删除气泡
				
				UIHelper.toast(context, R.string.strategy_unsub_succ);
				
				//同步攻略订阅信息
				List<Strategy> strategys = new ArrayList<Strategy>();
				strategys.add(strategy);
				// The flag 2 marks this request as an unsubscribe; addSubscribeStrategyList sends
				// 1 for the same request.
				RequestManager.Request req = RequestBuilder.getStrategySub(strategys,2);
				// Every callback is empty, so the server's reply is ignored and the local deletion
				// stands whatever the result.
				RequestManager.DataLoadListener dataloadListner = new RequestManager.DataLoadListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						 
					}

					@Override
					public void onCacheLoaded(String content) {
						 
					}
				};
				
				RequestManager.getInstance(context).requestData(req, dataloadListner, 504);		
			}
		});


		dialog.setShowText(context.getString(R.string.dialog_msg_rmsub));
		dialog.show();
	}

	/**
	 * Subscribes a single strategy and always syncs it to the server. A type of "1" reports under
	 * one statistics label and any other type under the other; a null type throws before the
	 * statistics call is made.
	 */
	public static void addSubscribeStrategy(Context context ,Strategy strategy){
		List<Strategy> strategys = new ArrayList<Strategy>(); 
		strategys.add(strategy);
		
		addSubscribeStrategyList(context,strategys,true);
		if(strategy.getType().equals("1")){
			StatisticalDataUtil.setTalkingData("攻略-订阅", "手游订阅数", "攻略信息", strategy.getName()); 
		}else{
			StatisticalDataUtil.setTalkingData("攻略-订阅", "端游订阅数", "攻略信息", strategy.getName()); 
		}
	}
	
	/**
	 * Builds two parallel batches, one full strategy row and one subscription row per strategy.
	 * New subscription rows start with topTime and desktopTime at 0, sTime at the current time and
	 * orderindex taken from the strategy.
	 */
	public static void addSubscribeStrategyList(Context context , List<Strategy> strategys ,boolean isSend) {
		final ContentResolver cr = context.getContentResolver();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ArrayList<ContentProviderOperation> ops2x = new ArrayList<ContentProviderOperation>();

		for(Strategy strategy:strategys)
		{
				ContentValues values = Strategy.buildContentValues(strategy);	
				//for 2x
				ContentValues values2X = new ContentValues();
				values2X.put("sid", strategy.getSid());
				values2X.put("sTime", System.currentTimeMillis());
				values2X.put("topTime", 0);
				values2X.put("desktopTime", 0);
				values2X.put("orderindex", strategy.getOrderIndex());
				
				ops.add(ContentProviderOperation.newInsert(StrategyProvider.CONTENT_URI).withValues(values).withYieldAllowed(true).build());
				ops2x.add(ContentProviderOperation.newInsert(SubscribeProvider2X.CONTENT_URI).withValues(values2X).withYieldAllowed(true).build());
				
				//保存icon
				String imageUrl = strategy.getIconUrl();
				MainApplication.fb.saveImageToDisk2(imageUrl);
				//埋点
       		 	Map<String,Object> subKv = new HashMap<String,Object>();
				subKv.put("攻略添加订阅", strategy.getName());
				TCAgent.onEvent(context, "攻略操作", "添加攻略订阅", subKv);
				
		}
		
		try {
			// The strategy batch runs first; if it throws, the subscription batch is skipped, the
			// exception is only printed, and the server request below is still sent when isSend is
			// true.
			cr.applyBatch(StrategyProvider.AUTHORITY, ops);
			
			//for 2x
			cr.applyBatch(SubscribeProvider2X.AUTHORITY, ops2x);
			// Only SubscribeProvider2X is notified, not StrategyProvider.
			cr.notifyChange(SubscribeProvider2X.CONTENT_URI, null);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		
		
		//同步攻略订阅信息
		if(isSend){
			RequestManager.Request req = RequestBuilder.getStrategySub(strategys,1);
			RequestManager.DataLoadListener dataloadListner = new RequestManager.DataLoadListener() {
	
				@Override
				public void onSuccess(int statusCode, String content) {
					
				}
	
				@Override
				public void onFailure(Throwable error, String errMsg) {
					 
				}
	
				@Override
				public void onCacheLoaded(String content) {
					 
				}
			};
			
			RequestManager.getInstance(context).requestData(req, dataloadListner, 504);
		}
	}
	
	
	public static int getSubscribeStrategysCount(ContentResolver cr) {
		int count = 0; 
		// The projection is a raw count expression with the alias allcount, so the provider
		// returns a single aggregate row. The loop keeps the last value read, and 0 is returned
		// when the cursor is null.
		String[] projection = new String[]{" count(sid) as allcount "};  
		Cursor cursor = cr.query(SubscribeProvider2X.CONTENT_URI, projection, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("allcount"));
			}
			cursor.close();
		}else
		{
			return count;
		}
		return count;
	}
	
	public static List<Strategy> getSubscribeStrategys(ContentResolver cr) {
		List<Strategy> strategys = new ArrayList<Strategy>(); 
		
		// Topped strategies come first, newest top first, followed by the rest in the order they
		// were subscribed.
		String orderBy = "topTime desc  , sTime asc ";
		
		Cursor cursor = cr.query(SubscribeStrategyProvider.CONTENT_URI, null, null, null, orderBy);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Strategy strategy = Strategy.createFromCursor(cursor);
				strategys.add(strategy);
			}
			cursor.close();
		}else
		{
			return null;
		}
		return strategys;
	}

	public static List<Strategy> getSubscribeStrategysWithBubble(ContentResolver cr) {
		List<Strategy> strategys = new ArrayList<Strategy>(); 
		
		// Sorted by orderindex, the value written by updateSubscribeStrategyOrder and
		// addSubscribeStrategyList.
		String orderBy = "orderindex asc";
		
		Cursor cursor = cr.query(SubscribeStrategyProvider.CONTENT_URI, null, null, null, orderBy);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Strategy strategy = Strategy.createFromCursor(cursor);
				strategys.add(strategy);
			}
			cursor.close();
		}else
		{
			return null;
		}
		return strategys;
	}
	
	/**
	 * Returns the bts of the first matching strategy row, or null when there is none.
	 */
	public static String getBubbleTs(ContentResolver cr,String sid) {
		String result = null;
		String[] columns = new String[] { "bts" };
        String selection = "sid=?";
        String[] selectionArgs = new String[] { sid };
        String groupBy = null ;
		// The fifth argument of ContentResolver.query is the sort order, so passing null here
		// means the rows are not sorted.
		Cursor cursor = cr.query(StrategyProvider.CONTENT_URI, columns, selection, selectionArgs, groupBy);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToNext();
			result = cursor.getString(cursor.getColumnIndex("bts"));
			cursor.close();
		}

		return result;

	}
	
	/**
	 * Adds up bCount over the bubbles whose parent menu is parentId within one strategy. For
	 * example, children with counts 2 and 3 give 5; the parent's own row is not included.
	 */
	public static int getStrategyBubbleCount(ContentResolver cr,String strategyId,String parentId){
	 
		int count = 0; 
		String[] projection = new String[]{"sum(bCount) AS allcount"};  
		
		String selection = "strategyId = ? and pMenuId = ?";
		String[] selectionArgs = new String[] { strategyId, parentId };
				 
		Cursor cursor = cr.query(BubbleProvider.CONTENT_URI, projection, selection, selectionArgs, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				count =cursor.getInt(cursor.getColumnIndex("allcount"));
			}
			cursor.close();
		}else
		{
			return count;
		}
		return count;
	}
	public static List<Bubble> getStrategyBubbles(ContentResolver cr,String strategyId,String parentId) {
		List<Bubble> bubbles = new ArrayList<Bubble>(); 
		 
	 	// Returns the child bubbles of parentId in the provider's default order, or null when
	 	// there is no cursor.
	 	Cursor cursor = cr.query(BubbleProvider.CONTENT_URI, null, "strategyId = ? and pMenuId = ?", new String[] { strategyId, parentId }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Bubble strategy = Bubble.createFromCursor(cursor);
				bubbles.add(strategy);
			}
			cursor.close();
		}else
		{
			return null;
		}
		return bubbles;
	}
	/**
	 * Clears the bubble column of every child menu of parentId, one update per child matched by
	 * menuId and strategyId, and sends a notifyChange after each update.
	 */
	public static void updateStrategyChildrenBubble(ContentResolver cr,String strategyId ,String parentId) {
		
		Cursor cursor = cr.query(BubbleProvider.CONTENT_URI, new String[]{"menuId"}, "strategyId = ? and pMenuId = ?", new String[] { strategyId, parentId }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put("bubble", "");
				cr.update(BubbleProvider.CONTENT_URI, values, "menuId = ? and strategyId = ?", new String[] { cursor.getString(cursor.getColumnIndex("menuId")), strategyId });
		 		cr.notifyChange(BubbleProvider.CONTENT_URI, null);

			}
		}
	}
	
	//消除父菜单和所有其想的数量
	public static void updateStrategyMenuAndChildrenBubble(ContentResolver cr,String strategyId ,String parentId) {
		ContentValues values = new ContentValues();
		String swhere = "strategyId = ? and (pMenuId = ? or menuId = ?)";
		values.put("bCount", "0");
		cr.update(BubbleProvider.CONTENT_URI, values, swhere, new String[] { strategyId, parentId, parentId });
		cr.notifyChange(BubbleProvider.CONTENT_URI, null);
	}
	
	public static void rmStrategyBubble(ContentResolver cr,String sid) {
		String swhere = "strategyId = ?";
		cr.delete(BubbleProvider.CONTENT_URI, swhere, new String[] { sid });
	}
	
	/**
	 * Only the first strategy matching the game code is used. A bare Strategy carrying just sid
	 * and gamecode is enough, because deleteStrategy reads only the sid.
	 */
	public static void deleteStrategyByGameCode(Context context,long gameCode) {
		final ContentResolver cr = context.getContentResolver();
		String swhere = "gameCode = '" + gameCode + "'";
		Cursor cursor = cr.query(StrategyProvider.CONTENT_URI, null, swhere, null,null);
		cursor.moveToFirst();
		if(cursor!= null&&cursor.getCount()>0){
			String sid = cursor.getString(cursor.getColumnIndex("sid"));
			if(!TextUtils.isEmpty(sid)){
				Strategy strategy = new Strategy();
				strategy.setSid(sid);
				strategy.setGamecode(gameCode+"");
				deleteStrategy(context,strategy); 
			} 
		}
		cursor.close();
	}
	/**
	 * Runs the same three deletes as the confirmed path in rmSubscribeStrategy, but with no
	 * dialog, toast, server request or change notification.
	 */
	public static void deleteStrategy(Context context,Strategy strategy) {
		final ContentResolver cr = context.getContentResolver();
		String swhere = "sid = ?";
		String[] swhereArgs = new String[] { strategy.getSid() };
		cr.delete(SubscribeProvider2X.CONTENT_URI, swhere, swhereArgs);
		cr.delete(StrategyProvider.CONTENT_URI, swhere, swhereArgs); 
		
		String whereId = "strategyId = ?";
		cr.delete(BubbleProvider.CONTENT_URI, whereId, new String[] { strategy.getSid() }); //删除气泡
	}
	
	/**
	 * Null selections empty all three strategy-related tables.
	 */
	public static void clearStrategy(Context context) {
		final ContentResolver cr = context.getContentResolver();
		cr.delete(SubscribeProvider2X.CONTENT_URI, null, null);
		cr.delete(StrategyProvider.CONTENT_URI, null, null); 
		
		cr.delete(BubbleProvider.CONTENT_URI, null, null); //删除气泡
	}
	
	/**
	 * One ContentValues object is reused for every bubble. This is safe because each pass
	 * overwrites all four keys before inserting, so no values from the previous bubble remain. No
	 * notifyChange is sent.
	 */
	public static void addStrategyBubble(ContentResolver cr ,List<Bubble> bubbles)
	{
		ContentValues values = new ContentValues();
		for(Bubble bubble:bubbles)
		{
				values.put("strategyId", bubble.getStrategyId());
				values.put("menuId", bubble.getMenuId());
				values.put("pMenuId", bubble.getpMenuId());
				values.put("bCount", bubble.getbCount());
				cr.insert(BubbleProvider.CONTENT_URI, values);
		}
	}
	
	/**
	 * Only inserts, so any bubbles already stored for these strategies remain alongside the new
	 * rows.
	 */
	public static void addStrategyBubbleApplyBatch(ContentResolver cr, List<Bubble> bubbles) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (Bubble bubble : bubbles) {
			ContentValues values = new ContentValues();
			values = Bubble.buildContentValues(bubble);
			ops.add(ContentProviderOperation.newInsert(BubbleProvider.CONTENT_URI).withValues(values).withYieldAllowed(true).build());
		}
		try {
			cr.applyBatch(BubbleProvider.AUTHORITY, ops);
			cr.notifyChange(BubbleProvider.CONTENT_URI, null);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Processes a whole list in three batches: first the bts of each strategy row, then deletion
	 * of its old bubbles, then insertion of its new bubbles. A strategy takes part in a phase only
	 * when its bubble count parses above zero. For example, with A at "3" and B at "0", A's bts is
	 * updated and its bubbles replaced, while B is left alone. A non-numeric count throws
	 * NumberFormatException before any batch is applied.
	 */
	public static void updateBubblesApplyBatch(ContentResolver cr, List<Strategy> strategys) {
		try {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			for (Strategy strategy : strategys) {
				// for update strategy info
				if(!TextUtils.isEmpty(strategy.getBubbleCount())&&Integer.parseInt(strategy.getBubbleCount()) > 0){
					final ContentValues values = new ContentValues();
					values.put("sid", strategy.getSid());
					values.put("bts", strategy.getBts());
					ops.add(ContentProviderOperation.newUpdate(StrategyProvider.CONTENT_URI).withSelection("sid = ?", new String[] { strategy.getSid() }).withValues(values).withYieldAllowed(false).build());
				}
			}
			
			if (!ops.isEmpty()) {
				cr.applyBatch(StrategyProvider.AUTHORITY, ops);
				// Both URIs are notified, so screens watching either the strategy rows or the
				// subscription list are refreshed after the bts change.
				cr.notifyChange(StrategyProvider.CONTENT_URI, null);
				cr.notifyChange(SubscribeProvider2X.CONTENT_URI, null);
			}

			// delete
			ArrayList<ContentProviderOperation> del_ops = new ArrayList<ContentProviderOperation>();
			for (Strategy strategy : strategys) {
				if(!TextUtils.isEmpty(strategy.getBubbleCount())&&Integer.parseInt(strategy.getBubbleCount()) > 0){
					del_ops.add(ContentProviderOperation.newDelete(BubbleProvider.CONTENT_URI).withSelection("strategyId = ?", new String[] { strategy.getSid() }).withYieldAllowed(false).build());
				}
			}

			if (!del_ops.isEmpty()) {
				cr.applyBatch(BubbleProvider.AUTHORITY, del_ops);
				cr.notifyChange(BubbleProvider.CONTENT_URI, null);
			}

			// insert
			ArrayList<ContentProviderOperation> add_ops = new ArrayList<ContentProviderOperation>();
			for (Strategy strategy : strategys) {
				if(!TextUtils.isEmpty(strategy.getBubbleCount())&&Integer.parseInt(strategy.getBubbleCount()) > 0){
					ArrayList<Bubble> bubbles = strategy.getBubbleList();
					for (Bubble bubble : bubbles) {
						ContentValues values = new ContentValues();
						values = Bubble.buildContentValues(bubble);
						add_ops.add(ContentProviderOperation.newInsert(BubbleProvider.CONTENT_URI).withValues(values).withYieldAllowed(false).build());
					}
				}
			}

			if(!add_ops.isEmpty())
			{
				cr.applyBatch(BubbleProvider.AUTHORITY, add_ops);
				cr.notifyChange(BubbleProvider.CONTENT_URI, null);
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rewrites each stored strategy row with the full Strategy.buildContentValues output, matched
	 * by sid; an empty list applies nothing and sends no notification.
	 */
	public static void updateStrategysApplyBatch(ContentResolver cr, List<Strategy> strategys) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (Strategy strategy : strategys) {
			ContentValues values = new ContentValues();
			values = Strategy.buildContentValues(strategy);
			ops.add(ContentProviderOperation.newUpdate(StrategyProvider.CONTENT_URI).withSelection("sid = ?", new String[] { strategy.getSid() }).withValues(values).withYieldAllowed(true).build());
		}
		try {
			if (!ops.isEmpty()) {
				cr.applyBatch(StrategyProvider.AUTHORITY, ops);
				cr.notifyChange(StrategyProvider.CONTENT_URI, null);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
	
	
}
