package com.telnovel.game.util;

public interface RemoveSubscribeCallback {
}
