package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Another participant played by a test: a backend user with its token and its own RTM client (device). */
public final class Participant {

    public final Backend backend;
    public final int id;
    public final String name;
    public final String token;
    public final RtmClient client;
    /** The channel messages received, as parsed JSON {cmd, data}, in order. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private RtmChannel channel;

    /** Registers a new user and logs its RTM client in under the user id. */
    public Participant(Backend backend, String phone, String name) throws IOException {
        this(backend, backend.register(phone, name, "secret12"));
    }

    /** Logs in to RTM as the user of a login reply {user_id, user_name, user_token}. */
    public Participant(Backend backend, JsonObject login) {
        this.backend = backend;
        this.id = login.get("user_id").getAsInt();
        this.name = login.get("user_name").getAsString();
        this.token = login.get("user_token").getAsString();
        client = RtmClient.createInstance(null, "app", new RtmClientListener() {
            @Override
            public void onConnectionStateChanged(int state, int reason) {
            }

            @Override
            public void onPeersOnlineStatusChanged(Map<String, Integer> status) {
            }

            @Override
            public void onTokenExpired() {
            }

            @Override
            public void onMessageReceived(RtmMessage message, String peerId) {
            }
        });
        client.login(null, String.valueOf(id), null);
    }

    /** A REST call as this user (user_token added); returns the {code, msg, data} envelope. */
    public JsonObject call(String method, String path, String... keyValues) throws IOException {
        String[] all = new String[keyValues.length + 2];
        all[0] = "user_token";
        all[1] = token;
        System.arraycopy(keyValues, 0, all, 2, keyValues.length);
        return backend.call(method, path, all);
    }

    /** Creates a free-speaking meeting as its host, from a PC, and joins its channel; returns its number. */
    public int host() throws IOException {
        int no = call("POST", "room", "room_name", "例会", "is_audio_free", "1", "platform", "pc",
                "room_theme", "#272726").getAsJsonObject("data").get("meeting_no").getAsInt();
        joinChannel(no);
        return no;
    }

    /** Joins as the app does: POST meeting, then the RTM channel named by the number; returns the room. */
    public JsonObject join(int meetingNo) throws IOException {
        JsonObject reply = call("POST", "meeting", "meeting_no", "" + meetingNo, "user_name", name,
                "platform", "android");
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        joinChannel(meetingNo);
        return reply.getAsJsonObject("data");
    }

    public void joinChannel(int meetingNo) {
        channel = client.createChannel("" + meetingNo, new RtmChannelListener() {
            @Override
            public void onMemberCountUpdated(int memberCount) {
            }

            @Override
            public void onAttributesUpdated(List<RtmChannelAttribute> attributes) {
            }

            @Override
            public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
                received.add(new JsonParser().parse(message.getText()).getAsJsonObject());
            }

            @Override
            public void onMemberJoined(RtmChannelMember member) {
            }

            @Override
            public void onMemberLeft(RtmChannelMember member) {
            }
        });
        channel.join(null);
    }

    public void leaveChannel() {
        channel.leave(null);
        channel.release();
    }

    /** Sends {"cmd":cmd,"data":dataJson} to the channel. */
    public void send(int cmd, String dataJson) {
        channel.sendMessage(client.createMessage("{\"cmd\":" + cmd + ",\"data\":" + dataJson + "}"), null);
    }

    /** The user ids now in the channel, this one included. */
    public List<String> channelMembers() {
        List<String> ids = new ArrayList<>();
        channel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(List<RtmChannelMember> members) {
                for (RtmChannelMember member : members) {
                    ids.add(member.getUserId());
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
        return ids;
    }

    /** How many messages with this cmd were received. */
    public int count(int cmd) {
        int n = 0;
        for (JsonObject message : received) {
            n += message.get("cmd").getAsInt() == cmd ? 1 : 0;
        }
        return n;
    }

    /** The last message received with this cmd, or null. */
    public JsonObject last(int cmd) {
        JsonObject found = null;
        for (JsonObject message : received) {
            if (message.get("cmd").getAsInt() == cmd) {
                found = message;
            }
        }
        return found;
    }

    /** A member's entry on the server as this user sees it, {user_id, is_admin, is_audio_on, ...}, or null. */
    public JsonObject member(int meetingNo, int userId) {
        try {
            JsonObject reply = call("GET", "meeting/member", "meeting_no", "" + meetingNo, "user_id", "" + userId);
            return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
