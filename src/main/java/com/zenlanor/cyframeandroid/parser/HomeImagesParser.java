/*
 * Turns a response string into a map built from one field of its JSON, the field named "data"
 * unless the constructor names another. parseJSON first calls the inherited checkResponse, and a
 * null result ends parsing with null. Otherwise it reads the field as a string and passes it to
 * JsonUtil.json2map.
 */
package com.zenlanor.cyframeandroid.parser;

import com.zenlanor.cyframeandroid.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

public class HomeImagesParser extends BaseParser<Map<String, Object>>
{
    private String jsonName = "data";

    public HomeImagesParser()
    {
    }

    public HomeImagesParser(String jsonName)
    {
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
            // Null is returned in three cases: the field is absent, its value is an empty string,
            // or any step throws. The exception is printed and swallowed.
            if (obj.has(jsonName))
            {
                String dataA = obj.getString(jsonName);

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
