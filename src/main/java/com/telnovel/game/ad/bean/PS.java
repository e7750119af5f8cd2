/*
 * Turns each element of the "pt" JSON array into a PT, keeping array order. The loop re-checks the
 * array for null on each pass, so a missing or non-array "pt" yields an empty list rather than
 * null.
 */
package com.telnovel.game.ad.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PS {
	
	
	private List<PT> pts;

	public List<PT> getPts() {
		return pts;
	}

	public void setPts(List<PT> pts) {
		this.pts = pts;
	}
	
	
	public static PS createFromJSON(JSONObject jsonObject){
		
		PS ps = new PS();
		List<PT> pts = new ArrayList<PT>();
		
		JSONArray jsonArray = jsonObject.optJSONArray("pt");
		for(int i=0;jsonArray!=null&&i<jsonArray.length();i++){
			PT pt =  PT.createFromJSON(jsonArray.optJSONObject(i));
			pts.add(pt);
		}

		ps.setPts(pts);
		return ps;
	}
}
