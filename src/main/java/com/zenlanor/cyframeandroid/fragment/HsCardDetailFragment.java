/*
 * Shows one card's details, read from the card_zhcn table by the id passed in the arguments, and
 * lets the user add or remove the card from a collection stored through SPUtil. newInstance stores
 * the id and fills the static trait-name map, and onCreate fills that map only if it is still
 * empty. onCreateView binds the views and then calls initData, which runs the query, turns class,
 * type and rarity ids into names, and wires the collection toggle. Unchecking the toggle does not
 * delete anything at once; a confirmation dialog either deletes the entry or checks the toggle
 * again.
 */
package com.zenlanor.cyframeandroid.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.cyframeandroid.ls.util.LsUtil;
import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.cyframeandroid.widget.CYouDialogBulder;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.util.CYAgentUtil;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.ImageLoadView;

import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

@SuppressLint("ValidFragment")
public class HsCardDetailFragment extends BaseFragment {
    private LinearLayout contentLl;
    private ImageLoadView iconIv;
    private TextView zhiye;
    private TextView leixing;
    private TextView xiyoudu;

    private TextView teshujineng;
    private TextView aoshuzhichen_fenjie;
    private TextView aoshuzihchen_hecheng;
    private TextView texingxinxi;
    private TextView miaoshu;
    private ToggleButton shoucang;
    private static Map<String, String> characterMap;
    View root;

    public static HsCardDetailFragment newInstance(String id, Context mContext) {

        // characterMap is static and is set here, or in onCreate if it is still null when the
        // system re-creates the fragment. It is shared by all instances.
        characterMap = LSRelationUtil.getDataCharacterMap(mContext, R.array.carddetail_character);
        HsCardDetailFragment f = new HsCardDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        f.setArguments(args);
        return f;
    }

    /**
     * Empty until onCreate runs; it becomes "-1" when the fragment has no arguments.
     */
    private String id = "";
    /**
     * Row for this card, holding every column plus card_id aliased as id. It stays null when the
     * lookup finds nothing.
     */
    DbModel dbModel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments() != null ? getArguments().getString("id") : "-1";
        if (characterMap == null) {
            characterMap = LSRelationUtil.getDataCharacterMap(getActivity(), R.array.carddetail_character);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_card_detail, null);
        iconIv = (ImageLoadView) root.findViewById(R.id.card_icon);
        zhiye = (TextView) root.findViewById(R.id.zhi_ye);
        leixing = (TextView) root.findViewById(R.id.lei_xing);
        xiyoudu = (TextView) root.findViewById(R.id.xi_you_du);

