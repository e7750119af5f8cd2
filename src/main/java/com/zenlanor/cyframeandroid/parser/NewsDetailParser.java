/*
 * Parses a response into the map nested one level inside the named field, "data" by default.
 * parseJSON returns null when the inherited checkResponse returns null. Otherwise it converts the
 * field with JsonUtil.json2map and keeps only the inner map stored under a key read from string
 * resources. The Context is held only so that key can be read.
 */
package com.zenlanor.cyframeandroid.parser;

import android.content.Context;

import com.zenlanor.cyframeandroid.util.JsonUtil;
import com.zenlanor.strategy.ls.R;

import java.util.Map;

import org.json.JSONObject;

public class NewsDetailParser extends BaseParser<Map<String, Object>>
{
    private String jsonName = "data";

    private Context mContext;
    
    public NewsDetailParser(Context context)
    {
        mContext = context;
    }
    
    public NewsDetailParser(Context context, String jsonName)
    {
        mContext = context;
        this.jsonName = jsonName;
    }
    
    @Override
    public Map<String, Object> parseJSON(String response)
    {
        Map<String, Object> map = null;

        try
        {
            String errorCode = checkResponse(response);
            if (errorCode == null)
            {
                return null;
            }

            JSONObject obj = new JSONObject(response);
            if (obj.has(jsonName))
            {
                String dataA = obj.getString(jsonName);

                if (!dataA.equals(""))
                {
                    map = JsonUtil.json2map(dataA);
                    // A value under that key that is not a Map throws ClassCastException, and a
                    // null map throws NullPointerException. Both are caught below. A missing key
                    // simply yields null.
                    Map<String, Object> map2 = (Map<String, Object>) map.get(mContext.getString(R.string.server_news_details_newsform));
                    map = map2;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Clearing map here means a failure after json2map has succeeded cannot hand the outer
            // map to the caller.
            map = null;
        }

        return map;
    }

}
