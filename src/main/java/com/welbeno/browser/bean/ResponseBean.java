package com.welbeno.browser.bean;

/**
 * 服务器的统一返回
 */
public class ResponseBean<T> {

    private String msg;
    /**
     * For the source list, data is an encrypted string. It is null when the server omits it.
     */
    private T data;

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
}
