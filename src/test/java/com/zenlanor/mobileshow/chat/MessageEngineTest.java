/*
 * Enters a live room's chat through MessageEngine, first reading the chat node's address and token
 * from the room-init URL that StandInServer serves. enter sets the engine's parameters and
 * callback before connecting, and routes every message, and a null for every error, into a list
 * owned by the caller. await polls that list while running the main looper, so messages posted
 * from the engine's threads reach the test. The second test points the engine at a just-closed
 * local port and expects exactly one reported error code.
 */
package com.zenlanor.mobileshow.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.show.chat.ChatTools;
import com.telnovel.game.stub.StandInServer;
import com.zenlanor.mobileshow.bean.RoomBean;
import com.zenlanor.mobileshow.bean.message.RoomMessage;
import com.zenlanor.mobileshow.bean.message.SpeakMessage;
import com.zenlanor.mobileshow.bean.message.UserListMessage;
import com.zenlanor.mobileshow.parser.ShowRoomInitParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The room chat: two members enter a room through the chat node that room init names; what one says reaches the other. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageEngineTest {

    /**
     * One room id, used for both the init request and the engine parameters, so both members enter
     * the same room.
     */
    private static final String ROOM = "100101";

    private MessageEngine enter(final List<RoomMessage> received) throws Exception {
        String init;
        // Reads the whole body in one token using the \A delimiter. Closing the stream ends the
        // request.
        try (InputStream in = new URL(GlobleConstant.URL_SHOW_INIT + "?roomId=" + ROOM).openStream()) {
            init = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        RoomBean room = ShowRoomInitParser.parseToRoomBean(init);
        // The engine gets only the room id, node address, node port and token. All four must be
        // set before connectSocket, which is called last.
        MessageEngine.MessageEngineParam param = new MessageEngine.MessageEngineParam();
        param.roomId = ROOM;
        param.serverAddress = room.chatInfo.chatNodeIp;
        param.serverPort = room.chatInfo.chatNodePort;
        param.token = room.liveInfo.token;
        MessageEngine engine = new MessageEngine();
        engine.setMessageEngineParam(param);
        engine.setMessageCallback(new MessageEngine.MessageCallback() {
            public void onReceiveError(int errorCode) {
                // An error is recorded as null, so await for a message type never matches it, but
                // its message lists it on timeout.
                received.add(null);
            }

            public void onReceiveMessage(RoomMessage roomMessage) {
                received.add(roomMessage);
            }
        });
        engine.connectSocket();
        return engine;
    }

    private static <T> T await(List<RoomMessage> received, Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Iterates over a copy, so that removing the match and callbacks adding messages do
            // not disturb the loop.
            for (RoomMessage m : new ArrayList<>(received)) {
                if (type.isInstance(m)) {
                    // The match is taken off the list, so a second await for the same type needs a
                    // newer message.
                    received.remove(m);
                    return type.cast(m);
                }
            }
            Thread.sleep(25);
        }
        // Up to 200 rounds of 25 ms, about 5 seconds. The failure names the type it waited for and
        // prints what did arrive.
        throw new AssertionError("no " + type.getSimpleName() + " in " + received);
    }

    @Test
    public void publicChatReachesTheOtherMember() throws Exception {
        StandInServer.start();
        List<RoomMessage> first = new ArrayList<>();
        List<RoomMessage> second = new ArrayList<>();
        MessageEngine a = enter(first);
        assertTrue(await(first, UserListMessage.class).ucount >= 1);
        MessageEngine b = enter(second);
        // Counts are lower bounds, so members left in the room by other tests do not fail the
        // check.
        assertTrue(await(second, UserListMessage.class).ucount >= 2);

        // The text mixes spaces, a bracketed tag and a percent sign. unescape on the received ct
        // must give back exactly what was sent.
        a.speakInPublicMsg("你好 [微笑] 100%");
        SpeakMessage said = await(second, SpeakMessage.class);
        assertEquals("你好 [微笑] 100%", ChatTools.unescape(said.ct));
        assertEquals(RoomMessage.TYPE_MSG_ALL_PUBLIC, said.type);
        // Shuts both engines down so their connections leave the room, whose audience count other
        // tests read.
        a.shutDownEngine();
        b.shutDownEngine();
    }

    /** A chat node that can't be reached (the network down) is told to the room, which says so, instead of leaving it silent. */
    @Test
    public void aChatNodeThatCannotBeReachedIsReported() throws Exception {
        final List<Integer> errors = new ArrayList<>();
        MessageEngine.MessageEngineParam param = new MessageEngine.MessageEngineParam();
        param.roomId = ROOM;
        param.serverAddress = System.getProperty("stub.ip", "127.0.0.1");
        // Binds a free ephemeral port on the server address and closes it straight away, so the
        // engine is pointed at a port where nothing is listening.
        try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName(param.serverAddress))) {
            param.serverPort = String.valueOf(gone.getLocalPort());
        }
        MessageEngine engine = new MessageEngine();
        engine.setMessageEngineParam(param);
        engine.setMessageCallback(new MessageEngine.MessageCallback() {
            public void onReceiveError(int errorCode) {
                errors.add(errorCode);
            }

            public void onReceiveMessage(RoomMessage roomMessage) {
            }
        });
        engine.connectSocket();
        // Stops as soon as the first error arrives, after at most 200 rounds of 25 ms.
        for (int i = 0; i < 200 && errors.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Exactly one error is expected, with this code. A repeated report would make the list
        // longer and fail the assertion.
        assertEquals(Arrays.asList(MessageEngine.connect_fail_for_get_liveroom_info), errors);
    }
}
