package com.brarolia.library.device;

public interface TextsCallback {
    /**
     * Delivers a result code and message together with two strings.
     */
    public void onTexts(int code,String msg,String text1,String text2);
}
