/*
 * Wraps one bracketed face tag string, such as "[晕]".
 */
package com.zenlanor.mobileshow.chat;

public class FaceText
{
    public String text;

    public FaceText(String text)
    {
        this.text = text;
    }
}
