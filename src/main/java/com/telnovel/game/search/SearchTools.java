package com.telnovel.game.search;

public class SearchTools {
}
