package com.telnovel.game.search;

public class PinYin4j {
}
