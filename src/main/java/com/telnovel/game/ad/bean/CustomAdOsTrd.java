package com.telnovel.game.ad.bean;

/**
 * 自定义广告的第三方监测信息（"trd"），客户端只持有，不读取其中内容
 */
public class CustomAdOsTrd {
}
