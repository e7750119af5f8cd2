/*
 * Holds DownloadModel records in memory, split into a downloaded list and a downloading list keyed
 * by status constant. The add methods route each model to one list and skip duplicates, the
 * lookups search one list or both by download ID or game ID, and deletion can also remove the
 * saved file. Nothing is synchronized, and the map and lists handed out are the live ones, so
 * changes made through them change the cache.
 */
package com.telnovel.game.shouyougame.download;

import com.telnovel.game.shouyougame.bean.DownloadModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadCacheManager {
    /** <下载状态ID，下载List> */
    private Map<Integer, List<DownloadModel>> downloadMap;

    public DownloadCacheManager() {
        downloadMap = new HashMap<Integer, List<DownloadModel>>();
        // Creating both lists here means getDownloadCacheList for these two states returns a list
        // rather than null.
        downloadMap.put(DownloadConstant.STATUS_DOWNLOADED, new ArrayList<DownloadModel>());
        downloadMap.put(DownloadConstant.STATUS_DOWNLOADING, new ArrayList<DownloadModel>());
    }

    /**
     * 获取下载缓存Map
     * 
     * @return downloadMap 下载缓存Map
     */
    public Map<Integer, List<DownloadModel>> getDownloadCacheMap() {
        return downloadMap;
    }

    /**
     * 根据下载状态获取下载List
     * 
     * @param downloadState
     * @return downLoadList 下载List
     */
    public List<DownloadModel> getDownloadCacheList(int downloadState) {
        // Returns null for any state that has no list, such as STATUS_WAIT, unless one was added
        // through setDownloadCacheMap.
        return downloadMap.get(downloadState);
    }

    /**
     * 根据游戏ID获取下载列表
     * 
     * @param gameId 游戏ID
     * @return downloadByGameId 包含gameId游戏的List
     */
    public List<DownloadModel> getDownloadListByGameId(int gameId) {
        List<DownloadModel> downloadByGameId = new ArrayList<DownloadModel>();
        for (Integer downloadState : downloadMap.keySet()) {
            List<DownloadModel> downloadList = downloadMap.get(downloadState);

            // For example, game 12 with one downloaded and one downloading entry yields both, in
            // the order the HashMap iterates its keys.
            for (DownloadModel downloadModel : downloadList) {
                if (gameId == downloadModel.getGameId()) {
                    downloadByGameId.add(downloadModel);
                }
            }
        }
        return downloadByGameId;
    }

    /**
     * 添加下载缓存Map
     * 
     * @param downloadMap 下载缓存Map
     */
    public void setDownloadCacheMap(Map<Integer, List<DownloadModel>> downloadMap) {
        // putAll stores the caller's list objects under matching keys, so later changes through
        // either map are shared; passing this cache's own map does nothing.
        if (this.downloadMap != downloadMap) {
            this.downloadMap.putAll(downloadMap);
        }
    }

    /**
     * 添加下载信息实体List
     * 
     * @param downloadList 下载信息实体List
     */
    public void setDownloadCacheMap(List<DownloadModel> downloadList) {
        if (downloadList != null) {
            for (DownloadModel downloadModel : downloadList) {
                addDownloadModel(downloadModel);
            }
        }
    }

    /**
     * 添加下载列表
     * 
     * @param downloadState 下载状态：下载中|已下载
     * @param downloadModel 下载信息实体
     */
    public void addDownloadModel(int downloadState, DownloadModel downloadModel) {
        List<DownloadModel> tDownloadList = downloadMap.get(downloadState);
        // Duplicates are judged by DownloadModel.equals here, unlike the download-ID check in the
        // single-argument overload; a state with no list is ignored.
        if (tDownloadList != null && !tDownloadList.contains(downloadModel)) {
            tDownloadList.add(downloadModel);
        }
    }

    /**
     * 添加下载列表（通过读取DownloadModel的getState())
     * 
     * @param downloadModel 下载信息实体
     */
    public void addDownloadModel(DownloadModel downloadModel) {
        List<DownloadModel> tDownloadList = null;
        // Every state other than STATUS_DOWNLOADED, such as STATUS_STOP (4) or STATUS_WAIT (1),
        // goes to the downloading list.
        if (downloadModel.getState() == DownloadConstant.STATUS_DOWNLOADED) {
            tDownloadList = downloadMap.get(DownloadConstant.STATUS_DOWNLOADED);
        } else {
            tDownloadList = downloadMap.get(DownloadConstant.STATUS_DOWNLOADING);
        }

        if (tDownloadList != null) {
            for (DownloadModel dModel : tDownloadList) {
                // The first model with the same download ID ends the call, so the existing entry
                // is kept and the new one is not added.
                if (dModel.getDownloadId() == downloadModel.getDownloadId()) {
                    return;
                }
            }
            tDownloadList.add(downloadModel);
        }
    }

    /**
     * 删除下载列表
     * 
     * @param downloadState 下载状态：下载中|已下载
     * @param downloadId 程序ID
     */
    public DownloadModel deleteDownloadModel(int downloadState, Integer downloadId,
            boolean bDeleteFile) {
        List<DownloadModel> tDownloadList = downloadMap.get(downloadState);
        if (tDownloadList != null) {
            DownloadModel downloadModel;
            for (Iterator<DownloadModel> iterator = tDownloadList.iterator(); iterator.hasNext();) {
                downloadModel = iterator.next();

                if (downloadModel.getDownloadId() == downloadId) {
                    // Removing through the list rather than the iterator works here only because
                    // the method returns before the iterator advances again.
                    tDownloadList.remove(downloadModel);

                    if (bDeleteFile) {
                        try {
                            // The file is deleted only when asked and only if the path names an
                            // existing regular file; errors are printed and the removed model is
                            // still returned.
                            File file = new File(downloadModel.getSavePath());
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return downloadModel;
                }
            }
        }

        // null means the state has no list or no model has that download ID.
        return null;
    }

    /**
     * 根据下载状态和程序ID获取DownLoadModel
     * 
     * @param downloadState 下载状态
     * @param downloadId 程序ID
     * @return downloadModel 下载信息实体
     */
    public DownloadModel getDownloadModel(int downloadState, Integer downloadId) {
        List<DownloadModel> tDownloadList = downloadMap.get(downloadState);
        if (tDownloadList != null) {
            for (DownloadModel downloadModel : tDownloadList) {
                if (downloadModel.getDownloadId() == downloadId) {
                    return downloadModel;
                }
            }
        }
        return null;
    }

    /**
     * 根据程序ID获取DownLoadModel
     * 
     * @param downloadId 程序ID
     * @return downloadModel 下载信息实体
     */
    public DownloadModel getDownloadModel(Integer downloadId) {
        DownloadModel downloadModel = null;
        // Both lists are searched in HashMap order and the first match wins.
        for (List<DownloadModel> downloadList : downloadMap.values()) {
            for (DownloadModel localModel : downloadList) {
                if (localModel.getDownloadId() == downloadId) {
                    return localModel;
                }
            }
        }

        // This is always null, reached only when no model matched.
        return downloadModel;
    }

    /** 清空已下载与下载中列表 */
    public void clearDownloadModels() {
        // Clears the contents but keeps the keys and list objects, so references held elsewhere
        // now see empty lists.
        for (List<DownloadModel> downloadList : downloadMap.values()) {
            downloadList.clear();
        }
    }
}
