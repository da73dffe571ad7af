/*
 * Generic reply envelope where T is the payload type picked per request, so one class serves every
 * endpoint; the field names must stay equal to the server's keys or parsing leaves them at their
 * defaults.
 */
package cn.com.dalnevia.ultrameetingagora.base;

/**
 * 服务端统一返回格式：{"code":200,"data":{...},"msg":"..."}。
 * Field names are the server's keys; only code 200 counts as success (see UltraObserver).
 */
public class UltraResult<T> {
    private int code;
    private T data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Meant for logging: data prints through its own toString, and a null msg shows as msg='null'.
     */
    @Override
    public String toString() {
        return "UltraResult{" +
                "code=" + code +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                '}';
    }
}
