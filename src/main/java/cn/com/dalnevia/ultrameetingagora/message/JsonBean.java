package cn.com.dalnevia.ultrameetingagora.message;

import com.google.gson.Gson;

/**
 * Base of the channel-message payloads. It declares no fields, so nothing of its own is written
 * into a payload; subclasses are parsed with XxxMsg.fromJson(data, XxxMsg.class).
 */
public class JsonBean {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
