package com.telnovel.game.search;

public interface Searchable {
}
