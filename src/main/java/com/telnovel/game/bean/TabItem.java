/*
 * Holds one bottom navigation entry: a title, an icon resource id and the Intent to launch, all
 * set once in the constructor and read through getters with no setters.
 */
package com.telnovel.game.bean;

import android.content.Intent;

/**
 * 底部导航的一项：标题、图标和打开的页面
 */
public class TabItem {

    private String title;

    private int icon;

    private Intent intent;

    public TabItem(String title, int icon, Intent intent) {
        this.title = title;
        this.icon = icon;
        this.intent = intent;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public Intent getIntent() {
        return intent;
    }
}