        teshujineng = (TextView) root.findViewById(R.id.te_shu_ji_neng);
        aoshuzhichen_fenjie = (TextView) root.findViewById(R.id.aoshuzhichen_fenjie);
        aoshuzihchen_hecheng = (TextView) root.findViewById(R.id.aoshuzhichen_hecheng);
        texingxinxi = (TextView) root.findViewById(R.id.te_xing_xin_xi);
        miaoshu = (TextView) root.findViewById(R.id.miao_shu);
        shoucang = (ToggleButton) root.findViewById(R.id.shoucang);
        contentLl = (LinearLayout) root.findViewById(R.id.contentLl);
        initData();
        return root;
    }

    private void initData() {

        final SPUtil spUtil = new SPUtil(MainApplication.getInstance());
        // 转义单引号，避免卡牌id破坏SQL语句
        dbModel = MainApplication.getInstance().getDBInstance()
                .findDbModelBySQL("select card_id as id ,* from card_zhcn where card_id ='"
                        + String.valueOf(id).replace("'", "''") + "'");
        // A missing row shows a toast and returns before any view is filled or the toggle gets its
        // listener.
        if (dbModel == null) {
            ToastUtils.showToast(getActivity(), "该卡牌不存在，请更新数据库！", true);
            return;
        }
        // This runs before big_icon is read below.
        LsUtil.changeCardImageToLocal(getActivity(), dbModel);
        iconIv.setDefBitmapResID(R.drawable.card_image_default);
        iconIv.loadImage(String.valueOf(dbModel.get("big_icon")));

        // Raw ids go through getValueByName, so a missing value reaches the name lookup as "/".
        zhiye.setText(LSRelationUtil.getClassNameById(getValueByName(dbModel, "class")));
        leixing.setText(LSRelationUtil.getTypeNameById(getValueByName(dbModel, "card_type")));
        xiyoudu.setText(LSRelationUtil.getRarityNameById(getValueByName(dbModel, "rarity")));
        teshujineng.setText(getValueByName(dbModel, "card_text_in_hand"));
        aoshuzhichen_fenjie.setText(getValueByName(dbModel, "decomposition"));
        aoshuzihchen_hecheng.setText(getValueByName(dbModel, "synthesis"));
        texingxinxi.setText(getTeXing(dbModel));
        miaoshu.setText(getValueByName(dbModel, "flavor_text"));
        // The initial state is set before the listener is attached, so restoring it neither
        // collects the card nor opens the dialog.
        shoucang.setChecked(spUtil.isCollectedCard(id));
        shoucang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spUtil.collectCard(id);
                    StatisticalDataUtil.setTalkingData("卡牌详情页内操作","收藏", "具体卡牌名称",
                            getValueByName(dbModel, "card_name"));
                    CYAgentUtil.onEvent(getActivity(), "卡牌详情页内操作-收藏",
                            "具体卡牌名称", getValueByName(dbModel, "card_name"));
                } else {
                    // Unchecking does not delete the card right away; the dialog decides.
                    showDelCollectionDialog(spUtil);
                }
            }
        });
    }

    private void showDelCollectionDialog(final SPUtil sp) {
        // setCancelable(false) makes the user pick a button, so the toggle either ends up checked
        // again or the collection entry is deleted.
        final Dialog dialog = new CYouDialogBulder(getActivity()).setCancelable(false).setTitle("提示")
                .setMessage("确定取消收藏吗？取消后在收藏界面将删除这张卡牌。")
                .setButtons(getActivity().getString(R.string.cancle),
                        getActivity().getString(R.string.confirm), new CYouDialogBulder.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Context context, CYouDialogBulder builder, Dialog dialog,
                                    int tag, int which) {
                                // Checking the toggle again goes through its listener, so
                                // collectCard and the collect events run again for this id.
                                if (which == 0) {
                                    if (dialog != null) {
                                        shoucang.setChecked(true);
                                        dialog.dismiss();
                                    }
                                } else {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        // Only this branch removes the card from the collection.
                                        sp.deleteCollection(id);
                                        StatisticalDataUtil.setTalkingData("2级表内点击/卡牌收藏", "取消收藏次数",
                                                getValueByName(dbModel, "card_name"),
                                                getValueByName(dbModel, "card_name"));
                                        CYAgentUtil.onEvent(getActivity(), "卡牌详情页内操作-取消收藏",
                                                "具体卡牌名称", getValueByName(dbModel, "card_name"));
                                    }
                                }
                            }
                        }).create();
        dialog.show();
    }

    /**
     * Lists the names of all traits whose column is "1", separated by commas. If none match,
     * it returns "/". Key order follows the map's iteration order.
     */
    private String getTeXing(DbModel dbModel) {
        String teXing = "";
        // Each key is used as a column name of the row, and its value is the name shown to the
        // user. Example: two matching columns named x and y give "x,y".
        Iterator iter = characterMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next().toString();
            if (dbModel.getString(key).equals("1")) {
                if (teXing.equals(""))
                    teXing = characterMap.get(key);
                else
                    teXing += "," + characterMap.get(key);
            }
        }
        teXing = teXing.equals("") ? "/" : teXing;
        return teXing;
    }

    private String getValueByName(DbModel dbModel, String name) {
        // A blank or empty column becomes "/", the same placeholder getTeXing returns when no
        // trait matches.
        return StringUtils.isBlankAndEmpty(dbModel.getString(name)) ? "/" : dbModel.getString(name);
    }

}
