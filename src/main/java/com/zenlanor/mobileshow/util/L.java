package com.zenlanor.mobileshow.util;

/**
 * Android Log系统简单包装类
 */
public class L extends com.telnovel.game.util.L {

}
