/*
 * Takes the new nickname as the string form of "obj"; name stays null when "obj" is absent.
 */
package com.telnovel.game.show.parser;

/**
 * 修改昵称解析
 */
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
