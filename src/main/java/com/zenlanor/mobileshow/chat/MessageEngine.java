/*
 * Runs one chat-room connection over a TCP socket. connectSocket opens the socket on a new thread,
 * starts ReceiveMsgThread and at once sends the Enter request built from MessageEngineParam.
 * Outgoing requests go through sendData as length-prefixed frames. Incoming frames are read,
 * decompressed through ChatTools and parsed, then either matched against pending heartbeat tokens
 * or turned by onReceiveData into RoomMessage objects or error codes. Results reach
 * MessageCallback only through mMessageEngineHandler. setMessageEngineParam must come before
 * connectSocket, and the server's enter acknowledgement starts the heartbeat that drives
 * reconnection.
 */
package com.zenlanor.mobileshow.chat;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenlanor.mobileshow.bean.message.RoomMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.HashSet;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.telnovel.game.show.chat.ChatTools;

/**
 * 用来处理消息
 */
public class MessageEngine {
    /**
     * Codes 101 to 126 are what onReceiveError receives after onReceiveData translates a server
     * retcode, each code from exactly one retcode and not in numeric order, e.g. retcode "402011"
     * gives ERROR_CANNOT_PUB_CHAT (125).
     */
    public static final int DECODE_ERROR = 102;
    public static final int ERROR_AUTHORIZATIONFAILED = 106;
    public static final int ERROR_BAN_URL = 122;
    public static final int ERROR_BAN_YOUKE = 121;
    public static final int ERROR_CHATROOMNOTONSERVER = 108;
    public static final int ERROR_CHAT_CT_EMPTY = 111;
    public static final int ERROR_CHAT_CT_LENGTH_MAX = 114;
    public static final int ERROR_CHAT_CT_LENGTH_MAX_NEW = 112;
    public static final int ERROR_CHAT_RECIEVER_NULL = 115;
    public static final int ERROR_CHAT_TOUID_EMPTY = 113;
    public static final int ERROR_ERROR = 101;
    public static final int ERROR_INVALIDARG = 103;
    public static final int ERROR_INVALIDCHATROOM = 105;
    public static final int ERROR_NOTLOGON = 104;
    public static final int ERROR_REFUES_CHAT = 109;
    public static final int ERROR_TOOMANYUSER = 107;
    public static final int ERROR_YOUKE_PINLV_CHAT = 110;
    public static final int ERROR_PRIVATE_CHAT_USER_CHECK = 116;
    /** 消息接收者不能私聊 **/
    public static final int ERROR_REVEIVER_CANNOT_PRIVATECHAT = 117;
    /** 用户发言频率过快 **/
    public static final int ERROR_YONGHU_PINLV_CHAT = 118;
    public static final int ERROR_SCREEN_INTERVAL = 119;
    /** 主播禁止全体发言 **/
    public static final int ERROR_BAN_ALL = 120;
    public static final int ERROR_EXIST_ENTER = 123;
    /**  被踢出房间 **/
    public static final int ERROR_KICKED = 124;
    /**  不能发言错误 **/
    public static final int ERROR_CANNOT_PUB_CHAT = 125;
    /**  所有人不能私聊 **/
    public static final int ERROR_CHAT_ANY_USER_CANNOT = 126;
    
    /**
     * 客户端本地定义的错误码
     */
    public static final int connect_fail_for_get_liveroom_info = 11;// 连接失败，没有获取到
                                                                  // 房间信息
    public static final int connect_fail_for_get_liveroom_info_wrong_parameter = 12;// 连接失败，非法参数，如roomid异常
                                                                                  // 等
    private static boolean DEBUG = true;
    /**
     * Delay between heartbeat rounds in milliseconds. If the server never echoes, the first round
     * leaves 1 token pending and the second leaves 2, so the third round, about 60 s after the
     * first, requests a reconnect.
     */
    private static final int HEART_INTERVAL = 30 * 1000;
    /**
     * Message kinds handled by mMessageEngineHandler: a heartbeat round, error delivery,
     * room-message delivery and reconnect.
     */
    private static final int MSG_HEART_START = 8;
    private static final int MSG_RECEIVE_ERROR = 5;
    private static final int MSG_RECEIVE_MSG = 3;
    private static final int MSG_RECONNECT = 6;
    private static final String TAG = "ShowRoomActivity";
    /**
     * Stays null until connectSocket's worker thread has opened the socket, and sendData drops
     * frames while it is null; it is written to from whichever thread calls sendData.
     */
    private DataOutputStream mDataOutputStream;
    private MessageCallback mMessageCallback;

