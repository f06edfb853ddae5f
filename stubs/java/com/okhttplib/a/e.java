package com.okhttplib.a;

import com.okhttplib.a_2;

import java.io.IOException;

/**
 * Stand-in for okhttplib's callback (obfuscated name kept): onResponse gets the finished request on
 * the main thread, its data already parsed into the class that parserResultBean names, or into a
 * List of it when parserResultListOrMap returns List.class.
 */
public abstract class e<T> {
    public void onResponse(a_2 info) throws IOException {
    }

    public Class parserResultListOrMap() {
        return null;
    }

    public Class<T> parserResultBean() {
        return null;
    }
}
