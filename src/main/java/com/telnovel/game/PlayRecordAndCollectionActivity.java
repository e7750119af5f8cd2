/*
 * Holds the keys for the play-record and collection categories, several view fields and its own
 * static clearState flag, which is separate from PlayRecordActivity.clearState; it has no methods.
 */
package com.telnovel.game;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnovel.game.adapt.PlayRecordAndCollectionAdatapter;

import java.util.ArrayList;

public class PlayRecordAndCollectionActivity {

    public static final String PLAYRECORD = "SETTING_CATEGORY_PLAYRECORD";

    public static final String MYCOLLECTION = "SETTING_CATEGORY_MYCOLLECTION";

    public static final String CATEGORY = "SETTING_CATEGORY_ACTIVITY";
    
    private String mTitleStr;
    private String categoryFlag;
    private GridView gridView;
    private PlayRecordAndCollectionAdatapter adapter;
    private ArrayList<Object> list;
    private ImageView icon;
    private TextView text;
    private Button delete;
    private RadioButton edit_delete;
    private LinearLayout eidtLayout;
    private int selectCount = 0;
    //获取清空状态
    public static boolean clearState = false;

}
