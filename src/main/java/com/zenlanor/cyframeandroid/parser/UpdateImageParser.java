/*
 * Produces a map from one named JSON field of a response, "data" unless the constructor supplies
 * another name. The inherited checkResponse must return non-null first, otherwise null is
 * returned. The field's string is then converted by JsonUtil.json2map.
 */
package com.zenlanor.cyframeandroid.parser;

import com.zenlanor.cyframeandroid.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

public class UpdateImageParser extends BaseParser<Map<String, Object>>
{
    private String jsonName = "data";

    public UpdateImageParser()
    {
    }

    public UpdateImageParser(String jsonName)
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
            // An absent field, an empty string value, or any caught exception each leave map null
            // for the caller.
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
