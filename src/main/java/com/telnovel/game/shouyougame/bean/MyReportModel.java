/*
 * Holds one user report: an analysis text, a logo and an index, plus a list of games and a list of
 * game types, all filled by parse from a JSON object. parse maps analyseInfo, analyseLogo and
 * analyseIndex to the three scalar fields. It then builds each list by passing every array element
 * to that element class's own parse. groupPosition and childPosition are never touched by parse
 * and change only through their setters.
 */
package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReportModel extends BaseModel {

    /**
     * Both default to 0; parse leaves them alone, so values set before a second parse are kept
     * after it.
     */
    private int groupPosition;
    private int childPosition;

    /**
     * Start empty; parse replaces them with new lists built from allGames and allTypes, so a
     * missing array ends as an empty list, not null.
     */
    private ArrayList<MyreportMyGameModel> myGameList = new ArrayList<MyreportMyGameModel>();
    private ArrayList<MyreportMyGameTypeModel> myGameTypeList = new ArrayList<MyreportMyGameTypeModel>();
    private String myGameTypeContent;
    private String myGameTypeAvatar;
    private int myGameTypeId;

    public ArrayList<MyreportMyGameModel> getMyGameList() {
        return myGameList;
    }

    public void setMyGameList(ArrayList<MyreportMyGameModel> myGameList) {
        this.myGameList = myGameList;
    }

    public ArrayList<MyreportMyGameTypeModel> getMyGameTypeList() {
        return myGameTypeList;
    }

    public void setMyGameTypeList(ArrayList<MyreportMyGameTypeModel> myGameTypeList) {
        this.myGameTypeList = myGameTypeList;
    }

    public String getMyGameTypeContent() {
        return myGameTypeContent;
    }

    public void setMyGameTypeContent(String myGameTypeContent) {
        this.myGameTypeContent = myGameTypeContent;
    }

    public String getMyGameTypeAvatar() {
        return myGameTypeAvatar;
    }

    public void setMyGameTypeAvatar(String myGameTypeAvatar) {
        this.myGameTypeAvatar = myGameTypeAvatar;
    }

    /**
     * A non-object element in allGames or allTypes makes getJSONObject throw JSONException. By
     * that point the scalar fields, and for allTypes also the game list, have already been
     * updated.
     */
    @Override
    public void parse(JSONObject json) throws JSONException {
        setMyGameTypeContent(json.optString("analyseInfo"));
        setMyGameTypeAvatar(json.optString("analyseLogo"));
        // analyseIndex is stored as myGameTypeId; a missing or non-numeric value gives 0.
        setMyGameTypeId(json.optInt("analyseIndex"));
        JSONArray myGameArray = json.optJSONArray("allGames");
        ArrayList<MyreportMyGameModel> myGamelist = new ArrayList<MyreportMyGameModel>();
        int len = myGameArray == null ? 0 : myGameArray.length();
        for (int i = 0; i < len; i++) {
            MyreportMyGameModel myreportMyGameModel = new MyreportMyGameModel();
            myreportMyGameModel.parse(myGameArray.getJSONObject(i));
            myGamelist.add(myreportMyGameModel);
        }
        setMyGameList(myGamelist);

        JSONArray myGameTypeArray = json.optJSONArray("allTypes");
        ArrayList<MyreportMyGameTypeModel> myGameTypelist = new ArrayList<MyreportMyGameTypeModel>();
        len = myGameTypeArray == null ? 0 : myGameTypeArray.length();
        for (int i = 0; i < len; i++) {
            MyreportMyGameTypeModel myreportMyGameTypeModel = new MyreportMyGameTypeModel();
            myreportMyGameTypeModel.parse(myGameTypeArray.getJSONObject(i));
            myGameTypelist.add(myreportMyGameTypeModel);
        }
        setMyGameTypeList(myGameTypelist);
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public int getMyGameTypeId() {
        return myGameTypeId;
    }

    public void setMyGameTypeId(int myGameTypeId) {
        this.myGameTypeId = myGameTypeId;
    }
}
