/*
 * Abstract contract for a history entry that exposes live status, room id, PId and latest time.
 */
package com.zenlanor.mobileshow.bean;

public abstract class MyHistoryBase
{
    public abstract boolean getLiveStatus();
    public abstract String getRoomId();
    public abstract String getPId();
    public abstract long getLatestTime();
    public abstract void setLiveStatus(boolean status);

}
