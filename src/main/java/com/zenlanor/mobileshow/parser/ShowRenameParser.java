package com.zenlanor.mobileshow.parser;

public class ShowRenameParser extends ShowBaseParser {
	public String name;
	public ShowRenameParser(String jsonStr) {
		super(jsonStr);
		
		try {
			// Name stays null when "obj" is absent.
			if (root.has("obj")) {
				name = root.optString("obj");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
