/*
 * A JSON object that can cross process boundaries: it is written as a single string of its JSON
 * text and read back by parsing that string. A list is written as an int count followed by that
 * many entries, which is the layout readListFromParcel expects.
 */
package com.tencent.tmsecurelite.commom;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 跨进程传递的数据项：一个JSON对象，以其文本写入Parcel
 */
public class DataEntity extends JSONObject implements Parcelable {

	public DataEntity() {
	}

	public DataEntity(String json) throws JSONException {
		super(json);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(toString());
	}

	public static DataEntity readFromParcel(Parcel source) {
		try {
			return new DataEntity(source.readString());
		} catch (JSONException e) {
			// Text that fails to parse yields an empty object instead of an error, and the string
			// has already been read, so each list entry still consumes exactly one string.
			return new DataEntity();
		}
	}

	/** 先写条数，再逐条写入 */
	public static void writeToParcel(ArrayList<DataEntity> list, Parcel dest) {
		if (list == null) {
			// A null list is written as count 0, so the reading side gets an empty list.
			dest.writeInt(0);
			return;
		}
		dest.writeInt(list.size());
		for (DataEntity entity : list) {
			entity.writeToParcel(dest, 0);
		}
	}

	public static ArrayList<DataEntity> readListFromParcel(Parcel source) {
		int size = source.readInt();
		ArrayList<DataEntity> list = new ArrayList<DataEntity>(size);
		for (int i = 0; i < size; i++) {
			list.add(readFromParcel(source));
		}
		return list;
	}

	public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
		@Override
		public DataEntity createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public DataEntity[] newArray(int size) {
			return new DataEntity[size];
		}
	};
}
