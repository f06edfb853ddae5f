/*
 * Second step for devices that need no time setting. After the first key send succeeds, it sends
 * the key again and expects an int result, which AuthAltFinishCallback handles with this step's
 * counter. A failed send reaches the caller with its code and counter -1.
 */
package com.brarolia.library.device;

import android.text.TextUtils;

import com.brarolia.library.callback.AuthCallback;
import com.brarolia.library.module.LocalKey;

class AuthAltVerifyCallback implements DataSentCallback {
    final BleDeviceManager manager;
    final byte[] cipherKeyBytes;
    final AuthCallback authCallback;
    final String appKey;
    final String accId;
    final String token;
    final LocalKey localKey;

    AuthAltVerifyCallback(BleDeviceManager manager, byte[] cipherKeyBytes, AuthCallback authCallback, String appKey, String accId, String token, LocalKey localKey){
        this.manager = manager;
        this.cipherKeyBytes = cipherKeyBytes;
        this.authCallback = authCallback;
        this.appKey = appKey;
        this.accId = accId;
        this.token = token;
        this.localKey = localKey;
    }

    @Override
    public void onDataSent(int code, String message,int counterValue){
        if(code==0) {
            // The counter from this send is kept in the finish callback as the fallback in case
            // the lock later returns -1.
            manager.bleService.sendDataWithResult(cipherKeyBytes,
                    new AuthAltFinishCallback(this, counterValue));

            // 同步到服务端
            if(!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(accId) && !TextUtils.isEmpty(token)) {
                // The server report goes out only when the app key, account id and token are all
                // non-empty, and it starts right after the send without waiting for the lock's
                // result. The time is in whole seconds, so 5,999 ms becomes 5.
                manager.authApi.reportAuth(appKey, accId, token, localKey.getId(),
                        System.currentTimeMillis()/1000);
            }
        }else{
            if (authCallback!=null) {
                authCallback.onAuthResult(code,message,-1);
            }
        }

    }
}
