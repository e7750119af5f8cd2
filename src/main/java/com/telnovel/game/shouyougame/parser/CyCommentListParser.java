/*
 * Builds a GameCommentModel from a comment list response: Comment.getListFromJson parses the
 * comments from the whole JSON text, and "topic_id" and "cmt_sum" supply the topic id and the
 * total count.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.parser.BasePageParser;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.shouyougame.bean.GameCommentModel;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 评论列表数据
 */
public class CyCommentListParser extends BasePageParser<GameCommentModel> {

    @Override
    protected GameCommentModel parseData(JSONObject dataJSON)
            throws Exception {
        parsePage(dataJSON);
        GameCommentModel model = new GameCommentModel();
        model.setCommentList((ArrayList<Comment>) Comment.getListFromJson(dataJSON.toString()));
        model.setTopicId(dataJSON.optLong("topic_id"));
        model.setRecordCount(dataJSON.optInt("cmt_sum"));
        return model;
    }

    protected void parsePage(JSONObject jsonObject) throws Exception {
        if (jsonObject != null) {
            recordCount = jsonObject.optInt("cmt_sum", 0);
            try {
                // Pages hold 20 comments and are rounded up: cmt_sum 45 gives 2, then 3 for the
                // remainder of 5; a missing cmt_sum gives 0 pages.
                pageCount = recordCount / 20;
                if (recordCount % 20 > 0) {
                    pageCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
