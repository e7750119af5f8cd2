/*
 * Holds one emoticon tag string such as "[晕]" for FaceTextUtils' tag list.
 */
package com.telnovel.game.show.chat;

public class FaceText {

    public String text;

    public FaceText(String text){
        this.text = text;
    }
}
