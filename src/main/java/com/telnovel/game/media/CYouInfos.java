package com.telnovel.game.media;

public class CYouInfos {
}
