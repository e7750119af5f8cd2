/*
 * Extracts the named JSON field of a response, "data" by default, and converts its string value to
 * a map with JsonUtil.json2map. It does this only after the inherited checkResponse returns
 * non-null; a null from it means null is returned.
 */
package com.zenlanor.cyframeandroid.parser;

import com.zenlanor.cyframeandroid.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

public class ShareDetailParser extends BaseParser<Map<String, Object>>
{
    private String jsonName = "data";

    public ShareDetailParser()
    {
    }

    public ShareDetailParser(String jsonName)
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
            // Null comes back if the field is missing, its value is an empty string, or anything
            // throws. Exceptions are printed, not rethrown.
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
