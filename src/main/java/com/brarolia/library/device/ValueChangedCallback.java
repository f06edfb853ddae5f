package com.brarolia.library.device;

public interface ValueChangedCallback {
    /**
     * The first argument is named devValue here, not code.
     */
    public void onValueChanged(int devValue,String msg, int newValue);
}
