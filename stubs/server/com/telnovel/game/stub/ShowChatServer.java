/*
 * Runs a TCP chat node inside the JVM. start binds the listening socket once: it locks on
 * System.class and parks the rooms map in the system properties, so every class loader reaches the
 * same map. A daemon accept thread then gives each connection its own daemon thread running serve.
 * serve reads frames in a loop and accepts nothing else until a valid Enter registers the
 * connection as a Member in its room's copy-on-write list. A short length, a read failure or bad
 * JSON ends the loop, and the finally block removes the member and tells the room it left (action
 * 1). Replies are deflated and written under the Member's lock, so toRoom calls from HTTP threads
 * and replies from serve never interleave on one socket.
 */
package com.telnovel.game.stub;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;

/**
 * Stand-in for the show's chat node (part show): the socket protocol of MessageEngine. A frame is a
 * 4-byte big-endian total length (itself included), an action byte, a msgType byte, two zero bytes and
 * the payload; the client sends plain JSON, the node answers zlib-compressed JSON
 * {"retcode":"000000","msg":[...]} (a heartbeat is echoed as it came). Enter (action 0, msgType 0) takes
 * the token that /show/init issued, answers the 9/9 ready message and tells the room who came; the
 * audience request (msgType 6) pages the room's members; what a member says (msgType 2, its text
 * escaped) goes to the whole room as plain text, a private message (action 2) to its two ends only. Listens on stub.ip, port PORT.
 */
public final class ShowChatServer {

    public static final int PORT = 9173;

    /** Key in the system properties: the rooms, shared by every class loader. */
    private static final String ROOMS = "stub.show.chat.rooms";

    private ShowChatServer() {
    }

    /** Starts the node once for the JVM and returns its port. */
    @SuppressWarnings("unchecked")
    public static int start() {
        synchronized (System.class) {
            if (System.getProperties().get(ROOMS) == null) {
                final Map<String, List<Member>> rooms = new java.util.concurrent.ConcurrentHashMap<>();
                try {
                    final ServerSocket server = new ServerSocket(PORT, 50,
                            InetAddress.getByName(System.getProperty("stub.ip", "127.0.0.1")));
                    Thread accept = new Thread(() -> {
                        while (true) {
                            try {
                                Socket socket = server.accept();
                                Thread t = new Thread(() -> serve(rooms, socket), "show chat member");
                                t.setDaemon(true);
                                t.start();
                            } catch (IOException e) {
                                return;
                            }
                        }
                    }, "show chat node");
                    accept.setDaemon(true);
                    accept.start();
                } catch (IOException e) {
                    throw new IllegalStateException("show chat node can't listen on port " + PORT, e);
                }
                System.getProperties().put(ROOMS, rooms);
            }
        }
        return PORT;
    }

    /** Sends a message to everyone in a room (for the HTTP routes: gifts, horns). */
    @SuppressWarnings("unchecked")
    public static void toRoom(String roomId, JSONObject message) {
        Map<String, List<Member>> rooms = (Map<String, List<Member>>) System.getProperties().get(ROOMS);
        if (rooms != null && rooms.get(roomId) != null) {
            for (Member m : new ArrayList<>(rooms.get(roomId))) {
                m.send(message);
            }
        }
    }

    private static final class Member {
        final DataOutputStream out;
        JSONObject user;
        String roomId;

        Member(DataOutputStream out) {
            this.out = out;
        }

        void send(JSONObject message) {
            try {
                frame(new JSONObject().put("retcode", "000000").put("msg", new JSONArray().put(message)).toString());
            } catch (Exception e) {
                // the member left
            }
        }

        synchronized void frame(String payload) throws IOException {
            byte[] data = payload.getBytes("UTF-8");
            Deflater deflater = new Deflater();
            deflater.setInput(data);
            deflater.finish();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (!deflater.finished()) {
                packed.write(buffer, 0, deflater.deflate(buffer));
            }
            deflater.end();
            out.writeInt(packed.size() + 8);
            out.write(new byte[] { 0, 0, 0, 0 });
            packed.writeTo(out);
            out.flush();
        }
    }

