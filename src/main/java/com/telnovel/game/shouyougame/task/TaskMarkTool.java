/*
 * Hands out one shared, lazily built set of MTaskMark objects, one per kind of request (installed
 * data, app home page, updates, game management, version check), plus one IconTaskMark per icon
 * location. Every caller that asks for the same kind or the same location gets the same mark
 * object. reinitForLongLive resets the installed, version-check, update and app marks that already
 * exist and forgets all icon marks.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.IconTaskMark;
import com.zenlanor.fz.syframework.task.MTaskMark;

import java.util.HashMap;

/**
 * 数据挂起工具类
 */

public class TaskMarkTool {

    // 只提供一个单例
    private static TaskMarkTool taskMarkTool;

    private TaskMarkTool() {
    }

    /**
     * The instance is built on the first call and reused afterwards; nothing here resets the
     * static field, so it lasts as long as the class stays loaded.
     */
    public static TaskMarkTool getInstance() {
        if (taskMarkTool == null) {
            taskMarkTool = new TaskMarkTool();
        }
        return taskMarkTool;
    }

    /** 标示已安装数据请求的挂起器 */
    private MTaskMark installedTaskMark;

    /**
     * Built on first request; later calls return the same object, and reinitForLongLive resets its
     * state in place rather than replacing it.
     */
    public MTaskMark getInstalledTaskMark() {
        if (installedTaskMark == null) {
            installedTaskMark = new MTaskMark();
        }
        return installedTaskMark;
    }

    /** APP主页的挂起器 */
    private MTaskMark appTaskMark;

    public MTaskMark getAppTaskMark() {
        if (appTaskMark == null) {
            appTaskMark = new MTaskMark();
        }
        return appTaskMark;
    }

    /** 更新数据的挂起器 */
    private MTaskMark updateTaskMark;

    public MTaskMark getUpdateTaskMark() {
        if (updateTaskMark == null) {
            updateTaskMark = new MTaskMark();
        }
        return updateTaskMark;
    }

    private MTaskMark gameManageTaskMark;

    public MTaskMark getGameManageTaskMark() {
        if (gameManageTaskMark == null) {
            gameManageTaskMark = new MTaskMark();
        }
        return gameManageTaskMark;
    }

    private MTaskMark checkVersionTaskMark;

    public MTaskMark getCheckVersionTaskMark() {
        if (checkVersionTaskMark == null) {
            checkVersionTaskMark = new MTaskMark();
        }
        return checkVersionTaskMark;
    }

    /** 图标地址对应的挂起器 */
    private HashMap<String, IconTaskMark> iconTaskMap = new HashMap<String, IconTaskMark>();

    /**
     * Repeated calls with one location return the same IconTaskMark; a new one is built and stored
     * only when the location is first seen, or after reinitForLongLive has cleared the map.
     */
    public IconTaskMark getIconTaskMark(String location) {
        IconTaskMark iconTaskMark = null;
        if (iconTaskMap.containsKey(location)) {
            iconTaskMark = iconTaskMap.get(location);
        } else {
            iconTaskMark = new IconTaskMark(location);
            iconTaskMap.put(location, iconTaskMark);
        }
        return iconTaskMark;
    }

    /**
     * Returns the argument when an equal value was found and removed, otherwise null; only one
     * matching entry is removed.
     */
    public IconTaskMark removeIcomTaskMark(IconTaskMark iconTaskMark) {
        // The map is keyed by location string, so the IconTaskMark object is matched among the
        // stored values and its entry removed.
        return iconTaskMap.values().remove(iconTaskMark) ? iconTaskMark : null;
    }

    /**
     * Existing marks are reset in place, so references callers already hold stay usable; marks
     * never requested are still null and are skipped.
     */
    public void reinitForLongLive() {
        if (installedTaskMark != null) {
            installedTaskMark.reinitTaskMark();
        }
        if (checkVersionTaskMark != null) {
            checkVersionTaskMark.reinitTaskMark();
        }
        if (updateTaskMark != null) {
            updateTaskMark.reinitTaskMark();
        }
        if (appTaskMark != null) {
            appTaskMark.reinitTaskMark();
        }
        if (iconTaskMap != null) {
            iconTaskMap.clear();
        }
    }
}
