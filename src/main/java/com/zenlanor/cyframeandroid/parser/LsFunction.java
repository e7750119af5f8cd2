/*
 * Runs card queries on a FinalDb handle supplied by the caller. The SQL text comes from
 * GlobalConstant, and each user value is bound as a separate argument instead of being pasted into
 * that text.
 */
package com.zenlanor.cyframeandroid.parser;

import com.zenlanor.cyframeandroid.util.GlobalConstant;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

public class LsFunction
{
    private FinalDb         myDb = null;
    
    public LsFunction(FinalDb finalDb)
    {
        myDb = finalDb;
    }

    public List<DbModel> getCardBrKeyWords(String keyWords)
    {
        String sql = GlobalConstant.SEARCH_SQL;
        // The one bound argument is the keyword between percent signs, so fire becomes %fire%.
        List<DbModel> cardList = myDb.findDbModelListBySQL(sql, new String[]{"%"+keyWords+"%"});
        
        return cardList;
    }
    
    public List<DbModel> getCardByIds(String ids)
    {
       // Example: the input "'3', '7'" splits into two entries. Each is trimmed and loses one
       // leading and one trailing quote, giving 3 and 7. The SQL then ends in "(?,?)". An empty
       // input still yields one empty argument and one placeholder.
       String[] idArgs = ids.split(",");
       StringBuilder placeholders = new StringBuilder();
       for (int i = 0; i < idArgs.length; i++)
       {
           idArgs[i] = idArgs[i].trim().replaceAll("^'|'$", "");
           if (i > 0)
           {
               placeholders.append(",");
           }
           placeholders.append("?");
       }
       String sql = GlobalConstant.GET_CARDS_SQL+"("+placeholders+")";
       List<DbModel> cardList = myDb.findDbModelListBySQL(sql, idArgs);        
         
        return cardList;
    }
}