    private static void serve(Map<String, List<Member>> rooms, Socket socket) {
        Member me = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            me = new Member(new DataOutputStream(s.getOutputStream()));
            while (true) {
                int length = in.readInt();
                if (length < 8) {
                    return;
                }
                int action = in.read();
                int msgType = in.read();
                in.readShort();
                byte[] payload = new byte[length - 8];
                in.readFully(payload);
                String text = new String(payload);
                if (action == 3) {
                    me.frame(text); // heartbeat: echoed
                    continue;
                }
                JSONObject request = new JSONObject(text);
                if (msgType == 0 && "Enter".equals(request.optString("_method_"))) {
                    String held = StandInServer.state().get("show.chat." + request.optString("token"));
                    if (held == null) {
                        me.frame(new JSONObject().put("retcode", "401007").toString());
                        continue;
                    }
                    me.user = new JSONObject(held);
                    me.roomId = request.optString("rid");
                    rooms.computeIfAbsent(me.roomId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(me);
                    me.send(new JSONObject().put("action", "9").put("msgtype", "9"));
                    toRoom(me.roomId, base("0", "0", me.user).put("ct", me.user));
                } else if (me.roomId == null) {
                    me.frame(new JSONObject().put("retcode", "401002").toString());
                } else if (msgType == 6) {
                    List<Member> members = rooms.get(me.roomId);
                    int page = Math.max(1, request.optInt("pno", 1));
                    int size = Math.max(1, request.optInt("rpp", 20));
                    JSONArray list = new JSONArray();
                    for (int i = (page - 1) * size; i < Math.min(members.size(), page * size); i++) {
                        list.put(members.get(i).user);
                    }
                    JSONArray ct = new JSONArray()
                            .put(new JSONObject().put("ucount", members.size())
                                    .put("nextflag", members.size() > page * size ? 1 : 0).put("pno", page))
                            .put(new JSONObject().put("ulist", list));
                    me.send(new JSONObject().put("action", "0").put("msgtype", "6").put("ct", ct));
                } else if (msgType == 2) {
                    String ct = request.optString("ct");
                    if (ChatTools.unescape(ct).trim().isEmpty()) {
                        me.frame(new JSONObject().put("retcode", "402004").toString());
                        continue;
                    }
                    JSONObject said = base("SendPubMsg".equals(request.optString("_method_")) ? "0"
                            : String.valueOf(action), "2", me.user).put("ct", ChatTools.unescape(ct));
                    if (request.has("toMasterId")) {
                        said.put("toMasterId", request.optString("toMasterId"))
                                .put("toMasterNick", request.optString("toMasterNick"));
                        for (Member m : rooms.get(me.roomId)) {
                            if (m.user.optString("masterId").equals(request.optString("toMasterId"))) {
                                said.put("toUserInfo", m.user).put("toMasterNo", m.user.optString("masterNo"));
                            }
                        }
                    }
                    if (action == 2) {
                        for (Member m : rooms.get(me.roomId)) {
                            if (m == me || m.user.optString("masterId").equals(request.optString("toMasterId"))) {
                                m.send(said);
                            }
                        }
                    } else {
                        toRoom(me.roomId, said);
                    }
                }
            }
        } catch (Exception e) {
            // the member left or sent a broken frame
        } finally {
            if (me != null && me.roomId != null && rooms.get(me.roomId) != null) {
                rooms.get(me.roomId).remove(me);
                try {
                    toRoom(me.roomId, base("1", "0", me.user).put("ct", me.user));
                } catch (Exception e) {
                    // nobody left to tell
                }
            }
        }
    }

    /** The fields that every room message carries: who sent it, and when. */
    static JSONObject base(String action, String msgType, JSONObject user) throws Exception {
        return new JSONObject().put("action", action).put("msgtype", msgType)
                .put("masterId", user.optString("masterId")).put("masterNick", user.optString("masterNick"))
                .put("masterNo", user.optString("masterNo")).put("userType", user.optInt("userType"))
                .put("userInfo", user).put("timestamp", new SimpleDateFormat("HH:mm").format(new Date()));
    }
}
