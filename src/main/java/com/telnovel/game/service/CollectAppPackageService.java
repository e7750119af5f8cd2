package com.telnovel.game.service;

public class CollectAppPackageService {
}
