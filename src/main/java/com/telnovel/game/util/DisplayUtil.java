package com.telnovel.game.util;

public class DisplayUtil {
}
