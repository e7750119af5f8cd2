/*
 * Keeps in-memory caches of installed package info and of three game lists (installed, updatable,
 * ignored), each a HashMap keyed by the int hashCode of a package name. The add methods derive
 * that key themselves, while the get, delete and isExsit methods that take an int expect the
 * caller to pass packageName.hashCode(), so both sides must use the same derivation. Only the
 * mutating methods are synchronized on the instance. The list getters return new ArrayList
 * snapshots, whose order follows HashMap iteration and is not fixed. Different names with equal
 * hash codes, such as "Aa" and "BB" (both 2112), share one slot, and the later put replaces the
 * earlier entry.
 */
package com.telnovel.game.shouyougame.util;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;

import com.telnovel.game.shouyougame.bean.AppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存本地数据的管理类
 */
@SuppressLint("UseSparseArrays")
public class LocalCacheManager {

    /**
     * Keyed by applicationInfo.packageName.hashCode(); filled one entry at a time or replaced as a
     * whole by setPackageInfos.
     */
    private Map<Integer, PackageInfo> packageInfoList; // 本地安装应用信息

    /**
     * The three game maps use the same package-name-hash key; the add methods never store a model
     * without a package name, but the Map-based setters copy keys unchecked.
     */
    private Map<Integer, AppModel> installedGameList; // 已安装游戏列表

    private Map<Integer, AppModel> updateGameList; // 可升级游戏列表

    private Map<Integer, AppModel> ignoreGameList;// 忽略游戏游戏列表

    public LocalCacheManager() {
        packageInfoList = new HashMap<Integer, PackageInfo>();
        installedGameList = new HashMap<Integer, AppModel>();
        updateGameList = new HashMap<Integer, AppModel>();
        ignoreGameList = new HashMap<Integer, AppModel>();
    }

    // 存取本地安装应用信息

    /**
     * 将packageInfo添加到缓存
     *
     * @param packageInfo
     */
    public synchronized void addPackageInfoToCache(PackageInfo packageInfo) {
        // The key is computed here, so later lookups by int must pass the same
        // packageName.hashCode(); adding a package already present replaces its old PackageInfo.
        packageInfoList.put(packageInfo.applicationInfo.packageName.hashCode(), packageInfo);
    }

    /**
     * 将指定的packageInfo从缓存中删除
     *
     * @param packageId
     */
    public synchronized void deletePackageInfoFromCache(int packageId) {
        packageInfoList.remove(packageId);
    }

    /**
     * 获取本地安装应用信息列表
     *
     * @return
     */
    public List<PackageInfo> getPackageInfos() {
        // Copying the values gives the caller a snapshot: adding to or removing from the returned
        // list leaves the cache untouched.
        return new ArrayList<PackageInfo>(this.packageInfoList.values());
    }

    /**
     * 获取指定名称的PackageInfo
     *
     * @param packageName
     * @return
     */
    public PackageInfo getPackageInfo(String packageName) {
        // Returns null when no package with this name's hash is cached.
        return packageInfoList.get(packageName.hashCode());
    }

    /**
     * 设置PackageInfo列表缓存
     *
     * @param packageInfos
     */
    public synchronized void setPackageInfos(List<PackageInfo> packageInfos) {
        // Clearing first makes the cache mirror exactly the given list, dropping entries absent
        // from it.
        packageInfoList.clear();

        for (PackageInfo packageInfo : packageInfos) {
            // Reuses the single-item add so keys are derived the same way; the nested synchronized
            // call re-enters the lock this thread already holds.
            addPackageInfoToCache(packageInfo);
        }
    }

    /**
     * 判断本地安装包列表中是否存在指定的包信息
     *
     * @param packageId
     * @return
     */
    public boolean isExsitPackageInfo(int packageId) {
        return packageInfoList.containsKey(packageId);
    }

    /**
     * 判断本地安装包列表中是否存在指定的包名称
     *
     * @param packageName
     * @return
     */
    public boolean isExsitPackageInfo(String packageName) {
        return packageInfoList.containsKey(packageName.hashCode());
    }

    // 存取游戏管理游戏列表

    /**
     * 设置已安装游戏缓存
     *
     * @param installedList
     */
    public synchronized void setInstalledGameListCache(Map<Integer, AppModel> installedList) {
        // Without this identity check, passing the cache's own map would clear it and then copy
        // nothing back, leaving it empty. Keys are copied as given, so the caller's map must
        // already be keyed by package-name hash.
        if (this.installedGameList != installedList) {
            this.installedGameList.clear();
            this.installedGameList.putAll(installedList);
        }
    }

    /**
     * 设置已安装游戏缓存
     *
     * @param installedList
     */
    public synchronized void setInstalledGameListCache(List<AppModel> installedList) {
        // Unlike the Map overload, each item goes through addInstalledGame, so models lacking a
        // package name are dropped, and for duplicate names the last one in the list wins.
        installedGameList.clear();
        for (AppModel appModel : installedList) {
            addInstalledGame(appModel);
        }
    }

    /**
     * 获取已安装游戏列表信息
     */
    public List<AppModel> getInstalledGameListCache() {
        return new ArrayList<AppModel>(this.installedGameList.values());
    }

