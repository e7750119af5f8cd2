package com.telnovel.game.cyan;

public class CyanClient {
}
