/*
 * Keeps one TCP connection to a chat room server. connectSocket opens the socket, starts a reader
 * thread and sends an Enter request, and the public speak and request methods frame JSON text
 * through sendData onto the same output stream. The reader thread reads length-prefixed frames,
 * decompresses each body and parses it as JSON; JSON replies go to onReceiveData, and other
 * replies are matched against the outstanding heartbeat tokens in mHeartPacks. Results reach the
 * caller only through mMessageEngineHandler, which hands messages and error codes to the
 * MessageCallback on the handler's thread. A server entry with msgtype and action both "9" starts
 * a heartbeat that repeats every HEART_INTERVAL, and when two or more heartbeats are unanswered a
 * reconnect tears everything down through disConnect and connects again.
 */
package com.telnovel.game.show.chat;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telnovel.game.show.bean.message.RoomMessage;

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

public class MessageEngine {

    private static final String TAG = "ShowRoomActivity";
    /**
     * Only log() checks this flag; the unknown-data line in the reader thread logs regardless of
     * it.
     */
    private static boolean DEBUG = true;
    /**
     * 30s
     */
    private static final int HEART_INTERVAL = 30 * 1000;
    /**
     * Codes 101 to 126 are what onReceiveData passes to onReceiveError after mapping the server's
     * six-digit retcode strings, and exactly one retcode maps to each of them.
     */
    public static final int ERROR_ERROR = 101;//未知通用错误
    public static final int ERROR_AUTHORIZATIONFAILED = 106;//授权信息错误
    public static final int ERROR_INVALIDCHATROOM = 105;//错误的房间号
    public static final int ERROR_NOTLOGON = 104;//未登录
    public static final int ERROR_INVALIDARG = 103;//非法参数
    public static final int DECODE_ERROR = 102;//json反序列化失败
    public static final int ERROR_TOOMANYUSER = 107;//房间已满
    /**
     * 收到消息处理失败
     */
    public static final int ERROR_CHATROOMNOTONSERVER = 108;
    public static final int ERROR_REFUES_CHAT = 109;//被禁言
    public static final int ERROR_YOUKE_PINLV_CHAT = 110;//游客频率聊天
    public static final int ERROR_CHAT_CT_LENGTH_MAX = 114;//消息内容超过最大字节数
    public static final int ERROR_CHAT_RECIEVER_NULL = 115;//接受消息人uid为空
    public static final int ERROR_PRIVATE_CHAT_USER_CHECK = 116;//私聊人身份校验不通过
    public static final int ERROR_REVEIVER_CANNOT_PRIVATECHAT = 117;//该用户不接受私聊
    public static final int ERROR_YONGHU_PINLV_CHAT = 118;//登陆用户频率聊天
    public static final int ERROR_SCREEN_INTERVAL = 119;
    public static final int ERROR_BAN_ALL = 120;//全员禁言
    public static final int ERROR_BAN_YOUKE = 121;//游客禁言
    public static final int ERROR_BAN_URL = 122;//url加黑
    public static final int ERROR_EXIST_ENTER = 123;//已经存在于房间
    public static final int ERROR_KICKED = 124;//已被踢出房间
    public static final int ERROR_CANNOT_PUB_CHAT = 125;//不允许在公聊
    public static final int ERROR_CHAT_ANY_USER_CANNOT = 126;//无人接收本条私聊消息
    /**
     * 用户发送消息异常逻辑
     */
    public static final int ERROR_CHAT_CT_LENGTH_MAX_NEW = 112;//发言内容超过最大长度
    public static final int ERROR_CHAT_TOUID_EMPTY = 113;//发私聊消息到服务器时，uid为空
    public static final int ERROR_CHAT_CT_EMPTY = 111;//聊天内容为空
    /**
     * connectSocket sends this to onReceiveError when opening the socket or its streams fails, so
     * it shares the callback path with the server codes but lies outside their 101 to 126 range.
     */
    public static final int connect_fail_for_get_liveroom_info = 11;
    public static final int connect_fail_for_get_liveroom_info_wrong_parameter = 12;

    /**
     * 接收到消息
     */
    private static final int MSG_RECEIVE_MSG = 3;
    /**
     * 接收到错误
     */
    private static final int MSG_RECEIVE_ERROR = 5;
    /**
     * 重连
     */
    private static final int MSG_RECONNECT = 6;

    /**
     * A self-rescheduling heartbeat tick: onReceiveData posts it first, then its own handler case
     * reposts it every HEART_INTERVAL until stopHeart removes it.
     */
    private static final int MSG_HEART_START = 8;


