package cn.com.dalnevia.ultrameetingagora.message;

import com.google.gson.GsonBuilder;

/**
 * 频道消息：{"cmd":n,"data":{...}}，data 为一个消息对象或一个消息列表。
 * The receiver reads cmd with optInt and data with optString, which gives the nested JSON text.
 */
public class MeetingMessage<T> {
    private int cmd;
    private T data;

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String toJsonString() {
        // 不转义 HTML 字符，用户名中的 < > & = ' 原样发送
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
}
