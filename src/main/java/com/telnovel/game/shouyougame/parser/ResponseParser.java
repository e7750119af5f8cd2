/*
 * Only errno and the error message matter; the parsed value is always null.
 */
package com.telnovel.game.shouyougame.parser;

import org.json.JSONObject;

public class ResponseParser extends SYBaseParser<Boolean> {


    @Override
    protected Boolean parseContent(JSONObject dataJSON) throws Exception {
        return null;
    }
}
