package com.telnovel.game.shouyougame.bean;

/**
 * 游戏详情中的一个服务器信息。
 */
public class ServerInfoModel extends MobileGameModel {
}
