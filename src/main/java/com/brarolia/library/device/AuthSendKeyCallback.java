/*
 * First step for devices that need time setting. When the asynchronous key send completes with
 * code 0, it sends the key again and passes control to AuthVerifyCallback, which reads this
 * object's manager, key, credentials and caller callback. Any other code goes straight to the
 * caller with counter -1.
 */
package com.brarolia.library.device;

import com.brarolia.library.callback.AuthCallback;
import com.brarolia.library.module.LocalKey;

class AuthSendKeyCallback implements CompleteCallback {
    final BleDeviceManager manager;
    final byte[] cipherKeyBytes;
    final AuthCallback authCallback;
    final String appKey;
    final String accId;
    final String token;
    final LocalKey localKey;

    AuthSendKeyCallback(BleDeviceManager manager, byte[] cipherKeyBytes, AuthCallback authCallback,final String appKey, final String accId, final String token, LocalKey localKey){

        this.manager = manager;
        this.cipherKeyBytes = cipherKeyBytes;
        this.authCallback = authCallback;
        this.appKey = appKey;
        this.accId = accId;
        this.token = token;
        this.localKey = localKey;
    }

    @Override
    public void onComplete(int code, String message){
        if (code==0) {
            manager.bleService.sendData(cipherKeyBytes,
                    new AuthVerifyCallback(this));
        }else{
            if (authCallback!=null) {
                authCallback.onAuthResult(code,message,-1);
            }
        }

    }
}