    /**
     * Supplies server address, port, room id and token; connectSocket throws if it is null, and
     * sendMsgEnterRoom reads its fields directly.
     */
    private MessageEngineParam mMessageEngineParam;
    private ReceiveMsgThread mReceiveMsgThread;
    private Socket mSocket;
    /**
     * 处理接受到远端的消息包
     */
    private Handler mMessageEngineHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // Posted by dispatchMessage from the receiver thread; a null message or missing
                // callback is dropped silently.
                case MSG_RECEIVE_MSG:
                    RoomMessage roomMessage = (RoomMessage) msg.obj;
                    if (mMessageCallback != null && roomMessage != null) {
                        mMessageCallback.onReceiveMessage(roomMessage);
                    }
                    break;
                // arg1 is either a mapped server code (101 to 126) or the local connect failure
                // code 11.
                case MSG_RECEIVE_ERROR:
                    mMessageCallback.onReceiveError(msg.arg1);
                    break;
                // Posted by sendHeartMsg when heartbeats go unanswered; connectSocket first tears
                // down the old connection, this handler's queue included.
                case MSG_RECONNECT:
                    try {
                        connectSocket();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The heartbeat is sent on a fresh thread because sendData writes to the socket;
                // the next round is then scheduled, so rounds repeat every HEART_INTERVAL until
                // stopHeart or disConnect removes the pending message.
                case MSG_HEART_START:
                    new Thread() {
                        public void run() {
                            startHeart();
                        }
                    }.start();
                    mMessageEngineHandler
                            .sendEmptyMessageDelayed(MSG_HEART_START, HEART_INTERVAL);
                    break;
            }
        }
    };
    /**
     * Heartbeat tokens sent but not yet echoed; sendHeartMsg adds, ReceiveMsgThread removes on
     * echo, stopHeart clears. Its size is the number of missed replies.
     */
    private HashSet<String> mHeartPacks = new HashSet<String>();

    /**
     * 创建Socket，连接服务器
     */
    public void connectSocket() throws Exception {
        // Without parameters there is nowhere to connect, so this throws synchronously; everything
        // afterwards happens on a worker thread and reports failures through onReceiveError
        // instead.
        if (mMessageEngineParam == null) {
            throw new Exception("illega parametars");
        }
        // Tears down any previous socket, receiver and heartbeat first, so calling this again acts
        // as a reconnect.
        disConnect();
        // Opening the socket blocks on the network, so it runs off the calling thread, which for
        // reconnects is the handler's looper thread.
        new Thread() {

            public void run() {
                try {
                    log("create socket");
                    // The port is kept as a string, so a non-numeric value fails here with
                    // NumberFormatException, which the catch below reports to the callback.
                    mSocket = new Socket(mMessageEngineParam.serverAddress,
                            Integer.parseInt(mMessageEngineParam.serverPort));
                    // The output stream is set before the receiver starts and before the Enter
                    // frame is sent, since sendData ignores calls while it is null.
                    mDataOutputStream = new DataOutputStream(mSocket.getOutputStream());
                    mReceiveMsgThread = new ReceiveMsgThread(new DataInputStream(mSocket
                            .getInputStream()));
                    mReceiveMsgThread.startReceiveMsg();
                    // Enter is the first frame on every new connection; the server's reply with
                    // msgtype "9" and action "9" is what starts heartbeats.
                    sendMsgEnterRoom();
                } catch (Exception e) {
                    log("create socket  " + e.toString());
                    // Any failure here, from host lookup to stream creation, is reported as code
                    // 11 through the handler.
                    mMessageEngineHandler.sendMessage(mMessageEngineHandler.obtainMessage(
                            MSG_RECEIVE_ERROR, connect_fail_for_get_liveroom_info, 0));

                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * 开启心跳
     */
    private void startHeart() {
        // A new Random seeded from the clock is made for every round.
        Random random = new Random(System.currentTimeMillis());
        sendHeartMsg(random);
    }

    /**
     * 停止心跳
     */
    private void stopHeart() {
        // Clearing outstanding tokens matters on reconnect: otherwise missed heartbeats of the old
        // connection would count against the new one and trigger another reconnect at once.
        mHeartPacks.clear();
        mMessageEngineHandler.removeMessages(MSG_HEART_START);
    }

    /**
     * 接到远端消息
     * 
     * @param jsonObject
     */
    private void onReceiveData(JSONObject jsonObject) {

        try {

            // Handles one decoded server object: "000000" carries a "msg" array of items, each
            // other listed retcode becomes one error code, and an unlisted retcode leaves
            // errorCode at 0, so nothing is reported.
            String retcode = jsonObject.getString("retcode");
            int errorCode = 0;
            if (retcode.equals("000000")) {

                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                int len = jsonArray.length();
                JSONObject jsonObject2;
                for (int i = 0; i < len; i++) {
                    jsonObject2 = jsonArray.getJSONObject(i);
                    String action = jsonObject2.getString("action");
                    String msgtype = jsonObject2.getString("msgtype");
                    log("msgType:  " + msgtype + "  action:  " + action);
                    // This item is taken as the enter acknowledgement: it subscribes to audience
                    // page 1 with 20 entries and starts the heartbeat with no delay.
                    if ("9".equals(msgtype) && "9".equals(action)) {
                        requestAudienceList(1, 20);
                        mMessageEngineHandler.sendEmptyMessageDelayed(MSG_HEART_START, 0);
                    } else {
                        // Every other item becomes a RoomMessage and is posted individually, in
                        // array order.
                        RoomMessage msg = RoomMessage.createMessage(jsonObject2);
                        dispatchMessage(msg);
                    }

                }
            } else if (retcode.equals("000001")) {
                errorCode = ERROR_ERROR;
            } else if (retcode.equals("000002")) {
                errorCode = DECODE_ERROR;
            } else if (retcode.equals("401001")) {
                errorCode = ERROR_INVALIDARG;
            } else if (retcode.equals("401002")) {
                errorCode = ERROR_NOTLOGON;
            } else if (retcode.equals("401005")) {
                errorCode = ERROR_INVALIDCHATROOM;
            } else if (retcode.equals("401007")) {
                errorCode = ERROR_AUTHORIZATIONFAILED;
            } else if (retcode.equals("401011")) {
                errorCode = ERROR_TOOMANYUSER;
            } else if (retcode.equals("401014")) {
                errorCode = ERROR_CHATROOMNOTONSERVER;
            } else if (retcode.equals("402001")) {
                errorCode = ERROR_REFUES_CHAT;
            } else if (retcode.equals("402003")) {
                errorCode = ERROR_YOUKE_PINLV_CHAT;
            } else if (retcode.equals("402004")) {
                errorCode = ERROR_CHAT_CT_EMPTY;
            } else if (retcode.equals("402005")) {
                errorCode = ERROR_CHAT_CT_LENGTH_MAX_NEW;
            } else if (retcode.equals("402007")) {
                errorCode = ERROR_CHAT_TOUID_EMPTY;
            } else if (retcode.equals("402008")) {
                errorCode = ERROR_CHAT_CT_LENGTH_MAX;
            } else if (retcode.equals("402009")) {
                errorCode = ERROR_CHAT_RECIEVER_NULL;
            } else if (retcode.equals("402010")) {
                errorCode = ERROR_PRIVATE_CHAT_USER_CHECK;
            } else if (retcode.equals("402012")) {
                errorCode = ERROR_REVEIVER_CANNOT_PRIVATECHAT;
            } else if (retcode.equals("402013")) {
                errorCode = ERROR_YONGHU_PINLV_CHAT;
            } else if (retcode.equals("402014")) {
                errorCode = ERROR_SCREEN_INTERVAL;
            } else if (retcode.equals("402015")) {
                errorCode = ERROR_BAN_ALL;
            } else if (retcode.equals("402016")) {
                errorCode = ERROR_BAN_YOUKE;
            } else if (retcode.equals("402017")) {
                errorCode = ERROR_BAN_URL;
            } else if (retcode.equals("409004")) {
                errorCode = ERROR_EXIST_ENTER;
            } else if (retcode.equals("409005")) {
                errorCode = ERROR_KICKED;
            } else if (retcode.equals("402011")) {
                errorCode = ERROR_CANNOT_PUB_CHAT;
            } else if (retcode.equals("402006")) {
                errorCode = ERROR_CHAT_ANY_USER_CANNOT;
            }
            if (errorCode != 0) {
                mMessageEngineHandler.sendMessage(mMessageEngineHandler.obtainMessage(
                        MSG_RECEIVE_ERROR, errorCode, 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Order: stop the heartbeat, stop the receiver (closing its stream makes a blocked read fail
     * so the thread exits), close the socket, then clear the handler queue so nothing queued from
     * the old connection is delivered afterwards.
     */
    private void disConnect() {
        stopHeart();
        if (mReceiveMsgThread != null) {
            mReceiveMsgThread.stopReceiveMsg();
            mReceiveMsgThread = null;
        }

        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mSocket = null;
        }
        // Passing null removes every pending message of every kind, including the next heartbeat
        // round and any queued reconnect or room message.
        mMessageEngineHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Public teardown; the engine can be connected again afterwards with connectSocket.
     */
    public void shutDownEngine() {
        disConnect();
    }

    /**
     * Builds the Enter request from roomId and token and sends it with action 0 and msgType 0.
     */
    public void sendMsgEnterRoom() {
        log("sendMsgEnterRoom");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_method_", "Enter");
            jsonObject.put("type", "0");
            jsonObject.put("majorType", "0");
            jsonObject.put("rid", mMessageEngineParam.roomId);
            jsonObject.put("token", mMessageEngineParam.token);
            jsonObject.put("md5", "hehe");
            SendMsg sendMsg = new SendMsg();
            sendMsg.action = 0;
            sendMsg.msgType = 0;
            sendMsg.jsonContent = jsonObject.toString();
            sendData(sendMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅观众列表
     */
    public void requestAudienceList(int pageNo, int pageSize) {
        // Page values go out as strings, e.g. pageNo 1 and pageSize 20 give pno "1" and rpp "20",
        // framed with action 0 and msgType 6.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("pno",String.valueOf(pageNo));
            jsonObject.put("rpp",String.valueOf(pageSize));
            SendMsg sendMsg = new SendMsg();
            sendMsg.action = 0;
            sendMsg.msgType = 6;
            sendMsg.jsonContent = jsonObject.toString();
            sendData(sendMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发表公共信息
     */
    public void speakInPublicMsg(String content) {
        // Public chat: the content is passed through ChatTools.escape and framed as msgType 2 with
        // action 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_method_", "SendPubMsg");
            jsonObject.put("ct", ChatTools.escape(content));
            jsonObject.put("checksum", "");
            SendMsg sendMsg = new SendMsg();
            sendMsg.action = 0;
            sendMsg.msgType = 2;
            sendMsg.jsonContent = jsonObject.toString();

            sendData(sendMsg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对某人说，公共 和 私信都可以
     * 
     * @param content - 消息正文
     * @param uid - 发送给的人的id
     * @param nick - 发送给的人的昵称
     * @param isPrivate - 是否是私信
     */
    public void speakToSomeoneInPublic(String content, String uid, String nick, boolean isPrivate) {
        // Uses the same msgType 2 as public chat; the mode is carried twice: private gives action
        // 2 and pub 0, public gives action 1 and pub 1.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_method_", "SendPrvMsg");
            jsonObject.put("ct", ChatTools.escape(content));
            // Integer.valueOf throws NumberFormatException for a non-numeric uid; that is not a
            // JSONException, so it propagates to the caller.
            jsonObject.put("toMasterId", Integer.valueOf(uid));
            jsonObject.put("toMasterNick", nick);
            jsonObject.put("checksum", "");
            jsonObject.put("pub", isPrivate ? 0 : 1);

            SendMsg sendMsg = new SendMsg();
            sendMsg.action = (isPrivate ? 2 : 1);
            sendMsg.msgType = 2;
            sendMsg.jsonContent = jsonObject.toString();

            sendData(sendMsg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from startHeart on a heartbeat thread. The pending-token check happens before this
     * round's token is added: with two already pending a reconnect is requested, but this
     * heartbeat is still written on the current stream.
     */
    public void sendHeartMsg(Random random) {
        int size = mHeartPacks.size();
        if (size < 2) {
            log("heart ok," + size);
        } else {
            log("heart bad," + size);
            mMessageEngineHandler.sendEmptyMessage(MSG_RECONNECT);
        }
        // The token is the first ten characters of the decimal absolute value of a random long;
        // the same string is the frame payload, and the server's echo of it is recognised in
        // ReceiveMsgThread.
        String str = new StringBuilder(String.valueOf(Math.abs(random.nextLong()))).toString()
                .substring(0, 10);
        mHeartPacks.add(str);
        log("##########send heart data#########  :" + str);

        SendMsg sendMsg = new SendMsg();
        // Action 3 marks a heartbeat frame, whose payload is the bare token rather than JSON.
        sendMsg.action = 3;
        sendMsg.msgType = 0;
        sendMsg.jsonContent = str;
        sendData(sendMsg);
    }

    /**
     * Frame layout: a 4-byte length covering the whole frame including the header, byte 4 action,
     * byte 5 msgType, bytes 6 and 7 zero, then the payload in the default charset. A 20-byte
     * payload gives a 28-byte frame whose length field is 28.
     */
    public void sendData(SendMsg sendMsg) {
        // the payload may carry the login token, so only the header is logged
        log("send data: action " + sendMsg.action + " msgType " + sendMsg.msgType);
        // With no connection the frame is dropped and no error is reported.
        if (mDataOutputStream != null) {
            byte[] contentBytes = sendMsg.jsonContent.getBytes();
            byte[] sendBuffer = new byte[contentBytes.length + 8];
            System.arraycopy(contentBytes, 0, sendBuffer, 8, contentBytes.length);
            sendBuffer[4] = (byte) sendMsg.action;
            sendBuffer[5] = (byte) sendMsg.msgType;
            sendBuffer[6] = 0;
            sendBuffer[7] = 0;
            byte[] dataLengthArr = ChatTools.intToByteArray4(sendBuffer.length);

            System.arraycopy(dataLengthArr, 0, sendBuffer, 0, dataLengthArr.length);
            // Write failures are only logged and the caller is not told; a dead connection shows
            // up later as unanswered heartbeats.
            try {
                mDataOutputStream.write(sendBuffer);
                mDataOutputStream.flush();
            } catch (IOException e) {
                log("sendData  " + e.toString());

                e.printStackTrace();
            } catch (Exception e) {
                log("sendData  " + e.toString());

                e.printStackTrace();
            }

        }

    }

    /**
     * Moves a parsed message from the receiver thread onto the handler thread.
     */
    private void dispatchMessage(RoomMessage roomMessage) {
        Message message = mMessageEngineHandler.obtainMessage(MSG_RECEIVE_MSG);
        message.obj = roomMessage;
        mMessageEngineHandler.sendMessage(message);
    }

    public void setMessageCallback(MessageCallback messageCallback) {
        mMessageCallback = messageCallback;
    }

    public void setMessageEngineParam(MessageEngineParam enterRoomParam) {
        mMessageEngineParam = enterRoomParam;
    }

    /**
     * Gated by DEBUG, which is true here, so every call logs at info level.
     */
    private void log(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Reads frames until stopped: a 4-byte length, then the rest of the frame, then decompresses
     * and parses the payload.
     */
    private class ReceiveMsgThread extends Thread {
        private DataInputStream dataInputStream;
        /**
         * Volatile because disConnect clears it from another thread.
         */
        private volatile boolean mIsWaittingForMessage = false;

        public ReceiveMsgThread(DataInputStream dataInputStream) {
            this.dataInputStream = dataInputStream;
            this.setName("ReceiveMsgThread");
        }

        public void run() {
            // An IOException, EOF included, or stopReceiveMsg ends this loop.
            while (mIsWaittingForMessage) {
                log("ReceiveMsgThread waiting for msg    ");
                if (dataInputStream != null) {
                    try {
                        // DataInputStream.readInt reads four bytes big-endian and blocks until
                        // they arrive.
                        int totalLength = dataInputStream.readInt();// 总消息包长度，包括self
                        int avaliable = dataInputStream.available();
                        log("deal data ~~~~~~~~~~~~~~~~~~~~~~~   " + totalLength
                                + "~~~~~~~~~~~~~~~~   " + avaliable);
                        // A frame shorter than its own 8-byte header cannot hold a payload;
                        // throwing ends the loop instead of reading a negative or meaningless
                        // length.
                        if (totalLength < 8) {
                            throw new IOException("invalid packet length " + totalLength);
                        }
                        // 剩余需要读取的byte长度
                        int leftReadLen = (totalLength - 4);
                        int detPos = 0;
                        int readLen = 0;
                        int fullRead = 0;
                        boolean isFullContent = true;
                        // Reads at most 8192 bytes at a time into a growing buffer, e.g.
                        // totalLength 20004 leaves 20000 bytes, read as 8192, 8192 and 3616, or in
                        // smaller pieces when read returns less.
                        int chunkSize = Math.min(leftReadLen, 8192);
                        ByteArrayOutputStream contentStream = new ByteArrayOutputStream(chunkSize);
                        byte[] temDataContentBuffer = new byte[chunkSize];
                        // 消息包的读取长度
                        while ((fullRead < leftReadLen)) {
                            // The requested size never exceeds what is left of this frame, so the
                            // loop collects exactly leftReadLen bytes and never reads into the
                            // next frame.
                            readLen = dataInputStream.read(temDataContentBuffer, 0,
                                    Math.min(chunkSize, leftReadLen - fullRead));
                            if (readLen < 0) {
                                throw new EOFException();
                            }
                            fullRead += readLen;
                            log("read length  " + readLen);
                            log("detPos0  " + detPos);
                            contentStream.write(temDataContentBuffer, 0, readLen);
                            detPos += readLen;
                            log("detPos2  " + detPos);
                        }
                        byte[] dataContentBuffer = contentStream.toByteArray();
                        if (fullRead > 0) {
                            if (isFullContent) {
                                // The buffer starts with the 4 header bytes after the length field
                                // (action, msgType, two zero bytes), so offset 4 and length
                                // totalLength − 8 select the payload, e.g. 12 payload bytes for
                                // totalLength 20.
                                String str = ChatTools.byteArrayToString(ChatTools.decompress(
                                        dataContentBuffer, 4, totalLength - 8));
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(str);
                                } catch (Exception e) {
                                    // A payload that is not JSON is compared with pending
                                    // heartbeat tokens; a match removes the token, lowering the
                                    // missed-reply count.
                                    if (mHeartPacks.contains(str)) {
                                        mHeartPacks.remove(str);
                                        log("*********receive heart data*********  :" + str);
                                    } else {
                                        Log.i(TAG, "receive unknow data: " + str);
                                    }
                                    // Returns to the loop head to wait for the next frame without
                                    // calling onReceiveData.
                                    continue;
                                }
                                onReceiveData(jsonObject);
                            }
                        } else {
                            throw new EOFException();
                        }
                    } catch (EOFException e) {
                        mIsWaittingForMessage = false;
                        log(e.toString());
                    } catch (IOException e) {
                        mIsWaittingForMessage = false;
                        log(e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * The flag is set before start(); in the other order run() could see false and exit at
         * once.
         */
        public void startReceiveMsg() {
            mIsWaittingForMessage = true;
            start();
            log("start reveive msg");
        }

        /**
         * Closing the stream makes a blocked read fail, which ends run(); the thread is not waited
         * for.
         */
        public void stopReceiveMsg() {
            mIsWaittingForMessage = false;
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    dataInputStream = null;
                }
            }
            log("stop reveive msg");
        }
    }

    /**
     * Its methods are invoked only from mMessageEngineHandler, so they run on that handler's
     * looper thread, never on the socket threads.
     */
    public interface MessageCallback {
        /**
         * 接收错误消息
         * 
         * @param errorCode - 错误码
         */
        public void onReceiveError(int errorCode);

        /**
         * 接收消息
         */
        public void onReceiveMessage(RoomMessage roomMessage);
    }

    /**
     * Read directly by connectSocket (address and port) and by sendMsgEnterRoom (room id and
     * token); no field is checked here.
     */
    public static class MessageEngineParam {
        public String roomId;
        public String serverAddress;
        public String serverPort;
        public String token;

    }

    /**
     * One outgoing frame before encoding: action and msgType become header bytes 4 and 5, and
     * jsonContent becomes the payload.
     */
    private static class SendMsg {
        public int action;
        public String jsonContent;
        public int msgType;
    }
}
