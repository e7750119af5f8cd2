package com.telnovel.game.logic;

public class PageCtrl {
}
