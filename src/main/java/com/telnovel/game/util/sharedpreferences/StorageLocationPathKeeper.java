package com.telnovel.game.util.sharedpreferences;

public class StorageLocationPathKeeper {
}
