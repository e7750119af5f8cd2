package com.telnovel.game.show.bean;

/** 秀场中的商品实体类 */
public class ShowGoodBean {
}
