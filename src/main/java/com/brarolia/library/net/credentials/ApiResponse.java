/*
 * Generic target for the server's JSON reply; Gson fills the private fields by reflection, so
 * there are no setters.
 */
package com.brarolia.library.net.credentials;

/**
 * The key server's JSON envelope: code 0 on success, a message, and the data.
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
