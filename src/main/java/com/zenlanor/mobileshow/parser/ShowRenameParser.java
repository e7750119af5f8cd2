/*
 * Takes the new name as the text of the response's obj value, and leaves name null when obj is
 * absent.
 */
package com.zenlanor.mobileshow.parser;

import com.telnovel.game.show.parser.ShowBaseParser;

public class ShowRenameParser extends ShowBaseParser {
	public String name;
	public ShowRenameParser(String jsonStr) {
		super(jsonStr);
		
		try {
			if (root.has("obj")) {
				name = root.optString("obj");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
