package com.brarolia.library.device;

public interface InfoCallback {
    /**
     * Delivers a result code and message with info type, version, mac and count.
     */
    public void onInfo(int code,String msg,int infoType,String version,String mac,int nodePosts);
}
