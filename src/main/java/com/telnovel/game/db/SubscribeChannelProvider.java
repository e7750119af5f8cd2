package com.telnovel.game.db;

public class SubscribeChannelProvider {
}
