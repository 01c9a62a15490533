package com.home.udianshijia.net.bean;

/**
 * Whether a request succeeded, with the server's message or the failure code as text.
 */
public class NetState {
    private final String msg;
    private final boolean success;

    public NetState(String msg, boolean success) {
        this.msg = msg;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
