/*
 * Reads comment counts keyed by topic id from a response's "result" object. The comma-separated id
 * string given at construction decides which keys are read: parseData builds one
 * CYCommentCountsModel per id, while parseCommentData copies each id's "comments" count onto the
 * matching NewsDetail in a caller's list.
 */
package com.telnovel.game.shouyougame.parser;

import android.text.TextUtils;

import com.zenlanor.fz.syframework.parser.BaseParser;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.shouyougame.bean.CYCommentCountsModel;
import com.telnovel.game.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 评论(CY)评论数量的解析
 *
 */
public class CYCommentCountsParser extends BaseParser<ArrayList<CYCommentCountsModel>> {
    private String topicResourceId;

    public CYCommentCountsParser(String topic)
    {
       this.topicResourceId =  topic;
    }

    @Override
    public ArrayList<CYCommentCountsModel> parseData(JSONObject dataJSON) throws Exception {
        L.e("dataJSON:  ", dataJSON.toString());
        // Ids keep their input order, and each must be a key of "result", since getJSONObject
        // throws otherwise.
        String[] tempIds = topicResourceId.split(",");
        JSONObject jsArray = dataJSON.getJSONObject("result");
        ArrayList<CYCommentCountsModel> models = new ArrayList<CYCommentCountsModel>();
        for(int i = 0; i<tempIds.length;i++)
        {
               JSONObject j = jsArray.getJSONObject(tempIds[i]);
               CYCommentCountsModel  ccm= new CYCommentCountsModel();
                ccm.setTopicResourceId(tempIds[i]);
               ccm.parse(j);
               models.add(ccm);
        }
        return models;
    }

    public void parseCommentData(JSONObject dataJSON,List<NewsDetail> mDataList) throws Exception
    {
        L.e("dataJSON:  ", dataJSON.toString());

        if(mDataList==null)return;

        if(dataJSON == null)return;

        // A null or empty id string leaves the list unchanged.
        if(TextUtils.isEmpty(topicResourceId))return;




        String[] tempIds = topicResourceId.split(",");
        JSONObject jsArray = dataJSON.getJSONObject("result");
        if(tempIds!=null&&tempIds.length>0)
        {
            if(jsArray != null)
            {
                for(int i = 0; i<tempIds.length;i++)
                {
                    JSONObject j = jsArray.getJSONObject(tempIds[i]);
                    // optInt gives 0 when "comments" is missing.
                    int count = j.optInt("comments");
                    for(NewsDetail news:mDataList)
                    {
                        // A news item's topic key is its newskey when non-empty, otherwise
                        // id_class_channel, e.g. id 12, class 3 and channel 4 give "12_3_4".
                        String mTopic = "";
                        if(news.getNewskey()!=null&&!news.getNewskey().equals(""))
                        {
                            mTopic = news.getNewskey();
                        }else {
                            mTopic=news.getId()+"_"+news.getNewsClass()+"_"+news.getNewsChannel();
                        }
                        if(mTopic.equals(tempIds[i]))
                        {
                            news.setCommentNumber(count+"");
                            // Only the first news item with a matching key is updated for each id.
                            break;
                        }
                    }
                }
            }
        }

    }

    public String getTopicResourceId() {
        return topicResourceId;
    }

    public void setTopicResourceId(String topicResourceId) {
        this.topicResourceId = topicResourceId;
    }

}
