/*
 * Read-only holder for the boot-time resources the server sends; it has only getters, and until
 * something fills them the int fields stay 0 and the object fields null.
 */
package com.dormevio.zhiyue.android.api.model.meta;

/**
 * The boot-time resources from the server: the splash image, its size, how many seconds it shows,
 * and the link it leads to (null for none).
 */
public class AppResource {
    private String splash;
    private int splashWidth;
    private int splashHeight;
    private int splashTime;
    private LinkBvo splashLink;

    public String getSplash() {
        return splash;
    }

    public int getSplashWidth() {
        return splashWidth;
    }

    public int getSplashHeight() {
        return splashHeight;
    }

    public int getSplashTime() {
        return splashTime;
    }

    public LinkBvo getSplashLink() {
        return splashLink;
    }
}
