/*
 * Holds one entry of the private-chat contact list: a nickname, an ID and a selection flag. Two
 * entries are equal when their masterId values match, so masterId must be non-null on the entry
 * whose equals is called.
 */
package com.telnovel.game.show.bean;

/** 该对象主要是 私聊用户列表中使用的对象 */
public class ChatContact {

    public String nickName;    // 用户昵称
    public String masterId;       // 用户ID
    public boolean isSelected;    // 用户是否选中(私聊用户列表中使用的属性)

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o instanceof ChatContact) {
            return masterId.equals(((ChatContact) o).masterId);
        }
        return false;
    }
}
