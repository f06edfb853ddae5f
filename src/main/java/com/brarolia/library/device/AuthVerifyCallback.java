/*
 * Middle step of the time-setting path. After the second send succeeds, it sends the key a third
 * time and expects an int result, passing this counter to AuthFinishCallback. It also reports the
 * auth to the server when all three credentials are non-empty. Failures reach the caller with
 * counter -1.
 */
package com.brarolia.library.device;

import android.text.TextUtils;

class AuthVerifyCallback implements DataSentCallback {
    final AuthSendKeyCallback parent;
    AuthVerifyCallback(AuthSendKeyCallback parent){
        this.parent = parent;
    }

    @Override
    public void onDataSent(int code, String message, int counterValue){
        if(code==0) {
            parent.manager.bleService.sendDataWithResult(parent.cipherKeyBytes,
                    new AuthFinishCallback(this, counterValue));

            // 同步到服务端
            if(!TextUtils.isEmpty(parent.appKey) && !TextUtils.isEmpty(parent.accId) && !TextUtils.isEmpty(parent.token)) {
                parent.manager.authApi.reportAuth(parent.appKey, parent.accId, parent.token, parent.localKey.getId(),
                        System.currentTimeMillis()/1000);
            }
        }else{
            if (parent.authCallback!=null) {
                parent.authCallback.onAuthResult(code,message,-1);
            }
        }

    }
}
