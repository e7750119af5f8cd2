package com.telnovel.game.exception;

public interface CyouUncaughtExceptionHandlerCallback {
}
