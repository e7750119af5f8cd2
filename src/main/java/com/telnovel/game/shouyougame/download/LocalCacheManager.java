/*
 * Keeps four in-memory maps for the download module: package infos, and app models for installed
 * games, games with updates and ignored games. Every map is keyed by the package name's
 * String.hashCode(), so the int ids taken by the lookup and delete methods must be computed the
 * same way. Methods that change a map are synchronized on this instance, while the list getters
 * return new ArrayList snapshots of the values. Adding an entry whose package name is already
 * present replaces the earlier entry.
 */
package com.telnovel.game.shouyougame.download;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;

import com.telnovel.game.shouyougame.bean.AppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Integer-keyed HashMaps are used instead of SparseArray, so lint's UseSparseArrays warning is
 * suppressed.
 */
@SuppressLint("UseSparseArrays")
public class LocalCacheManager {
	private Map<Integer, PackageInfo> packageInfoList;
	/**
	 * The add methods key these maps by getPackageName().hashCode() and skip models whose package
	 * name is null or empty; the Map setters copy entries exactly as given.
	 */
	private Map<Integer, AppModel> installedGameList;
	private Map<Integer, AppModel> updateGameList;
	private Map<Integer, AppModel> ignoreGameList;

	public LocalCacheManager() {
		packageInfoList = new HashMap<Integer, PackageInfo>();
		installedGameList = new HashMap<Integer, AppModel>();
		updateGameList = new HashMap<Integer, AppModel>();
		ignoreGameList = new HashMap<Integer, AppModel>();
	}

	public synchronized void addPackageInfoToCache(PackageInfo packageInfo) {
		// The key is the hash of applicationInfo.packageName, so getPackageInfo("com.a.b") later
		// looks up "com.a.b".hashCode(); applicationInfo must be non-null here.
		packageInfoList.put(packageInfo.applicationInfo.packageName.hashCode(),
				packageInfo);
	}

	public synchronized void deletePackageInfoFromCache(int packageId) {
		packageInfoList.remove(packageId);
	}

	public List<PackageInfo> getPackageInfos() {
		// The copy is a snapshot: later cache changes don't show in it, and edits to the list
		// don't reach the cache.
		return new ArrayList<PackageInfo>(packageInfoList.values());
	}
	
	public PackageInfo getPackageInfo(String packageName) {
		return packageInfoList.get(packageName.hashCode());
	}

	public synchronized void setPackageInfos(List<PackageInfo> packageInfos) {
		// Replaces the whole cache, so entries absent from packageInfos are dropped; the nested
		// synchronized call re-enters the monitor this thread already holds.
		packageInfoList.clear();
	    for (PackageInfo packageInfo : packageInfos) {
	    	addPackageInfoToCache(packageInfo);
	    }
	}

	/**
	 * Overload for a hash id that was already computed; the String overload below hashes the name
	 * itself.
	 */
	public boolean isExsitPackageInfo(int packageName) {
		return packageInfoList.containsKey(packageName);
	}

	public boolean isExsitPackageInfo(String packageName) {
		return packageInfoList.containsKey(packageName.hashCode());
	}

	public synchronized void setInstalledGameListCache(
			Map<Integer, AppModel> installedGameList) {
		// The copy is skipped when the caller passes this cache's own map, because clear() would
		// empty the source before putAll and leave the cache empty.
		if (this.installedGameList != installedGameList) {
			this.installedGameList.clear();
			this.installedGameList.putAll(installedGameList);
		}
	}
	
	public synchronized void setInstalledGameListCache(List<AppModel> installedList) {
		// Going through addInstalledGame drops models with a null or empty package name, unlike
		// the Map overload.
		installedGameList.clear();
		for (AppModel installModel : installedList) {
	         addInstalledGame(installModel);	
	    }
	}

	public List<AppModel> getInstalledGameListCache() {
		return new ArrayList<AppModel>(installedGameList.values());
	}

	public List<AppModel> getInstalledGameListByGameId(int gameId) {
		// Filters a snapshot without taking the lock; every installed package with that game id is
		// returned, and no match gives an empty list.
		List<AppModel> installedGameList = getInstalledGameListCache();
		List<AppModel> listByGameId = new ArrayList<AppModel>();
		
		for (AppModel app : installedGameList) {
			if (gameId == app.getGameId()) {
				listByGameId.add(app);
			}
		}
		
		return listByGameId;
	}

	public AppModel getInstalledGame(int packageName) {
		return installedGameList.get(packageName);
	}

	public synchronized void addInstalledGame(AppModel appModel) {
		if (appModel.getPackageName() != null && appModel.getPackageName().length() != 0) {
			installedGameList.put(appModel.getPackageName().hashCode(), appModel);
		}
	}

	/**
	 * Returns the removed model, or null when no entry had that hash.
	 */
	public synchronized AppModel deleteInstalledGame(int packageName) {
		return installedGameList.remove(packageName);	
	}

	public synchronized void setUpdateGameListCache(
			Map<Integer, AppModel> updateGameList) {
		// Same-instance check as the installed-games setter: clearing the source map first would
		// lose every entry.
		if (this.updateGameList != updateGameList) {
			this.updateGameList.clear();
			this.updateGameList.putAll(updateGameList);
		}
	}
	
	public synchronized void setUpdateGameListCache(List<AppModel> updateList) {
		updateGameList.clear();
		for (AppModel installModel : updateList) {
	         addUpdateGame(installModel);
	    }
	}

	public List<AppModel> getUpdateGameListCache() {
		return new ArrayList<AppModel>(updateGameList.values());
	}

	/**
	 * Same filtering as getInstalledGameListByGameId, applied to the update map.
	 */
	public List<AppModel> getUpdateGameListByGameId(int gameId) {
		List<AppModel> updateGameList = getUpdateGameListCache();
		List<AppModel> listByGameId = new ArrayList<AppModel>();
		
		for (AppModel app : updateGameList) {
			if (gameId == app.getGameId()) {
				listByGameId.add(app);
			}
		}
		
		return listByGameId;
	}

	public AppModel getUpdateGame(int packageName) {
		return updateGameList.get(packageName);
	}

	public synchronized void addUpdateGame(AppModel appModel) {
		if (appModel.getPackageName() != null && appModel.getPackageName().length() != 0) {
			updateGameList.put((appModel.getPackageName()).hashCode(), appModel);
		}
	}

	public synchronized AppModel deleteUpdateGame(int packageName) {
		return updateGameList.remove(packageName);
	}

	public synchronized void setIgnoreGameListCache(
			Map<Integer, AppModel> ignoreGameList) {
		// Same-instance check as the other Map setters, for the same reason.
		if (this.ignoreGameList != ignoreGameList) {
			this.ignoreGameList.clear();
			this.ignoreGameList.putAll(ignoreGameList);
		}
	}

	public List<AppModel> getIgnoreGameListCache() {
		return new ArrayList<AppModel>(ignoreGameList.values());
	}

	public AppModel getIgnoreGame(int packageName) {
		return ignoreGameList.get(packageName);
	}

	public synchronized void addIgnoreGame(AppModel appModel) {
		if (appModel.getPackageName() != null && appModel.getPackageName().length() != 0) {
			ignoreGameList.put((appModel.getPackageName()).hashCode(), appModel);
		}
	}

	public synchronized AppModel deleteIgnoreGame(int packageName) {	
		return ignoreGameList.remove(packageName);	
	}
}
