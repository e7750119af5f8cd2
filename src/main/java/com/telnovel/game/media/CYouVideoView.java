package com.telnovel.game.media;

public class CYouVideoView {
}
