package com.okhttplib;

/**
 * Stand-in for okhttplib's request info (obfuscated name kept): the URL asked for, then the
 * outcome that OkHttpUtil fills in.
 */
public class a_2 {
    private final String url;
    int status;
    String body;
    Object data;

    public a_2(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True when the server answered 200.
     */
    public boolean ayP() {
        return status == 200;
    }

    public String getBody() {
        return body;
    }

    public Object getData() {
        return data;
    }
}
