/*
 * Turns a raw reply into a map for the app recommendation list. It asks checkResponse from the
 * base class to accept the reply, reads the string under the configured key (default "data"), and
 * passes it to JsonUtil.json2map, so numbers come back as Double, nested objects as maps and
 * arrays as lists.
 */
package com.zenlanor.cyframeandroid.parser;

import com.zenlanor.cyframeandroid.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

public class RecommendAppParser extends BaseParser<Map<String, Object>>
{
    /**
     * Key whose string value holds the payload; the no-argument constructor keeps "data" and the
     * other constructor replaces it.
     */
    private String jsonName = "data";

    public RecommendAppParser()
    {
    }

    public RecommendAppParser(String jsonName)
    {
        this.jsonName = jsonName;
    }

    @Override
    public Map<String, Object> parseJSON(String response)
    {
        Map<String, Object> map = null;

        try
        {
            // A null result from checkResponse stops parsing and null is returned instead of a
            // map.
            String errorCode = checkResponse(response);
            // Only whether checkResponse returns null matters here; the returned code is not used
            // any further.
            if (errorCode == null)
            {
                return null;
            }

            JSONObject obj = new JSONObject(response);
            if (obj.has(jsonName))
            {
                String dataA = obj.getString(jsonName);

                // Missing key, empty value and any thrown exception all end with a null map, so
                // callers must check for null.
                if (!dataA.equals(""))
                {
                    map = JsonUtil.json2map(dataA);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return map;
    }
}
