/*
 * Stores gift ids in a content provider table through the ContentResolver, with the single column
 * giftid per row. insertOrUpdateDB first queries for the id, then updates matching rows or inserts
 * a new one, closing its cursor before either write. isExist and removeFromDBIfExist use the same
 * giftid selection.
 */
package com.telnovel.game.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnovel.game.db.WarnProvider;

public class WarnMessage {
	
	private String giftId;
	
	
	public String getGiftId() {
		return giftId;
	}




	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}




	public static WarnMessage createGiftMessage(String giftId){
		
		WarnMessage msg = new WarnMessage();
		msg.giftId = giftId;
		return msg;
	}
	
	

	
	public void insertOrUpdateDB(Context context) {
		ContentResolver resolver = context.getContentResolver();
		// giftId + "" turns a null id into the text null here and in updateDB, while isExist and
		// removeFromDBIfExist pass the field unchanged.
		Cursor cursor = resolver.query(WarnProvider.CONTENT_URI, null, "giftid=?", new String[] { giftId + "" }, null);
		if (cursor != null && cursor.moveToFirst()) {
			cursor.close();
			updateDB(context);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			insertIntoDB(context);
		}
	}
	
	
	public boolean isExist(Context context){
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(WarnProvider.CONTENT_URI, null, "giftid=?", new String[] { giftId}, null);
		if (cursor != null && cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return false;
	}

	private void insertIntoDB(Context ctx) {
		ContentValues values = buildContentValues();
		ctx.getContentResolver().insert(WarnProvider.CONTENT_URI, values);
	}
	
	public void removeFromDBIfExist(Context context) {
        context.getContentResolver().delete(WarnProvider.CONTENT_URI, "giftid=?", new String[] { giftId });
    }
	
	public void updateDB(Context context) {
		ContentValues values = buildContentValues();
		// The values hold only giftid, the same value used in the selection, so an update rewrites
		// the key of matching rows and changes no other column.
		context.getContentResolver().update(WarnProvider.CONTENT_URI, values, "giftid=?", new String[] { giftId + "" });
	}
	
	
	
	public ContentValues buildContentValues() {
		ContentValues values = new ContentValues();
		values.put("giftid", giftId);
		return values;
	}

	
	public static WarnMessage createFromCursor(Cursor cursor) {
		WarnMessage msg = null;
		// Reads the current row only; a null cursor gives null.
		if (cursor != null) {
			msg = new WarnMessage();
			msg.setGiftId(cursor.getString(cursor.getColumnIndex("giftid")));
			return msg;
		} else {
			return null;
		}
	}


}