    private void log(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    private MessageCallback mMessageCallback;
    private ReceiveMsgThread mReceiveMsgThread;
    private DataOutputStream mDataOutputStream;
    private Socket mSocket;
    private MessageEngineParam mMessageEngineParam;
    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates the MessageEngine, so callbacks, reconnects and heartbeat scheduling all run on that
     * thread and not on the reader thread.
     */
    private Handler mMessageEngineHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECEIVE_MSG:
                    // A null obj is dropped, and so is any message that arrives while no callback
                    // is set; it is not queued for later.
                    RoomMessage m = (RoomMessage) msg.obj;
                    if (mMessageCallback != null && m != null) {
                        mMessageCallback.onReceiveMessage(m);
                    }
                    break;
                case MSG_RECEIVE_ERROR:
                    mMessageCallback.onReceiveError(msg.arg1);
                    break;
                case MSG_RECONNECT:
                    try {
                        // A reconnect runs the full connectSocket path: the old socket, reader
                        // thread and heartbeat are torn down first and a new Enter request
                        // follows. An exception here, such as missing parameters, is only printed.
                        connectSocket();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_HEART_START:
                    // sendHeartMsg writes to the socket, so it runs on a new short-lived thread.
                    // The next tick is scheduled at once, without waiting for that write.
                    new Thread() {
                        public void run() {
                            startHeart();
                        }
                    }.start();
                    mMessageEngineHandler.sendEmptyMessageDelayed(MessageEngine.MSG_HEART_START, HEART_INTERVAL);
                    break;
            }
        }
    };

    /**
     * onReceiveMessage gets each decoded room message in the order the entries appear in a server
     * packet. onReceiveError gets either a server code from 101 to 126 or
     * connect_fail_for_get_liveroom_info.
     */
    public interface MessageCallback {
        /**
         * 接收到服务器消息
         *
         * @param roomMessage
         */
        void onReceiveMessage(RoomMessage roomMessage);

        /**
         * 接收到服务器错误
         *
         * @param errorCode
         */
        void onReceiveError(int errorCode);

    }

    /**
     * Requires setMessageEngineParam first. Any earlier connection is torn down before the new
     * socket opens. Socket or stream failures are reported to the callback.
     */
    public void connectSocket() throws Exception {
        if (mMessageEngineParam == null) {
            throw new Exception("illega parametars");
        }
        disConnect();

        Socket socket = null;

        try {
            log("create socket");
            // serverPort must hold a decimal integer. Otherwise parseInt fails and the catch below
            // reports it.
            socket = new Socket(mMessageEngineParam.serverAddress, Integer.parseInt(mMessageEngineParam.serverPort));
            // mSocket is stored before the streams are fetched. If getOutputStream or
            // getInputStream then fails, the next disConnect can still close the socket.
            mSocket = socket;
            mDataOutputStream = new DataOutputStream(socket.getOutputStream());
            mReceiveMsgThread = new ReceiveMsgThread(new DataInputStream(socket.getInputStream()));
            // The reader thread starts before Enter is sent, so the server's reply to Enter is
            // already being read.
            mReceiveMsgThread.startReceiveMsg();
            sendMsgEnterRoom();
        } catch (Exception e) {
            log("create socket  " + e.toString());
            mMessageEngineHandler.sendMessage(mMessageEngineHandler.obtainMessage(
                    MSG_RECEIVE_ERROR, connect_fail_for_get_liveroom_info, 0));
            e.printStackTrace();
        }
    }


    /**
     * Reads frames until mIsWaittingForMessage goes false. Each frame begins with a 4-byte int
     * giving the whole frame length, those 4 bytes included, and the body that follows is
     * collected in chunks of at most 8192 bytes before decoding.
     */
    private class ReceiveMsgThread extends Thread {

        private DataInputStream dataInputStream;
        /**
         * startReceiveMsg sets this before calling start(). stopReceiveMsg clears it, and so does
         * any IOException inside run.
         */
        private boolean mIsWaittingForMessage = false;

        public ReceiveMsgThread(DataInputStream dataInputStream) {
            this.dataInputStream = dataInputStream;
            setName("ReceiveMsgThread");
        }

        public void run() {

            while (mIsWaittingForMessage) {
                log("ReceiveMsgThread waiting for msg    ");
                if (dataInputStream != null) {
                    boolean canCompress = true;
                    int len = 0;
                    int readLength = 0;
                    try {
                        int position = 0;
                        // For example, a header value of 104 gives a body of 100 bytes.
                        int length = dataInputStream.readInt() - 4;
                        int available = dataInputStream.available();
                        log("deal data ~~~~~~~~~~~~~~~~~~~~~~~   " + (length + 4) + "~~~~~~~~~~~~~~~~   " + available);
                        if (length < 0) {
                            throw new IOException("invalid packet length: " + (length + 4));
                        }
                        // A body larger than 8192 bytes is read in several passes; a smaller one
                        // uses a buffer of exactly its own size.
                        int chunkSize = Math.min(length, 8192);
                        ByteArrayOutputStream dataStream = new ByteArrayOutputStream(chunkSize);
                        byte[] buf = new byte[chunkSize];

                        // len sums the bytes read so far, adding the previous pass's count at each
                        // test. Example: with length 10000 the first pass reads up to 8192 and the
                        // second min(8192, 10000 - 8192) = 1808, which brings len to 10000 and
                        // ends the loop. A short read just loops again.
                        while ((len += readLength) < length) {
                            readLength = dataInputStream.read(buf, 0, Math.min(buf.length, length - len));
                            log("read length  " + readLength);
                            // A read of -1 means the stream ended mid-body. The loop stops, and
                            // canCompress false keeps the partial body from being decoded.
                            if (readLength < 0 || position + readLength > length) {
                                canCompress = false;
                                break;
                            }
                            dataStream.write(buf, 0, readLength);
                            position += readLength;

                        }
                        byte[] data = dataStream.toByteArray();
                        // A zero-length body is treated as EOF. It is logged and the reader
                        // stops.
                        if (len <= 0) {
                            throw new EOFException();
                        }

                        if (canCompress) {

                            // Passes ChatTools.decompress the body from offset 4 for length - 4
                            // bytes, for example 96 bytes of a 100-byte body, so the first 4 body
                            // bytes are not decoded.
                            byte[] compressedData = ChatTools.decompress(data, 4, length - 4);

                            String compressedDatastring = ChatTools.byteArrayToString(compressedData);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(compressedDatastring);
                            } catch (Exception e) {
                                // A payload that is not JSON is checked as a heartbeat reply. A
                                // string equal to a token from sendHeartMsg is removed from
                                // mHeartPacks, which keeps the next heartbeat check from counting
                                // it as unanswered.
                                if (mHeartPacks.contains(compressedDatastring)) {
                                    mHeartPacks.remove(compressedDatastring);
                                    log("*********receive heart data*********  :" + compressedDatastring);
                                } else {
                                    Log.i(TAG, "receive unknow data: " + compressedDatastring);
                                }
                                // Skips onReceiveData and goes straight to the next frame.
                                continue;
                            }

                            onReceiveData(jsonObject);
                        }
                    } catch (EOFException e) {
                        // Any end of stream or I/O error ends the loop for good. Nothing here
                        // reconnects; within this class only the heartbeat check posts
                        // MSG_RECONNECT.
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
         * 开始接受消息
         */
        public void startReceiveMsg() {

            // The flag has to be set before start(); otherwise run could test it while it is still
            // false and return at once.
            mIsWaittingForMessage = true;
            start();
            log("start reveive msg");
        }

        /**
         * 停止接受消息
         */
        public void stopReceiveMsg() {

            // Closing the stream closes the socket, so a read blocked in run ends with an
            // IOException and the thread exits even while it is waiting for data.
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
     * Heartbeat tokens that have been sent but not yet echoed back. The heartbeat thread adds to
     * it, the reader thread removes from it and stopHeart clears it.
     */
    private HashSet<String> mHeartPacks = new HashSet<String>();

    private void startHeart() {
        // Seeded with the current time on each tick; sendHeartMsg draws one long from it.
        Random rdm = new Random(System.currentTimeMillis());
        sendHeartMsg(rdm);
    }

    /**
     * Each tick reposts the next one only when it is handled, so removing the queued
     * MSG_HEART_START ends the chain.
     */
    private void stopHeart() {
        mHeartPacks.clear();
        mMessageEngineHandler.removeMessages(MSG_HEART_START);
    }

    /**
     * 处理服务器返回的数据
     */
    private void onReceiveData(JSONObject jsonObject) {

        try {
            // getString throws JSONException when retcode is missing, and that drops the whole
            // packet.
            String retcode = jsonObject.getString("retcode");
            int errCode = 0;
            // "000000" means success, and the entries of msg are handled in order. A JSONException
            // on any entry ends the loop, so later entries in the same packet are lost.
            if (retcode.equals("000000")) {
                JSONArray array = jsonObject.getJSONArray("msg");
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    JSONObject data = array.getJSONObject(i);
                    String action = data.getString("action");
                    String msgType = data.getString("msgtype");
                    log("msgType:  " + msgType + "  action:  " + action);
                    // An entry with msgtype "9" and action "9" is not passed on as a RoomMessage.
                    // Instead it requests the first audience page of 20 and starts the heartbeat
                    // with no delay.
                    if ("9".equals(msgType) && "9".equals(action)) {
                        requestAudienceList(1, 20);
                        mMessageEngineHandler.sendEmptyMessageDelayed(MessageEngine.MSG_HEART_START, 0);
                    } else {
                        RoomMessage message = RoomMessage.createMessage(data);
                        dispatchMessage(message);
                    }
                }
            } else if (retcode.equals("000001")) {
                errCode = ERROR_ERROR;
            } else if (retcode.equals("000002")) {
                errCode = DECODE_ERROR;
            } else if (retcode.equals("401001")) {
                errCode = ERROR_INVALIDARG;
            } else if (retcode.equals("401002")) {
                errCode = ERROR_NOTLOGON;
            } else if (retcode.equals("401005")) {
                errCode = ERROR_INVALIDCHATROOM;
            } else if (retcode.equals("401007")) {
                errCode = ERROR_AUTHORIZATIONFAILED;
            } else if (retcode.equals("401011")) {
                errCode = ERROR_TOOMANYUSER;
            } else if (retcode.equals("401014")) {
                errCode = ERROR_CHATROOMNOTONSERVER;
            } else if (retcode.equals("402001")) {
                errCode = ERROR_REFUES_CHAT;
            } else if (retcode.equals("402003")) {
                errCode = ERROR_YOUKE_PINLV_CHAT;
            } else if (retcode.equals("402004")) {
                errCode = ERROR_CHAT_CT_EMPTY;
            } else if (retcode.equals("402005")) {
                errCode = ERROR_CHAT_CT_LENGTH_MAX_NEW;
            } else if (retcode.equals("402007")) {
                errCode = ERROR_CHAT_TOUID_EMPTY;
            } else if (retcode.equals("402008")) {
                errCode = ERROR_CHAT_CT_LENGTH_MAX;
            } else if (retcode.equals("402009")) {
                errCode = ERROR_CHAT_RECIEVER_NULL;
            } else if (retcode.equals("402010")) {
                errCode = ERROR_PRIVATE_CHAT_USER_CHECK;
            } else if (retcode.equals("402012")) {
                errCode = ERROR_REVEIVER_CANNOT_PRIVATECHAT;
            } else if (retcode.equals("402013")) {
                errCode = ERROR_YONGHU_PINLV_CHAT;
            } else if (retcode.equals("402014")) {
                errCode = ERROR_SCREEN_INTERVAL;
            } else if (retcode.equals("402015")) {
                errCode = ERROR_BAN_ALL;
            } else if (retcode.equals("402016")) {
                errCode = ERROR_BAN_YOUKE;
            } else if (retcode.equals("402017")) {
                errCode = ERROR_BAN_URL;
            } else if (retcode.equals("409004")) {
                errCode = ERROR_EXIST_ENTER;
            } else if (retcode.equals("409005")) {
                errCode = ERROR_KICKED;
            } else if (retcode.equals("402011")) {
                errCode = ERROR_CANNOT_PUB_CHAT;
            } else if (retcode.equals("402006")) {
                errCode = ERROR_CHAT_ANY_USER_CANNOT;
            }
            // Errors go through the handler, so onReceiveError runs on the handler's thread and
            // not on the reader thread.
            if (errCode != 0) {
                mMessageEngineHandler.sendMessage(mMessageEngineHandler.obtainMessage(MSG_RECEIVE_ERROR, errCode, 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: queued heartbeat ticks are removed first, then the reader's flag is cleared
     * and its stream closed, and only then is the socket closed. Both references are set to null
     * even if close fails, so a second call does nothing more.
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
    }

    /**
     * Leaves the callback and the parameters in place, so connectSocket can be called again later.
     */
    public void shutDownEngine() {
        disConnect();
    }

    /**
     * Requires mMessageEngineParam to be set, because rid and token are read from it. The request
     * goes out as action 0, msgType 0.
     */
    public void sendMsgEnterRoom() {
        log("sendMsgEnterRoom");
        try {
            JSONObject jsonObject = new JSONObject();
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
     * pageNo and pageSize are sent as strings under pno and rpp as msgType 6; onReceiveData calls
     * this with 1 and 20.
     */
    public void requestAudienceList(int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pno", String.valueOf(pageNo));
            jsonObject.put("rpp", String.valueOf(pageSize));
            SendMsg sendMsg = new SendMsg();
            sendMsg.action = 0;
            sendMsg.msgType = 6;
            sendMsg.jsonContent = jsonObject.toString();
            sendData(sendMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void speakInPublicMsg(String content) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_method_", "SendPubMsg");
            // The content passes through ChatTools.escape before it is placed in the JSON.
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
     * toMasterId must parse as an int; Integer.valueOf throws NumberFormatException, which the
     * JSONException catch does not handle. privateChat true sends action 2 with pub 0, false sends
     * action 1 with pub 1, and msgType is 2 either way, as for public messages.
     */
    public void speakToSomeoneInPublic(final String content, final String toMasterId,
                                       final String toMasterNick,
                                       final boolean privateChat) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_method_", "SendPrvMsg");
            jsonObject.put("ct", ChatTools.escape(content));
            jsonObject.put("toMasterId", Integer.valueOf(toMasterId));
            jsonObject.put("toMasterNick", toMasterNick);
            jsonObject.put("checksum", "");
            jsonObject.put("pub", privateChat ? 0 : 1);
            SendMsg sendMsg = new SendMsg();
            sendMsg.action = privateChat ? 2 : 1;
            sendMsg.msgType = 2;
            sendMsg.jsonContent = jsonObject.toString();
            sendData(sendMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs every HEART_INTERVAL. The check comes before the new token is added: with 0 or 1 tokens
     * unanswered it only logs, and with 2 or more it posts MSG_RECONNECT, whose disConnect clears
     * mHeartPacks. Example: two ticks with no echo leave 2 tokens, so the third tick asks for a
     * reconnect.
     */
    public void sendHeartMsg(Random rdm) {
        int size = mHeartPacks.size();
        if (size < 2) {
            log("heart ok," + size);
        } else {
            log("heart bad," + size);
            mMessageEngineHandler.sendEmptyMessage(MSG_RECONNECT);
        }

        // The token is the first 10 characters of the decimal form of the random long's absolute
        // value. It is sent as raw text with action 3, not as JSON, and the reader compares the
        // echoed string against it.
        String md5 = (Math.abs(rdm.nextLong()) + "").substring(0, 10);
        mHeartPacks.add(md5);
        log("##########send heart data#########  :" + md5);
        SendMsg sendMsg = new SendMsg();
        sendMsg.action = 3;
        sendMsg.msgType = 0;
        sendMsg.jsonContent = md5;
        sendData(sendMsg);
    }

    private static class SendMsg {
        public int action;
        public int msgType;
        public String jsonContent;
    }

    /**
     * Frame layout: bytes 0 to 3 hold the total frame length including themselves, byte 4 the
     * action, byte 5 the msgType, bytes 6 and 7 zero, then the content. Example: content "abc"
     * gives an 11-byte frame whose length field is 11. getBytes() uses the platform default
     * charset. With no open stream the message is dropped and no error is raised.
     */
    public void sendData(SendMsg sendMsg) {
        log("send data: " + sendMsg.jsonContent);
        if (mDataOutputStream != null) {
            byte[] contentBytes = sendMsg.jsonContent.getBytes();
            byte[] sendBytes = new byte[contentBytes.length + 8];
            System.arraycopy(contentBytes, 0, sendBytes, 8, contentBytes.length);
            sendBytes[4] = (byte) sendMsg.action;
            sendBytes[5] = (byte) sendMsg.msgType;
            sendBytes[6] = (byte) 0;
            sendBytes[7] = (byte) 0;

            // The length field is written last because it is the size of the finished array.
            byte[] intBytes = ChatTools.intToByteArray4(sendBytes.length);
            System.arraycopy(intBytes, 0, sendBytes, 0, intBytes.length);
            try {
                mDataOutputStream.write(sendBytes);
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
     * Routes the message through the handler so that onReceiveMessage runs on the handler's
     * thread.
     */
    private void dispatchMessage(RoomMessage roomMessage) {
        Message msg = mMessageEngineHandler.obtainMessage(MSG_RECEIVE_MSG);
        msg.obj = roomMessage;
        mMessageEngineHandler.sendMessage(msg);
    }

    public void setMessageCallback(MessageCallback messageCallback) {
        mMessageCallback = messageCallback;
    }

    public void setMessageEngineParam(MessageEngineParam messageEngineParam) {
        mMessageEngineParam = messageEngineParam;
    }


    /**
     * The caller fills this in before connectSocket; serverPort stays a string until connectSocket
     * parses it.
     */
    public static class MessageEngineParam {
        public String serverAddress;
        public String serverPort;
        public String token;
        public String roomId;
    }
}
