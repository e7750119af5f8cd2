/*
 * Exposes a download item's id, mutable state and two sizes.
 */
package com.telnovel.game.shouyougame.download;

/**
 * 下载项的增量接口
 */
public interface IDownload {

    int getDownloadId();

    int getState();

    void setState(int state);

    int getdSize();

    int getfSize();
}
