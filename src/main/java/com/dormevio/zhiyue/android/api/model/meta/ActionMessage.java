/*
 * Holder for the server's reply to an action; it exposes only getters, for the code and the
 * message.
 */
package com.dormevio.zhiyue.android.api.model.meta;

/**
 * The server's answer to an action: code 0 for done, else a message saying why not.
 */
public class ActionMessage {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
