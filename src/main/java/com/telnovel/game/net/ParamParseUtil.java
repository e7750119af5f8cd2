package com.telnovel.game.net;

public class ParamParseUtil {
}
