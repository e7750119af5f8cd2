/*
 * Describes one game-guide menu entry, with at most one level of child entries, built either from
 * a server JSON object or from an advertising record. Most values are strings copied from JSON.
 * The gift, tag, list, upgrade, parent-name, strategy-type, strategy-id and game-code values are
 * not touched by either factory and are left for callers to set. An advertising entry is marked by
 * the ad flag and carries its source record in adInfo.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrategyMenu implements Serializable {

    /**
     * Fixed serialization identifier; changing it stops previously serialized menus from being
     * read back.
     */
    private static final long serialVersionUID = 1L;

    private String menuId;

    private String parentId;

    private String menuImage;

    private String menuName;

    private String bgColor;

    private String bgClickColor;

    private String nameColor;

    private String menuIndex;

    private String menuType;

    private String apkUrl;

    private String pageUrl;

    private String strategyId;

    private String mts;

    private String subts;

    private String cts;
    
    private String newsType;

    private int giftId;

    private String giftName;

    private int giftType;

    private boolean isList;

    private boolean isNeedUpgrade = false;

    /**
     * Starts as an empty list, so createFromJSON can add children through the getter without a
     * null check.
     */
    private List<StrategyMenu> subMenus = new ArrayList<StrategyMenu>();

    private String parentName;

    /**
     * Neither factory here sets it.
     */
    private int tagId = 2;// 默认为2

    private String strategyType;

    /**
     * Public as well as behind accessors, so code may read or write it directly;
     * createFromAdvertising sets it to true.
     */
    public boolean ad = false;// 是否广告

    /**
     * Set together with ad by createFromAdvertising; it stays null for menus built from JSON.
     */
    public Advertising adInfo = null;// 广告内容

    private String gameCode;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public Advertising getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(Advertising adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * 转换为广告菜单项
     */
    public static StrategyMenu createFromAdvertising(Advertising ad) {
        // The ad must be non-null, since its fields are read directly. The entry gets an empty
        // menuId, the ad picture as its image, the ad words as its name, and the fixed menu type
        // 12.
        StrategyMenu v = new StrategyMenu();
        v.setMenuImage(ad.picUrl);
        v.setMenuId("");
        v.setMenuName(ad.words);
        v.setAd(true);
        v.setAdInfo(ad);
        v.setMenuType("12");
        return v;
    }

    /**
     * Builds a menu from one server object, or returns null for null input; missing keys become
     * empty strings through optString. The key type fills menuType, and picUrl fills menuImage.
     * Children under subMenus get a smaller set of fields: no newsType or menuIndex, and their own
     * subMenus are not read, so the tree stays at most two levels deep.
     */
    public static StrategyMenu createFromJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        StrategyMenu bean = new StrategyMenu();
        bean.setMenuId(json.optString("id"));
        bean.setParentId(json.optString("parentId"));
        bean.setMenuName(json.optString("name"));
        bean.setBgColor(json.optString("bgColor"));
        bean.setBgClickColor(json.optString("bgClickColor"));
        bean.setNameColor(json.optString("nameColor"));
        bean.setMenuType(json.optString("type"));
        bean.setMenuImage(json.optString("picUrl"));
        bean.setApkUrl(json.optString("apkUrl"));
        bean.setPageUrl(json.optString("pageUrl"));
        bean.setMts(json.optString("mts"));
        bean.setSubts(json.optString("subts"));
        bean.setCts(json.optString("cts"));
        bean.setNewsType(json.optString("newsType"));
        bean.setMenuIndex(json.optString("menuIndex"));
        // optJSONArray returns null when subMenus is absent or not an array, and then the loop is
        // skipped.
        JSONArray items = json.optJSONArray("subMenus");
        if (items != null && items.length() > 0) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                StrategyMenu subBean = new StrategyMenu();
                subBean.setMenuId(item.optString("id"));
                subBean.setParentId(item.optString("parentId"));
                subBean.setMenuName(item.optString("name"));
                subBean.setBgColor(item.optString("bgColor"));
                subBean.setBgClickColor(item.optString("bgClickColor"));
                subBean.setNameColor(item.optString("nameColor"));
                subBean.setMenuType(item.optString("type"));
                subBean.setMenuImage(item.optString("picUrl"));
                subBean.setApkUrl(item.optString("apkUrl"));
                subBean.setPageUrl(item.optString("pageUrl"));
                subBean.setMts(item.optString("mts"));
                subBean.setSubts(item.optString("subts"));
                subBean.setCts(item.optString("cts"));
                // Children are appended in array order, and each child's parentId comes from its
                // own JSON, not from this menu's id.
                bean.getSubMenus().add(subBean);
            }
        }
        return bean;
    }

    /**
     * Defaults to false; neither factory sets it.
     */
    public boolean isList() {
        return isList;
    }

    public void setList(boolean isList) {
        this.isList = isList;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getMenuImage() {
        return menuImage;
    }

    public void setMenuImage(String menuImage) {
        this.menuImage = menuImage;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgClickColor() {
        return bgClickColor;
    }

    public void setBgClickColor(String bgClickColor) {
        this.bgClickColor = bgClickColor;
    }

    public String getNameColor() {
        return nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getMts() {
        return mts;
    }

    public void setMts(String mts) {
        this.mts = mts;
    }

    public String getSubts() {
        return subts;
    }

    public void setSubts(String subts) {
        this.subts = subts;
    }

    public String getCts() {
        return cts;
    }

    public void setCts(String cts) {
        this.cts = cts;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public boolean isNeedUpgrade() {
        return isNeedUpgrade;
    }

    public void setNeedUpgrade(boolean isNeedUpgrade) {
        this.isNeedUpgrade = isNeedUpgrade;
    }

    /**
     * Returns the held list, so adding to it changes this menu, which is how createFromJSON fills
     * it.
     */
    public List<StrategyMenu> getSubMenus() {
        return subMenus;
    }

    public void setSubMenus(List<StrategyMenu> subMenus) {
        this.subMenus = subMenus;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getMenuIndex() {
        return menuIndex;
    }

    public void setMenuIndex(String menuIndex) {
        this.menuIndex = menuIndex;
    }

    /**
     * Not filled by either factory; callers set it through the setter.
     */
    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

}
