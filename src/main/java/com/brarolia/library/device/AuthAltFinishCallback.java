/*
 * Last step of the auth path for devices that need no time setting. On the int result it first
 * sends the key once more, with a callback that drops the outcome, and then reports code 0 to the
 * caller. A counter of -1 is replaced by the one saved from the verify step, so -1 with a saved 12
 * gives 12.
 */
package com.brarolia.library.device;

import com.brarolia.library.keydb.ErrorMessages;

class AuthAltFinishCallback implements IntResultCallback {
    final AuthAltVerifyCallback parent;
    final int counter;
    AuthAltFinishCallback(AuthAltVerifyCallback parent,int counter){
        this.parent = parent;
        this.counter = counter;
    }

    @Override
    public void onIntResult(int code,String msg,int intcounter){
        parent.manager.bleService.sendDataAsync(parent.cipherKeyBytes,new AuthNoopCallback(this));
        if (parent.authCallback!=null) {
            // 返回-1时使用之前得到的counter值
            int localCounter = intcounter;
            if(intcounter == -1) {
                localCounter = counter;
            }
            parent.authCallback.onAuthResult(0, ErrorMessages.getMessage(0),localCounter);
        }
    }
}
