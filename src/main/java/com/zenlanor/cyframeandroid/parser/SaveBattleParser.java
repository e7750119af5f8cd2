/*
 * Reports only whether a response passes the inherited checkResponse. A non-null result gives a
 * new empty map, and a null result gives null.
 */
package com.zenlanor.cyframeandroid.parser;

import java.util.HashMap;
import java.util.Map;

public class SaveBattleParser extends BaseParser<Map<String, Object>>
{
    private String jsonName = "data";

    public SaveBattleParser()
    {
    }
    
    public SaveBattleParser(String jsonName)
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
            
            // The map is always empty because the response body is never parsed. Callers can tell
            // only success (empty map) from rejection (null).
            map = new HashMap<String, Object>(); 
         }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return map;
    }
}