    /**
     * 根据GameId返回所有的AppModel List
     *
     * @param gameId
     * @return
     */
    public List<AppModel> getInstalledGameListByGameId(int gameId) {
        // Filters a snapshot rather than the live map; several packages may share one gameId, and
        // an empty list comes back when none match.
        List<AppModel> installedList = getInstalledGameListCache();
        List<AppModel> listByGameId = new ArrayList<AppModel>();

        for (AppModel appModel : installedList) {
            if (gameId == appModel.getGameId()) {
                listByGameId.add(appModel);
            }
        }
        return listByGameId;
    }

    /**
     * 获取指定包名的游戏
     *
     * @param packageId
     * @return
     */
    public AppModel getInstalledGame(int packageId) {
        return installedGameList.get(packageId);
    }

    /**
     * 将指定游戏添加到installedGame缓存中
     *
     * @param appModel
     */
    public synchronized void addInstalledGame(AppModel appModel) {
        // A model with a null or empty package name is skipped silently instead of being stored.
        if (appModel.getPackageName() != null && appModel.getPackageName().length() != 0) {
            installedGameList.put(appModel.getPackageName().hashCode(), appModel);
        }
    }

    /**
     * 删除指定的installedGame
     *
     * @param packageId
     * @return 返回被删除的对象
     */
    public synchronized AppModel deleteInstalledGame(int packageId) {
        // Returns the removed model, or null when nothing was cached under that key.
        return installedGameList.remove(packageId);
    }

    // 存取可升级游戏列表

    /**
     * 设置可升级游戏缓存
     *
     * @param updateList
     */
    public synchronized void setUpdateGameListCache(Map<Integer, AppModel> updateList) {
        // Same identity guard as the installed-list setter: passing the cache's own map leaves it
        // as it is.
        if (this.updateGameList != updateList) {
            this.updateGameList.clear();
            this.updateGameList.putAll(updateList);
        }
    }

    /**
     * 获取可升级游戏列表
     *
     * @return
     */
    public List<AppModel> getUpdateGameListCache() {
        return new ArrayList<AppModel>(this.updateGameList.values());
    }

    /**
     * 根据GameId返回所有的UpdateGame
     *
     * @param gameId
     * @return
     */
    public List<AppModel> getUpdateGameListByGameId(int gameId) {
        List<AppModel> updateList = getUpdateGameListCache();
        List<AppModel> listByGameId = new ArrayList<AppModel>();

        // Same gameId filtering as for installed games, applied to a snapshot of the update list.
        for (AppModel appModel : updateList) {
            if (gameId == appModel.getGameId()) {
                listByGameId.add(appModel);
            }
        }
        return listByGameId;
    }

    /**
     * 获得指定包名的可升级游戏
     *
     * @param packageId
     * @return
     */
    public AppModel getUpdateGame(int packageId) {
        return updateGameList.get(packageId);
    }

    /**
     * 将指定游戏添加到updateGame缓存中
     *
     * @param appModel
     */
    public synchronized void addUpdateGame(AppModel appModel) {
        if (appModel.getPackageName() != null && appModel.getPackageName().length() != 0) {
            updateGameList.put(appModel.getPackageName().hashCode(), appModel);
        }
    }

    /**
     * 删除指定updateGame
     *
     * @param packageId
     * @return 返回被删除的对象
     */
    public synchronized AppModel deleteUpdateGame(int packageId) {
        return updateGameList.remove(packageId);
    }

    // 升级忽略列表维护

    /**
     * 设置忽略游戏列表缓存
     *
     * @param ignoreList
     */
    public synchronized void setIgnoreGameListCache(Map<Integer, AppModel> ignoreList) {
        if (this.ignoreGameList != ignoreList) {
            this.ignoreGameList.clear();
            this.ignoreGameList.putAll(ignoreList);
        }
    }

    /**
     * 获取忽略游戏列表缓存
     *
     * @return
     */
    public List<AppModel> getIgnoreGameListCache() {
        return new ArrayList<AppModel>(this.ignoreGameList.values());
    }

    /**
     * 获取指定包名的忽略游戏
     *
     * @param packageId
     * @return
     */
    public AppModel getIgnoreGame(int packageId) {
        // Returns null unless the key equals the hash of an ignored game's package name.
        return ignoreGameList.get(packageId);
    }

    /**
     * 将指定游戏添加到ignoreGame缓存中
     *
     * @param appModel
     */
    public synchronized void addIgnoreGame(AppModel appModel) {
        // Same package-name check as the other add methods; re-adding a name replaces the stored
        // model.
        if (appModel.getPackageName() != null && appModel.getPackageName().length() != 0) {
            ignoreGameList.put(appModel.getPackageName().hashCode(), appModel);
        }
    }

    /**
     * 删除指定ignoreGame
     *
     * @param packageId
     * @return 返回被删除的对象
     */
    public synchronized AppModel deleteIgnoreGame(int packageId) {
        // Returns the removed model, or null when nothing was cached under that key.
        return ignoreGameList.remove(packageId);
    }

}
