/*
 * Stand-in for Tencent push's com.tencent.android.tpush.XGPushRegisterResult (served by no
 * registry): what a registration gave this device (see XGPushManager).
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final long accessId;
    private final String deviceId;
    private final String account;
    private final String ticket;
    private final short ticketType;
    private final String token;

    XGPushRegisterResult(long accessId, String deviceId, String account, String ticket, short ticketType,
            String token) {
        this.accessId = accessId;
        this.deviceId = deviceId;
        this.account = account;
        this.ticket = ticket;
        this.ticketType = ticketType;
        this.token = token;
    }

    public long getAccessId() {
        return accessId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAccount() {
        return account;
    }

    public String getTicket() {
        return ticket;
    }

    public short getTicketType() {
        return ticketType;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [accessId=" + accessId + ", deviceId=" + deviceId + ", account=" + account
                + ", token=" + token + "]";
    }
}
