package com.jallanex.imemodule.network.baseresponse;

/**
 * The server's JSON envelope {code, msg, data}; code 1 means success.
 */
public class XindunResponse<T> {

    private int code;
    private String msg;
    private T data;

    public XindunResponse() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "XindunResponse{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
