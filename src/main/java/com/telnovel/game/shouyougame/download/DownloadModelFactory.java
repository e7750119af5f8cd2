/*
 * Turns an AppModel, MobileGameModel or IDownload into a fresh DownloadModel for DownloadManager.
 * The two game sources yield a task in STATUS_NEW with zero bytes downloaded. It is keyed by the
 * package name's hashCode, the same id DownloadManager's install and uninstall handlers compute.
 * The IDownload path copies an existing id and state instead, and every save path comes from the
 * temp directory keyed by the download id.
 */
package com.telnovel.game.shouyougame.download;

import android.content.Context;

import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.bean.MobileGameModel;

public class DownloadModelFactory {
	
	/**
	 * Dispatch is by runtime type, checked in this order; null or any other type yields an empty
	 * DownloadModel rather than null.
	 */
	public static DownloadModel createDownloadModel(Context context,Object object){
		if (object instanceof AppModel) {
			AppModel userApp = (AppModel) object;
			return createDownloadfromAppModel(context,userApp);
		}else if (object instanceof MobileGameModel) {
			MobileGameModel gameModel = (MobileGameModel) object;
			return createDownloadfromGameModel(context,gameModel);
		}else if (object instanceof IDownload) {
			IDownload iDownload = (IDownload) object;
			return createDownloadfromIDownload(context,iDownload);
		}else {
			return new DownloadModel();
		}
	}

    public static DownloadModel createDownloadfromAppModel(Context context,AppModel appModel) {
        if (appModel == null) {
            return null;
        }else{
        	DownloadModel downloadModel = new DownloadModel();
        	// A null package name gives id 0, so all such tasks share one id and one temp path.
        	int downloadId = appModel.getPackageName() == null ? 0 : appModel.getPackageName().hashCode();
        	String savePath = DownloadUtil.getApkDownloadTempPathByDownloadId(context, downloadId);
        	
        	downloadModel.setDownloadId(downloadId);
        	downloadModel.setPackageName(appModel.getPackageName());
        	downloadModel.setGameId(appModel.getGameId());
        	downloadModel.setGameName(appModel.getGameName());
        	downloadModel.setSize(appModel.getSize());
        	// fSize holds the size narrowed to int, and dSize starts at 0 alongside STATUS_NEW,
        	// which newDownload requires.
        	downloadModel.setfSize((int)appModel.getSize());
        	downloadModel.setdSize(0);
        	downloadModel.setState(DownloadConstant.STATUS_NEW);
        	// The package URL serves both as the download URL and as the package link.
        	downloadModel.setDownloadUrl(appModel.getPackageUrl());
        	downloadModel.setPackageUrl(appModel.getPackageUrl());
        	downloadModel.setSavePath(savePath);
        	downloadModel.setPic(appModel.getPic());
        	downloadModel.setVersion(appModel.getVersion());
        	downloadModel.setVersionCode(appModel.getVersionCode());
        	downloadModel.setCompanyId(appModel.getCompanyId());
        	downloadModel.setMD5(appModel.getMD5());
        	downloadModel.setDownloadPostion(appModel.getDownloadPostion());
            
        	return downloadModel;
		}
    }
    public static DownloadModel createDownloadfromGameModel(Context context,MobileGameModel gameModel) {
        if (gameModel == null) {
            return null;
        }else{
        	DownloadModel downloadModel = new DownloadModel();
        	int downloadId = gameModel.getPackageName() == null ? 0 : gameModel.getPackageName().hashCode();
        	String downloadPath = DownloadUtil.getApkDownloadTempPathByDownloadId(context, downloadId);
        	downloadModel.setDownloadId(downloadId);
        	downloadModel.setPackageName(gameModel.getPackageName());
        	downloadModel.setGameId(gameModel.getGameId());
        	downloadModel.setGameName(gameModel.getGameName());
        	downloadModel.setSize(gameModel.getGameSize());
        	downloadModel.setfSize((int)gameModel.getGameSize());
        	downloadModel.setdSize(0);
        	downloadModel.setState(DownloadConstant.STATUS_NEW);
        	downloadModel.setDownloadUrl(gameModel.getPackageUrl());
        	downloadModel.setPackageUrl(gameModel.getPackageUrl());
        	downloadModel.setSavePath(downloadPath);
        	downloadModel.setPic(gameModel.getPic());
        	downloadModel.setVersion(gameModel.getVersion());
        	downloadModel.setVersionCode(gameModel.getVersionCode());
        	// The operator id fills the company id, and unlike the AppModel path no MD5 is set.
        	downloadModel.setCompanyId(gameModel.getOperatorId());
        	downloadModel.setDownloadPostion(gameModel.getDownloadPotion());
        	return downloadModel;
		}
    }

    public static DownloadModel createDownloadfromIDownload(Context context,IDownload downloadModel) {
        if (downloadModel == null) {
            return null;
        } else {
        	DownloadModel mDownloadModel = new DownloadModel();
        	// Copies only the id, the state and a size taken from getdSize. Name, package and URLs
        	// stay at their defaults, and the state is not forced to NEW.
        	String savePath = DownloadUtil.getApkDownloadTempPathByDownloadId(
        			context, downloadModel.getDownloadId());
        	mDownloadModel.setDownloadId(downloadModel.getDownloadId());
        	mDownloadModel.setSavePath(savePath);
        	mDownloadModel.setSize(downloadModel.getdSize());
        	mDownloadModel.setState(downloadModel.getState());
        	return mDownloadModel;
        }
    }
    
}
