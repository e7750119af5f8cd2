/*
 * Keeps the app's boolean setting switches in the private preferences file "SETTING_PARAMS". Each
 * switch is stored under its enum constant's name, and a switch that was never written reads as
 * true. getAllSPData collects every switch into one map with fixed integer keys.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SPUtils {

	public enum SwitchForSP {
		SP_NETWARING_NAME,SP_AUTOPLAY_NAME,SP_GAMERECOMMEND_NAME,SP_NEWSPUSH_NAME,SP_VIDEOPUSH_NAME,
		SP_LIVEPUSH_NAME,SP_JIONGPUSH_NAME,SP_SHOWINGPUSH_NAME,SP_GAMEPUSH_NAME
	}
	
	private static final String SP_FILE_NAME = "SETTING_PARAMS";
	
	private static final String SP_NETWARING_NAME = "SP_NetWaring_Name";
	private static final String SP_AUTOPLAY_NAME = "SP_autoPlay_Name";
	private static final String SP_GAMERECOMMEND_NAME = "SP_gameRecommend_Name";
	private static final String SP_NEWSPUSH_NAME = "SP_newsPush_Name";
	private static final String SP_VIDEOPUSH_NAME = "SP_videoPush_Name";
	private static final String SP_LIVEPUSH_NAME = "SP_livePush_Name";
	private static final String SP_JIONGPUSH_NAME = "SP_jiongPush_Name";
	private static final String SP_SHOWINGPUSH_NAME = "SP_showingPush_Name";
	private static final String SP_GAMEPUSH_NAME = "SP_gamePush_NAME";
	
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	/**
	 * Both fields are null on a new instance, so both checks always pass. One editor is created
	 * and reused for every later write.
	 */
	public SPUtils(Context context){
		if(sp == null){
			sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
			if(editor == null){
				editor = sp.edit();
			}
		}
	}
	
	public void putData(SwitchForSP swtichForSP ,boolean b){
		// The key is the enum constant name, for example "SP_AUTOPLAY_NAME". commit writes
		// synchronously before returning.
		editor.putBoolean(swtichForSP.name(), b);
		editor.commit();
	}
	
	public boolean getData(SwitchForSP swtichForSP){
		// Defaulting to true means every switch starts enabled until it is set to false.
		return sp.getBoolean(swtichForSP.name(), true);
	}
	
	public void clearData(){
		// Removes every key in the file, so all switches read true again afterwards.
		editor.clear();
		editor.commit();
	}
	
	public Map<Integer,Boolean> getAllSPData(){
		// The keys are fixed ids 2 to 4 and 7 to 12; 5 and 6 are not present. Callers look
		// switches up by these numbers.
		Map<Integer,Boolean> map= new HashMap<Integer,Boolean>();
		map.put(2, getData(SwitchForSP.SP_NETWARING_NAME));
		map.put(3, getData(SwitchForSP.SP_AUTOPLAY_NAME));
		map.put(4, getData(SwitchForSP.SP_GAMERECOMMEND_NAME));
		map.put(7, getData(SwitchForSP.SP_NEWSPUSH_NAME));
		map.put(8, getData(SwitchForSP.SP_VIDEOPUSH_NAME));
		map.put(9, getData(SwitchForSP.SP_LIVEPUSH_NAME));
		map.put(10, getData(SwitchForSP.SP_JIONGPUSH_NAME));
		map.put(11, getData(SwitchForSP.SP_SHOWINGPUSH_NAME));
		map.put(12, getData(SwitchForSP.SP_GAMEPUSH_NAME));
		return map;
	}
}
