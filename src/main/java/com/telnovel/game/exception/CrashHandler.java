package com.telnovel.game.exception;

public class CrashHandler {
}
