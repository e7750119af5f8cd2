/*
 * Holds a chat contact whose equality depends only on masterId, so nickName and isSelected never
 * affect equals.
 */
package com.zenlanor.mobileshow.bean;

public class ChatContact
{
    public String masterId;
    public String nickName;
    public boolean isSelected;

    @Override
    public boolean equals(Object o) {
        boolean flag = false;
        if (o != null && o instanceof ChatContact) {
            flag = this.masterId.equals(((ChatContact) o).masterId);
        }
        return flag;
    }
}
