/*
 * Converts the named JSON field of a response, "data" unless given, into a map via
 * JsonUtil.json2map. This happens only after the inherited checkResponse returns non-null; a null
 * from it returns null straight away.
 */
package com.zenlanor.cyframeandroid.parser;

import com.zenlanor.cyframeandroid.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

public class ProfesstionTopParser extends BaseParser<Map<String, Object>>
{
    private String jsonName = "data";

    public ProfesstionTopParser()
    {
    }
    
    public ProfesstionTopParser(String jsonName)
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
            // When the field is absent or holds an empty string, map stays null. Any exception is
            // printed and also leaves it null.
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
